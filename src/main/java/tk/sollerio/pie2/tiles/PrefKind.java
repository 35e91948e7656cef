/*
 * Lists the built-in actions. Each constant holds one factory, built when the enum is first loaded
 * and shared by every later call. createTile and getKey only forward to that factory, so a
 * constant's tile and label are whatever its factory returns.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.a.b.PieItem;

/**
 * Built-in pie actions; each builds its item through its factory and is stored by its name.
 */
public enum PrefKind implements TileFactory {
	HOME(new HomeFactory()),
	MARKET(new MarketFactory()),
	RECENT(new RecentAppsFactory()),
	SEARCH(new SearchFactory()),
	SYSTEM_SETTINGS(new SystemSettingsFactory()),
	PIE_SETTINGS(new PieSettingsFactory()),
	PREVIOUS_APP(new PreviousAppFactory()),
	PLAY_PAUSE(new PlayPauseFactory()),
	VOLUME_UP(new VolumeUpFactory()),
	VOLUME_DOWN(new VolumeDownFactory()),
	PREVIOUS_TRACK(new PreviousTrackFactory()),
	NEXT_TRACK(new NextTrackFactory()),
	BACK(new BackFactory()),
	MENU(new MenuFactory()),
	/**
	 * Constant names and labels differ: this constant is named POWER_OFF, while getKey returns
	 * "Power" from its factory.
	 */
	POWER_OFF(new PowerFactory()),
	REBOOT_RECOVERY(new RebootRecoveryFactory()),
	RESTART_SERVICE(new RestartServiceFactory()),
	RESTART_SYSTEM_SERVER(new RestartSystemServerFactory()),
	RINGER(new RingerFactory()),
	ROTATION(new RotationFactory()),
	WIFI(new WifiFactory()),
	WEB_SEARCH(new WebSearchFactory());

	private final TileFactory factory;

	PrefKind(TileFactory factory) {
		this.factory = factory;
	}

	@Override
	public PieItem createTile(Context context) {
		return factory.createTile(context);
	}

	/**
	 * The label the lists show.
	 */
	@Override
	public String getKey() {
		return factory.getKey();
	}
}
