/*
 * Shows the cached app list in a ListView. It loads the list through AppLoadTask when the view is
 * created and again on each CACHE_UPDATE_ACTION local broadcast. The receiver's registration is
 * tied to the view's lifetime.
 */
package tk.sollerio.pie2.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tk.sollerio.pie2.R;

public class AppListFragment extends Fragment {

	ListView listView;
	/**
	 * Shared with AppUpdateReceiver, which replaces it with a new task once the old one has
	 * finished.
	 */
	AppLoadTask loadTask;
	/**
	 * Detect when it is worth to reload the cache
	 */
	private final BroadcastReceiver updateReceiver = new AppUpdateReceiver(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.list_view_screen,container, false);
		listView = (ListView) ret.findViewById(R.id.list_view_layout);
		loadTask = new AppLoadTask(this);
		loadTask.execute();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, new IntentFilter(PieActions.CACHE_UPDATE_ACTION));
		return ret;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
		// A finished task is left alone; a running one is cancelled so that onCancelled runs
		// instead of onPostExecute.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
	}
}
