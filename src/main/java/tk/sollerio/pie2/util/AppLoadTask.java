/*
 * Copies and sorts AppRegistry's cached apps off the main thread, then shows them in the
 * fragment's list through a ShortcutAdapter. The progress spinner is turned on in onPreExecute and
 * off in either onPostExecute or onCancelled, so it clears on both paths.
 */
package tk.sollerio.pie2.util;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import tk.sollerio.pie2.AppRegistry;

class AppLoadTask extends AsyncTask<Void, Void, ArrayList<?>>{
	final AppListFragment fragment;
	/**
	 * Taken once at construction; a fragment not yet attached would give null here.
	 */
	protected final MenuActionsSelection activity;
	
	AppLoadTask(AppListFragment appListFragment){
		fragment = appListFragment;
		// The cast requires the fragment's getActivity() result to be a MenuActionsSelection.
		activity = (MenuActionsSelection) fragment.getActivity();
	}
	
	protected ArrayList loadApps(Void... params) {
		ArrayList list = new ArrayList(AppRegistry.getCachedApps().values());
		// Sorting uses the elements' natural order, so the cached values must be Comparable.
		Collections.sort(list);
		// Provide a copy
		return new ArrayList(list);
	}

	public void hideProgress(ArrayList items) {
		activity.setProgressBarIndeterminateVisibility(false);
	}

	protected void showApps(ArrayList appsList) {
		activity.setProgressBarIndeterminateVisibility(false);
		// Check for null value: we could be outside a fragment at this point
		if (appsList != null && fragment.listView != null) {
			fragment.listView.setAdapter(new ShortcutAdapter(activity, appsList));
		}
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadApps(params);
	}

	@Override
	public void onCancelled(ArrayList items) {
		hideProgress(items);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		showApps(result);
	}

	@Override
	protected void onPreExecute() {
		activity.setProgressBarIndeterminateVisibility(true);
	}
}
