/*
 * Reloads the fragment's app list on CACHE_UPDATE_ACTION, starting a new AppLoadTask only when
 * none exists or the last one has finished.
 */
package tk.sollerio.pie2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class AppUpdateReceiver extends BroadcastReceiver {
	final AppListFragment fragment;
	
	AppUpdateReceiver(AppListFragment appListFragment){
		fragment = appListFragment;
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		
		if (PieActions.CACHE_UPDATE_ACTION.equals(act)) {
			// Check if task is ready
			if (fragment.loadTask == null || fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				// An AsyncTask runs only once, so a fresh one is built; while a task is pending or
				// running, the broadcast is ignored.
				fragment.loadTask = new AppLoadTask(fragment);
				fragment.loadTask.execute();
			}
		}
	}

}
