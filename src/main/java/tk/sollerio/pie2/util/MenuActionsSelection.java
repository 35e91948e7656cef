/*
 * Lets the user pick an action for one preference key, paging between a list of PrefKind tiles and
 * an app list. When a row is clicked, saveAction writes the tile's storage key under the
 * preference_key extra from the launching intent, returns RESULT_OK and finishes.
 */
package tk.sollerio.pie2.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.ActionKeys;
import tk.sollerio.pie2.tiles.TileFactory;

public class MenuActionsSelection extends FragmentActivity {	
	
	private String preferenceKey;
	
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;

	
	// Stores the chosen action under the requested preference key
	protected void saveAction(TileFactory tile) {

		
		String action = ActionKeys.toStorageKey(tile);
		SharedPreferences prefs = this.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		
		// commit writes synchronously, so the value is stored before finish hands control back to
		// the caller.
		prefs.edit().putString(preferenceKey, action).commit();
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be called before setContentView; AppLoadTask uses this window feature to show and
		// hide its progress spinner.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.menu_actions_selection);
		preferenceKey = getIntent().getStringExtra("preference_key");

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.mas_pager);
		pager.setAdapter(pagerAdapter);
	}

	@Override
	public void onNewIntent(Intent intent) {
		setIntent(intent);
		this.preferenceKey = intent.getStringExtra("preference_key");

	}
}
