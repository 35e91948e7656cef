/*
 * Supplies the two pages of MenuActionsSelection: position 0 holds the PrefKind shortcut list and
 * any other position the app list, titled "Pie Controls" and "Apps".
 */
package tk.sollerio.pie2.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {
	
	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment ret;
		switch (pos) {
			case 0: {
				ret = new ShortcutListFragment();
				break;
			}
			default: {
				ret = new AppListFragment();
			}
		};
		return ret;
	}
	
	@Override
	public int getCount() {
		return 2;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String ret = null;
		switch (position) {
			case 0:
				ret = "Pie Controls";
				break;
			case 1:
				// Titles for positions beyond 1 are null, which matches getCount's value of 2.
				ret = "Apps";
		}
		return ret;
	}
	
}
