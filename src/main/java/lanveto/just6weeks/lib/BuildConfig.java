package lanveto.just6weeks.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "lanveto.just6weeks.situps";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "googleSitups";
	public static final int VERSION_CODE = 211;
	public static final String VERSION_NAME = "2.1.1";
	// Fields from product flavor: googleSitups
	public static final String FLAVOR_app = "situps";
	public static final String FLAVOR_store = "google";
}
