/*
 * Holds the intent action strings shared by the receivers, the service and the list fragment, each
 * prefixed with this class's package name.
 */
package tk.sollerio.pie2.util;

public class PieActions {
	
	private static final String PACKAGE_NAME = PieActions.class.getPackage().getName();

	/**
	 * Built from this package name, e.g. tk.sollerio.pie2.util.app_cache_update.
	 */
	public static final String CACHE_UPDATE_ACTION = PACKAGE_NAME + ".app_cache_update";
	public static final String APP_SWITCH_ACTION = PACKAGE_NAME + ".app_switch";
}
