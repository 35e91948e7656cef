package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.a.b.PieItem;

/**
 * Built-in pie actions; each builds its item through its factory and is stored by its name.
 */
public enum PrefKind implements TileFactory {
	HOME(new PlainActionAFactory()),
	MARKET(new PlainActionBFactory()),
	RECENT(new PlainActionCFactory()),
	SEARCH(new PlainActionDFactory()),
	SYSTEM_SETTINGS(new PlainActionEFactory()),
	PIE_SETTINGS(new PlainActionFFactory()),
	PREVIOUS_APP(new RecentAppFactory()),
	PLAY_PAUSE(new RootActionAFactory()),
	VOLUME_UP(new RootActionBFactory()),
	VOLUME_DOWN(new RootActionCFactory()),
	PREVIOUS_TRACK(new RootActionDFactory()),
	NEXT_TRACK(new RootActionEFactory()),
	BACK(new RootActionFFactory()),
	MENU(new RootActionGFactory()),
	POWER_OFF(new RootActionHFactory()),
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
