/*
 * Runs app-registry refreshes on a background looper. Message 0 calls AppRegistry.refreshApps and
 * sends CACHE_UPDATE_ACTION through LocalBroadcastManager only when the refresh reports a change.
 * The context is held weakly, and release() drops queued messages and quits the looper.
 */
package tk.sollerio.pie2.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.lang.ref.WeakReference;

import tk.sollerio.pie2.AppRegistry;
import tk.sollerio.pie2.util.PieActions;

class CacheHandler extends Handler {
	/**
	 * This is a raw WeakReference; PieService swaps in a new one when it finds it cleared.
	 */
	WeakReference contextRef;

	CacheHandler(Context ctx, Looper l) {
		super(l);
		contextRef = new WeakReference<Context>(ctx);
	}

	public void release() {
		removeCallbacksAndMessages(null);
		getLooper().quit();
		contextRef.clear();
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = (Context) contextRef.get();
		if (context == null) {
			Log.e("PieService", "Parent context was garbage collected");
			return; 
		}

		switch (msg.what) {
		case 0: {
			// Purge pending messages: this call is about to reset them
			removeMessages(0);
			// This runs on the handler thread, so the refresh does not block the thread that
			// posted the message.
			boolean hasChanged = AppRegistry.refreshApps(context);
			if (hasChanged) {
				Intent cacheUpdate = new Intent(PieActions.CACHE_UPDATE_ACTION);
				LocalBroadcastManager.getInstance(context).sendBroadcast(cacheUpdate);
			}
			break;
		}

		default: {
			Log.w("PieService", "Unsupported message was sent to PieService bg handler: " + msg.what);
		}			
		}
	}
}
