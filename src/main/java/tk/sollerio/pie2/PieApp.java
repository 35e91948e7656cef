/*
 * Keeps the application Context in a static field, set in onCreate, for getContext to return.
 */
package tk.sollerio.pie2;

import android.app.Application;
import android.content.Context;

public class PieApp extends Application {

	private static Context context;
	
	public static Context getContext() {
		return context;
	}

	public void onCreate() {
		PieApp.context = getApplicationContext();
	}
}
