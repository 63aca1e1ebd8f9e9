/*
 * Serves as the process-wide application object. onCreate sets up crash reporting, fonts, locale,
 * preferences, theme, analytics, both databases, a startup journal entry, network and traffic
 * baselines and the push token, in that order. Other code reaches the app through mHandler:
 * sendMessageToApp and sendMessageToAppDelayed wrap an AppMessages id and an optional Bundle in a
 * Message. The handler forwards a copy to MultiConnectionManager, then closes the app, re-applies
 * the theme or refreshes widgets. appLocale is kept in step with the stored language preference by
 * updateLang, onConfigurationChanged and changeOrNotLocale, and support reports attach a gzipped
 * journal table written to the Downloads folder.
 */
package quamelio.terminal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Window;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import fxopen.mobile.trader.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import dradanex.quamelio.terminal.BuildConfig;

import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.analytics.SettingsProfileManager;
import quamelio.terminal.app.TTerminal;
import quamelio.terminal.app.about.AppInfoBrokerGetter;
import quamelio.terminal.app.settings.items.Theme;
import quamelio.terminal.common.kotlin.AppLanguages;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager;
import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.common.provider.FontProvider;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTDataBase;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal.common.provider.db.TTDB;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.connection.MultiConnectionManager;
import quamelio.terminal.journal.LogSubItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal.journal.log.FxLog;
import quamelio.terminal.notifications.push.PushMsgService;
import com.github.mrengineer13.snackbar.SnackBar;
import quamelio.terminal.notifications.toast.ToastProvider;
import quamelio.terminal.passcode.PasscodeProvider;
import quamelio.terminal.permission.PermissionProvider;
import quamelio.terminal.widget.FxAppWidgetProvider;
import quamelio.terminal.widget.manager.WidgetSettingsManager;
import quamelio.terminal5.app.screens.logonactivity.LogonActivity;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.manager.TTAccounts;
import quamelio.terminal5.manager.TTNetworkStateMonitor;
import quamelio.terminal5.manager.TTNotificationManager;
import quamelio.terminal5.preferences.shared.TTSharedPreferences;

import timber.log.Timber;

public class Application extends MultiDexApplication implements Serializable {

    /**
     * Format for the support attachment name. sendMailToSupport fills %s with "_<UTC
     * yyyyMMdd_HHmmss>_<debugInfo>", so debugInfo "abc" yields log_<timestamp>_abc.gz.
     */
    final static String LOG_FILE_TEMPATE = "log%s.gz";

    public final static String FXAPP_LOCALE = "locale";

    /**
     * closeApp sets this before shutdown, so a re-entrant closeApp only reruns
     * terminateAppHandlers instead of exiting again; onCreate resets it to false. volatile so a
     * read on any thread sees the latest write.
     */
    private volatile boolean bTerminateState = false;

    public volatile boolean bRunAccounts = false;
    public volatile boolean bOpenQR = false;
    /**
     * Filled by updateLang during onCreate, before changeOrNotLocale and onConfigurationChanged
     * read its language.
     */
    public Locale appLocale = null;

    public long startTime = 0;
    private TTDataBase ttDB = null;
    private TTDB db = null;

    /**
     * Built with this application at field initialization; onCreate starts monitoring and
     * terminateAppHandlers stops it.
     */
    public TTNetworkStateMonitor networkStateMonitor = new TTNetworkStateMonitor(this);
    public int appUId = android.os.Process.myUid();
    /**
     * rxbytes and txbytes are this uid's received and sent byte counters, read in onCreate right
     * after monitoring starts; TrafficStats returns UNSUPPORTED (-1) when per-uid statistics are
     * unavailable.
     */
    public volatile long rxbytes = 0;
    public volatile long txbytes = 0;

	/**
	 * mTracker is created lazily by getDefaultTracker; sTracker mirrors it so static code can
	 * reach it through getTracker.
	 */
	private  Tracker mTracker;
	private static Tracker sTracker;

    // Obtain the FirebaseAnalytics instance.
    private FirebaseAnalytics analytics;

