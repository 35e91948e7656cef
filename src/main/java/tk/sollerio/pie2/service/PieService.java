/*
 * Keeps two edge controllers, a background cache handler and an optional foreground notification
 * alive. onCreate starts the handler thread first, because refreshAppCache posts to it. It then
 * queues a refresh, seeds default shortcuts when none exist, starts the controllers and applies
 * the stored foreground flag. onStartCommand stops the service when startPref is false and
 * otherwise refreshes the cache on CACHE_UPDATE_ACTION; PieBinder reaches the package-private
 * controller fields directly.
 */
package tk.sollerio.pie2.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import tk.sollerio.pie2.PieSettings;
import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.R;
import tk.sollerio.pie2.b.BottomEdgeManager;
import tk.sollerio.pie2.b.SideEdgeManager;
import tk.sollerio.pie2.util.PieActions;

public class PieService extends Service {

	SideEdgeManager primaryController;
	BottomEdgeManager secondaryController;
	/**
	 * Set to true once both controllers are applied and to false once they are removed.
	 */
	private AtomicBoolean controllersActive = new AtomicBoolean(false);

    private CacheHandler cacheHandler;

    /**
     * Must run before refreshAppCache, which dereferences cacheHandler.
     */
    private void startBackgroundHandler() {
        HandlerThread thread = new HandlerThread("BackgroundHandler");
        thread.start();
        cacheHandler = new CacheHandler(this.getApplicationContext(), thread.getLooper());
    }
	
	final void setForegroundEnabled(boolean enable) {
		if (enable) {
			Context context = getApplicationContext();
			Notification.Builder notification = new Notification.Builder(context)
				.setContentTitle("Pie Control")
				.setSmallIcon(R.drawable.notif)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, PieSettings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
			
			// Reusing id 777 lets a later call update the same notification; the content intent
			// opens PieSettings in a new task.
			startForeground(777, notification.getNotification());
		} else {
			stopForeground(true);
		}
	}
	
	private void refreshAppCache() {
		Log.i("PieService", "Refreshing application cache");
		// Restores the handler's weak context if it was cleared, for example by release, so
		// handleMessage does not drop the queued message.
		if (cacheHandler.contextRef.get() == null) {
			cacheHandler.contextRef = new WeakReference<Context>(getApplicationContext());
		}
		cacheHandler.sendEmptyMessage(0);
	}
	
	private void stopControllers() {
		if (primaryController != null) {
			primaryController.removeEdges();
			primaryController = null;
		}
		
		if(secondaryController != null){
			secondaryController.removeBottom();
			secondaryController = null;
		}
		
		controllersActive.set(false);
	}

	private void startControllers() {
		// Stopping first removes any old edges before new managers are made; it also leaves both
		// fields null, so the checks below always pass.
		stopControllers();
		
		if (primaryController == null) {
			primaryController = new SideEdgeManager(this.getApplicationContext());
		}
		primaryController.applySwitches();
		
		if(secondaryController == null){
			secondaryController = new BottomEdgeManager(this.getApplicationContext());
		}
		secondaryController.applySwitch();
		
		controllersActive.set(true);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new PieBinder(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (primaryController != null) {
			primaryController.reloadLayout();
		}
		if (secondaryController != null) {
			secondaryController.reloadLayout();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        startBackgroundHandler();

		Context context = getApplicationContext();
		refreshAppCache();
		PieUtils.requestRoot();
        // Shortcuts are seeded only when none are stored yet.
        if (!PieUtils.hasShortcuts(context)) {
            if (PieUtils.isRootRunning()) {
                PieUtils.setDefaultShortcuts(context);
            } else {
                PieUtils.setDefaultShortcuts(context);
            }
        }
		
		startControllers();
		PieUtils.initHomePackage(this.getApplicationContext());
		
		SharedPreferences preferences = getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		// Foreground mode stays off unless the stored flag says otherwise.
		setForegroundEnabled(preferences.getBoolean("foregroundFlag", false));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quits the background looper and drops any queued refreshes before the controllers are
		// removed.
		cacheHandler.release();
		stopControllers();
		stopForeground(true);
		PieUtils.releaseRoot();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Check if starting is disabled by user
		SharedPreferences preferences = getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		if (!preferences.getBoolean("startPref", true)) {
			stopSelf();
			return START_STICKY_COMPATIBILITY;
		}
		
		if (intent != null) {
			String action = intent.getAction();
			if (PieActions.CACHE_UPDATE_ACTION.equals(action)) {
				refreshAppCache();
		    } else if (PieActions.APP_SWITCH_ACTION.equals(action)) {
		    	// App switch requests are not handled
		    }
		}
		// START_STICKY asks the system to recreate the service after it is killed; it then gets a
		// null intent, which the check above allows.
		return START_STICKY;
	}

}
