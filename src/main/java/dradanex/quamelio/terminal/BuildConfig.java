package dradanex.quamelio.terminal;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "fxopen.mobile.trader";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fxo";
    public static final int VERSION_CODE = 8522;
    public static final String VERSION_NAME = "4.12.8522 (2025.05.08)";
    public static final String appV = "4.12";
    public static final String autotestDeviceId = "";
    public static final String buildNo = "8522";
    public static final String zohoAccessKey = "ZOHO_ACCESS_KEY_PLACEHOLDER";
    public static final String zohoAppKey = "ZOHO_APP_KEY_PLACEHOLDER";
    public static final Boolean automaticPasscode = false;
    public static final Boolean disableLicenseAgreement = BuildConfig.automaticPasscode;
    public static final Boolean disableScreenshotProtection = BuildConfig.disableLicenseAgreement;
    public static final Boolean enableTestRegistration = BuildConfig.disableScreenshotProtection;
    public static final Boolean isAutotestBuild = BuildConfig.enableTestRegistration;
    public static final Boolean isDebugForcedEnabled = BuildConfig.isAutotestBuild;
    public static final Boolean isTeamCityBuild = true;
}