    /**
     * synchronized so that concurrent first calls create only one tracker from the analytics XML
     * configuration.
     */
    synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
			mTracker = analytics.newTracker(R.xml.analytics);
			sTracker = mTracker;
		}
		return mTracker;
	}
	/**
	 * Returns null until some call to getDefaultTracker has created the tracker.
	 */
	public static Tracker getTracker() { return sTracker; }

	/**
	 * ttDB and db are assigned in onCreate; before that, both getters return null.
	 */
	public TTDataBase getAppDB() { return ttDB; }

	public TTDB getDB() { return db; }

	/** The application id (string APP_ID), as the connection alert names the app. */
	public String getAppId() { return getString(R.string.APP_ID); }

    public static final Object activeWindowMutex = new Object();
    public static volatile Window activeWindow = null;

    /**
     * Builds the subject from the mail_support_subject resource with "Android" as its argument,
     * then delegates to the four-argument overload.
     */
    public static void sendReport(final FragmentActivity activity, String detailsText, String debugInfo) {

        sendReport(activity, activity.getString(R.string.mail_support_subject, "Android"), detailsText, debugInfo);
    }

    /**
     * The mail goes out only once storage read and write permissions are held. On refusal a
     * snackbar offers to open the app settings; if that second request's listener reports the
     * permissions, the mail is sent, and if not, nothing happens.
     */
    public static void sendReport(final FragmentActivity activity, String subject, String detailsText, String debugInfo) {


        PermissionProvider.checkOrRequest(activity, new PermissionProvider.PermissionRequest( new PermissionProvider.CheckPermissionStateListener() {
            @Override
            public void gotPermissions() {
              sendMailToSupport(activity, subject, detailsText, debugInfo);
            }

            @Override
            public void notGotPermissions() {
                new SnackBar.Builder(activity)
                    .withMessageId(R.string.ui_snackbar_msg_no_perm_storage)
                    .withActionMessageId(R.string.ui_snackbar_go_to_settings_button)
                    .withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            PermissionProvider.openApplicationSettings(activity, new PermissionProvider.PermissionRequest( new PermissionProvider.CheckPermissionStateListener() {
                                @Override
                                public void gotPermissions() {
                                    sendMailToSupport(activity, subject, detailsText, debugInfo);
                                }

                                @Override
                                public void notGotPermissions() {

                                }

                            }, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }));
                        }
                    })
                    .show();
            }

        }, new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }), true);
    }



    @Override
    public void onCreate()
    {
        super.onCreate();

        // Analytics (crashlytics) should send crash reports only in release builds or in builds built by TeamCity
        try {
            FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!CommonKt.isDebugBuild() || BuildConfig.isTeamCityBuild);
        } catch (Exception e) {
            Timber.e(e);
        }

        // Constructed for its side effects with this context; the instance itself is not kept.
        new FontProvider(this);

        // mHandler tells messages apart only by id, so a duplicate id would route two messages the
        // same way; any failure of the check becomes a RuntimeException and stops startup.
        try {
            AppMessages.Companion.checkThatIdsAreUnique();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        startTime = System.currentTimeMillis();

        // The device language is recorded before updateLang, because updateContext replaces
        // Locale's default and later calls to Locale.getDefault would return the app locale
        // instead.
        MiscGlobalPreferenceManager.INSTANCE.getSysLanguage().setValue(Locale.getDefault().getLanguage());

        updateLang();

        setTerminateState(false);

        // Obsolete preferences are processed before the helpers and theme below initialize from
        // preferences.
        TTSharedPreferences.INSTANCE.processObsoletePreferences();

        FxAppHelper.initFromResources(this);
        WidgetSettingsManager.getManager();
        ToastProvider.init(this);
        TTPref.init();

        Theme.Companion.updateTheme();



        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // A new random UUID is set as the analytics user id on every process start, so separate
        // launches are not linked by this id.
        analytics.setUserId(UUID.randomUUID().toString());
        analytics.setAnalyticsCollectionEnabled(true);


        // ttDB is created only while still null, whereas db is rebuilt on each onCreate; Room's
        // build() does not open the TT_DATABASE file, which is opened on first access.
        if (ttDB == null)
            ttDB = new TTDataBase();

        db = Room.databaseBuilder(getApplicationContext(), TTDB.class, "TT_DATABASE")
                .build();

        // Journals the startup entry: the splash text with the app version, the device model, the
        // platform name and the release with its SDK level, formatted like "13 (SDK 33)".
        FxLog.INSTANCE.info(
                new LogSubItem(8, new LogSubItem[] {
                        new LogSubItem(String.format("%s. %s", CommonKt.theString(R.string.app_splash_text1), FxAppHelper.getAppVersion()), String.format("%s. %s",CommonKt.theString(R.string.app_splash_text1), FxAppHelper.getAppVersion())),
                        new LogSubItem(67, (String) null, null),
                        new LogSubItem(Build.MODEL, Build.MODEL),
                        new LogSubItem("Android", "Android"),
                        new LogSubItem(String.format(Locale.CANADA, "%1$s (SDK %2$d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT), String.format(Locale.CANADA, "%1$s (SDK %2$d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT))
                }), AppComponent.APPLICATION, true, null);

        // appLocale was just set by updateLang, so this stores its language and journals a change
        // against the previously stored one; false keeps the app running.
        changeOrNotLocale(false);

        networkStateMonitor.startMonitoring();
        rxbytes = TrafficStats.getUidRxBytes(appUId);
        txbytes = TrafficStats.getUidTxBytes(appUId);


        // The token request is asynchronous and its callback runs later. On success the token is
        // passed to PushMsgService with a flag that is true when the stored token is blank;
        // failures are ignored.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        PushMsgService.newToken(task.getResult(), GlobalPreferenceManager.INSTANCE.getFirebaseTokenNew().getValue().isBlank());
                    }
                });

        analytics.logEvent("global_settings_snapshot", SettingsProfileManager.INSTANCE.getBundle());

        TTAccounts.checkAndSetFirstLogin();

        // Device details are journaled only in debug builds, and any exception is swallowed so it
        // cannot abort startup.
        try {
            if (CommonKt.isDebugBuild())
                FxLog.INSTANCE.info(new LogSubItem(CommonKt.getDeviceInfo(), CommonKt.getDeviceInfo()), AppComponent.APPLICATION, true, null);
        }
        catch (Exception ignore) {

        }

        GlobalPreferenceManager.INSTANCE.refreshLogonScreenByRecentAccountInfo();
    }

    public void fixAndroidN() {}

    /**
     * Chooses the language from the stored preference, and for "default" from the system "android"
     * package resources. Reading those resources gives the device language even after
     * updateContext has overridden this app's own configuration. The result is narrowed by
     * getSupportedLocale and pushed into both the application and the base context; exceptions are
     * only logged.
     */
    public void updateLang() {
    	try {
			String lang = MiscGlobalPreferenceManager.INSTANCE.getLanguage().getValue();
			if( lang.equals( "default" ))
				lang = getBaseContext().getPackageManager().getResourcesForApplication("android").getConfiguration().locale.getLanguage();
            appLocale = new Locale(lang);
			appLocale = AppLanguages.getSupportedLocale(appLocale);
			updateContext(getApplicationContext(), appLocale);
			updateContext(getBaseContext(), appLocale);
		}
		catch( Exception e) {
    		Timber.e(e);
		}
	}


	/**
	 * Sets the JVM default locale and rewrites the context's resource configuration in place with
	 * updateConfiguration, so the same context object is returned. The Configuration is copied
	 * first so the live instance is not edited directly.
	 */
	public Context updateContext( Context context, Locale locale) {

		try {
			// Logging sits in its own try block so that a failure while logging never skips the
			// update below.
			Timber.w("updateContext(Context.lang=%s, %s", context.getResources().getConfiguration().locale.getDisplayLanguage(), locale.getDisplayLanguage());
		}
		catch( Exception ignore) {}

		Locale.setDefault(locale);
		Resources resources = context.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);

		resources.updateConfiguration(configuration, resources.getDisplayMetrics());

		return context;
	}

	@Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onTerminate()
    {
        terminateAppHandlers();
        super.onTerminate();
    }

    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the Application, the main thread; every message is handled there. Returning true marks each
     * message as consumed.
     */
    final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg) {

            // Every message, whatever its id, is first copied and forwarded. The copy matters
            // because the Looper recycles the original Message once dispatch returns.
            MultiConnectionManager.handleMessage(newMessage(msg));
            // At most one app-level action follows: terminate closes the app, night mode
            // re-applies the theme, account, tick, logon and logout messages refresh every widget,
            // and a security list refreshes only the tickable ones.
            if (msg.what == AppMessages.MSG_TERMINATE_APP.INSTANCE.getId())
                closeApp();
            else if (msg.what == AppMessages.MSG_APPLICATION_NIGHT_MODE.INSTANCE.getId())
                Theme.Companion.updateTheme();
            else if (msg.what == AppMessages.MSG_ACCOUNT_INFO_RECEIVED.INSTANCE.getId() ||
                    msg.what == AppMessages.MSG_ACCOUNT_INFO_CHANGED.INSTANCE.getId()    ||
                    msg.what == AppMessages.MSG_TICK_RECEIVED.INSTANCE.getId()           ||
                    msg.what == AppMessages.MSG_LOGON.INSTANCE.getId() ||
                    msg.what == AppMessages.MSG_LOGOUT.INSTANCE.getId())

                FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE");
            else if (msg.what == AppMessages.MSG_SECURITY_LIST_RECEIVED.INSTANCE.getId())

                FxAppWidgetProvider.sendMessageToTickable("quamelio.terminal.widget.ACTION_UPDATE");

            return true;
        }
    });

    private void closeHandler() { }

    /**
     * Returns a new Message with msg's fields copied by copyFrom, so it stays valid after the
     * original is recycled.
     */
    public Message newMessage( Message msg) {
        Message m = new Message();
        m.copyFrom( msg);
        return m;
    }

    /**
     * Sets only what; a null bundle leaves data unset.
     */
    public Message newMessage(int what, Bundle b) {
        Message msg = new Message();
        msg.what = what;
        if( b != null)
            msg.setData( b);
        return msg;
    }

    /**
     * Queues the message on mHandler; it is handled later on the main thread, after messages
     * already pending, not during this call.
     */
    public void sendMessageToApp(AppMessages msg, Bundle b) {
        Timber.w("sendMessageToApp: " + msg);
        mHandler.sendMessage(newMessage(msg.getId(), b));
    }

    /**
     * Takes a raw message id instead of an AppMessages value; delay is in milliseconds from now.
     */
    public void sendMessageToAppDelayed( int msgType, Bundle b, long delay) {

        mHandler.sendMessageDelayed(newMessage( msgType,b), delay);
    }

    public boolean isTerminating() {
        return bTerminateState;
    }

    public void setTerminateState(boolean s) {
        bTerminateState = s;
    }

    /**
     * Three cases in order. If already terminating, teardown only reruns. If any widget is
     * enabled, the process stays alive and the flag is cleared. Otherwise the flag is set,
     * teardown runs, the thread pauses 333 ms and System.exit(0) ends the process.
     */
    public void closeApp() {
        if (isTerminating())
            terminateAppHandlers();

        else if (MultiConnectionManager.anyWidgetEnabled())
            setTerminateState(false);

        else {
            // The flag is set before teardown so a closeApp arriving during shutdown takes the
            // first branch and does not exit again.
            setTerminateState(true);

            terminateAppHandlers();
            try {
                Thread.sleep(333);
            } catch (InterruptedException ignored) {
            }

            System.exit(0);
        }
    }

    /**
     * Hides the connection state, journals termination, stops network monitoring and terminates
     * every connection. A monitoring failure is only logged so the remaining steps still run.
     * Last, the passcode-enabled state is copied into the isShouldPassCodeShow preference.
     */
    public void terminateAppHandlers() {
        TTNotificationManager.INSTANCE.hideConnectionState(true);
        FxLog.INSTANCE.info(new String[]{FxAppHelper.getAppVersion(), "Terminating…"}, 7, AppComponent.APPLICATION, true, null);
        closeHandler();

        try {
            networkStateMonitor.stopMonitoring();
        }
        catch (Exception e) {
            Timber.e(e);
        }

        TTNotificationManager.INSTANCE.hideConnectionState(true);
        MultiConnectionManager.terminateConnections();

        GlobalPreferenceManager.INSTANCE.isShouldPassCodeShow().setValue(PasscodeProvider.INSTANCE.isPasscodeEnabled());
    }

    @Override
    public void onLowMemory()
    {
        // Only journals the event before passing it to the superclass.
        FxLog.INSTANCE.info(new String[]{FxAppHelper.getAppVersion(), "LowMemory()"}, 7, AppComponent.APPLICATION, false, null);
        closeHandler();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Journals the trim level, for example "onTrimMemory(20)", before passing it to the
        // superclass.
        FxLog.INSTANCE.info(new String[]{FxAppHelper.getAppVersion(), "onTrimMemory(" + level + ")"}, 7, AppComponent.APPLICATION, false, null);
        closeHandler();
        super.onTrimMemory(level);
    }

    /**
     * The UI is relaunched only when the language preference is "default" and the supported system
     * language has changed. LogonActivity then starts in a fresh task, from TTerminal if an
     * instance exists or else from the application. In every other case the configuration is
     * passed on: a stored language wins over the new system locale, and resources and date formats
     * are refreshed. With preference "fr", appLocale stays French whatever the system switches to.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        // Because both sides go through getSupportedLocale, a switch between two unsupported
        // languages that map to the same supported locale does not count as a change.
        Locale configLocale = AppLanguages.getSupportedLocale(newConfig.locale);
        boolean isTheLanguageChanged = !configLocale.getLanguage().equals(appLocale.getLanguage());

        if (isTheLanguageChanged && MiscGlobalPreferenceManager.INSTANCE.getLanguage().getValue().equals("default")) {
            Intent intent = new Intent(getApplicationContext(), LogonActivity.class);
            // NEW_TASK is required when the intent may be started from the application context,
            // and CLEAR_TASK drops the existing activity stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // updateLang recomputes appLocale from the system resources right after this
            // assignment.
            appLocale = configLocale;
            updateLang();
            // Date and time formats follow the new locale, using the app connection's trading
            // session status when a connection exists, else null.
            DateTimeManager.INSTANCE.updateDateTimeFormat(MultiConnectionManager.hasAppConnection() ? MultiConnectionManager.getAppConnection().tradingSessionStatus : null);

            if (TTerminal.getInstance() != null) {
                TTerminal.getInstance().finish();
                TTerminal.getInstance().startActivity(intent);
            }
            else {
                startActivity(intent);
            }
        }
        else {
            super.onConfigurationChanged(newConfig);
            // Exceptions while recomputing the locale are ignored, so changeOrNotLocale still
            // runs.
            try {
                String language = MiscGlobalPreferenceManager.INSTANCE.getLanguage().getValue();
                if (!language.equals("default"))
                    appLocale = AppLanguages.getSupportedLocale(new Locale(language));
                else
                    appLocale = configLocale;

                updateLang();
                DateTimeManager.INSTANCE.updateDateTimeFormat(MultiConnectionManager.hasAppConnection() ? MultiConnectionManager.getAppConnection().tradingSessionStatus : null);
            }
            catch( Exception ignore) {}

            changeOrNotLocale(false);
        }
    }

    private void saveLocale( String locale) {
        GlobalPreferenceManager.INSTANCE.getFxAppLocale().setValue(locale);
    }

    /**
     * Always stores appLocale's language first, then compares it with the value stored before.
     * Nothing more happens when that earlier value was empty or equal. Otherwise the change is
     * journaled, and the app closes only when close is true. With stored "en" and appLocale "de",
     * "de" is saved and the en-to-de switch is logged.
     */
    private void changeOrNotLocale( boolean close) {
        final String fxappLocale = GlobalPreferenceManager.INSTANCE.getFxAppLocale().getValue();
        saveLocale( appLocale.getLanguage());
        if( fxappLocale.isEmpty() || fxappLocale.equals( appLocale.getLanguage() ))
            return;

        FxLog.INSTANCE.info(new String[]{fxappLocale, appLocale.toString()}, 26, AppComponent.APPLICATION, false, null);

        if(close)
            closeApp();
    }

    /**
     * With no stored last-open version, "4.12" is stored and false returned. Later calls return
     * true when the stored value differs from "4.12", and keepOnSetNew stores "4.12" so the next
     * call returns false. Stored "4.11" with keepOnSetNew true returns true and saves "4.12".
     */
    public static boolean isWhatsNew( boolean keepOnSetNew) {
        if( !GlobalPreferenceManager.INSTANCE.getLastOpenVersion().exists()) {
            GlobalPreferenceManager.INSTANCE.getLastOpenVersion().setValue("4.12");
            return false;
        }

        final boolean res = !GlobalPreferenceManager.INSTANCE.getLastOpenVersion().getValue().equals("4.12");

        if( res && keepOnSetNew)
            GlobalPreferenceManager.INSTANCE.getLastOpenVersion().setValue("4.12");

        return res;
    }

    /**
     * True when the stored agreement version is at least FxAppHelper.AGREEMENT_VER. With
     * keepOnSetNew, that version is stored first, which records the user's acceptance.
     */
    public static boolean isUpToDateAgreement(boolean keepOnSetNew) {
        // Only raises the stored version; one already above AGREEMENT_VER is kept. With stored 2,
        // AGREEMENT_VER 3 and keepOnSetNew false, nothing is written and false is returned.
        if (keepOnSetNew && GlobalPreferenceManager.INSTANCE.getAgreementVersion().getValue() < FxAppHelper.AGREEMENT_VER)
            GlobalPreferenceManager.INSTANCE.getAgreementVersion().setValue(FxAppHelper.AGREEMENT_VER);

        return GlobalPreferenceManager.INSTANCE.getAgreementVersion().getValue() >= FxAppHelper.AGREEMENT_VER;
    }

    public static boolean isSetShowVolumeInLots() {
        return TradeGlobalPreferenceManager.INSTANCE.isShowVolumesInLots().getValue();
    }

    public static String getStopLevelsModeId() {
        return TradeGlobalPreferenceManager.INSTANCE.getSltpDisplayMode().getValue();
    }



    /**
     * prepareLogFile and sendMailToSupport both resolve the file against this directory, so the
     * attached file is the one that was written.
     */
    File getPath2Store() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Overwrites the named file with UTF-8 text from TTDataBase.printTable2File, gzip-compressed.
     * Returns true once printing completes; open and write failures go to AnalyticsTracker and
     * leave the result false.
     */
    private boolean prepareLogFile(String logFileName) {
        boolean prepared = false;
        try {
            File gzipLog = new File(getPath2Store(), logFileName);
            FileOutputStream fileOut = new FileOutputStream(gzipLog, false);
            Writer writer;
            try {
                writer = new OutputStreamWriter(new GZIPOutputStream(fileOut), StandardCharsets.UTF_8);
                try {

                    TTDataBase.printTable2File(writer);

                    prepared = true;
                }
                finally {
                    // Closing the writer also finishes the gzip stream and writes its trailer;
                    // without it the archive would be truncated.
                    writer.close();
                }
            }
            catch (UnsupportedEncodingException e) {
                AnalyticsTracker.logProcessedException(e);
            }
            catch (IOException e) {
                AnalyticsTracker.logProcessedException(e);
            }
            finally {
                fileOut.close();
            }
        }
        catch (FileNotFoundException e) {
            AnalyticsTracker.logProcessedException(e);
        }
        catch (IOException e) {
            AnalyticsTracker.logProcessedException(e);
        }
        return prepared;
    }

    /**
     * Does nothing for a null context. Writes the journal to a timestamped gzip file and opens a
     * chooser for an ACTION_SEND intent of type application/gzip. It is addressed to the support
     * contact for the current connection's server info, or for null when there is no connection.
     * The file is attached only if prepareLogFile succeeded; otherwise the mail goes without it.
     */
    public static void sendMailToSupport(final Context ct, String subj, String text, String debugInfo){
        if( ct != null) {

            String log_file = String.format( Locale.US, LOG_FILE_TEMPATE, String.format("_%s_%s",
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CANADA ){
                        {
                            // UTC keeps file-name timestamps independent of the device time zone.
                            setTimeZone(TimeZone.getTimeZone("UTC"));
                        }
                    }.format( new Date(System.currentTimeMillis())),
                    debugInfo
                ));

            Intent intent = new Intent( Intent.ACTION_SEND);
            intent.setType( "application/gzip");
            ConnectionObject cd = MultiConnectionManager.getAppConnection();
            intent.putExtra( Intent.EXTRA_EMAIL, new String[]{ AppInfoBrokerGetter.INSTANCE.getValidSupportContact(cd != null ? cd.cd.getTtsInfo() : null)});
            intent.putExtra( Intent.EXTRA_SUBJECT, subj);
            intent.putExtra( Intent.EXTRA_TEXT, text);
            // Grants the receiving app read access to the content URI added below.
            intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if( FxAppHelper.getApp().prepareLogFile(log_file)) {

                File fl = new File(FxAppHelper.getApp().getPath2Store(), log_file);
                // The authority is the APP_ID string plus ".file_provider". getUriForFile throws
                // IllegalArgumentException when no such provider is declared or its configured
                // paths do not cover the file.
                final Uri uri = FileProvider.getUriForFile(ct, CommonKt.theString(R.string.APP_ID) + ".file_provider", fl);

                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }

            ct.startActivity( Intent.createChooser( intent, ct.getString( R.string.ui_mailto_chooser_title)));
        }
    }

	/**
	 * Null until onCreate assigns the instance.
	 */
	public FirebaseAnalytics getAnalytics() {
		return analytics;
	}


}
