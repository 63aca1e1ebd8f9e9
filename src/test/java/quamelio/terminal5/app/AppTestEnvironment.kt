package quamelio.terminal5.app

import android.accounts.AccountManager
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import com.google.firebase.FirebaseApp
import java.io.FileOutputStream
import java.io.PrintStream
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPackageManager
import quamelio.terminal.common.kotlin.BasePreference
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.helper.theAppContext
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.news.data.NewsV2
import quamelio.terminal5.news.data.NewsV2Collection
import quamelio.terminal5.preferences.shared.TTSharedPreferences
import stubs.android.AndroidKeyStoreStandIn
import stubs.http.HttpStubs
import timber.log.Timber

/**
 * Runs before Robolectric creates the app of each test (registered in META-INF/services): the
 * Android keystore that the app's encrypted preferences need is the stand-in, and the process-wide
 * state that App.onCreate sets up once per process on a device (Koin, the Firebase apps) is
 * cleared, as a new process would find it. The package manager holds the framework package
 * "android" whose resources the app reads for the system language, as a device's does.
 * Robolectric binds services with no binder, so Firebase sessions' messenger to its lifecycle
 * service has no target and its background sends fail, which Crashlytics' handler would end the
 * JVM for; a device binds the real service. Other uncaught exceptions are printed as the JVM
 * does. ProcessLifecycleOwner, androidx.startup's AppInitializer and LifecycleDispatcher are
 * process singletons that attach to the first app of the JVM; they are put back to a new
 * process's state so that the manifest's startup provider attaches them to each test's app.
 * AppCompat's list of live activities and its night mode start empty, as in a new process, and so
 * does the time of the last tap that the clicks' shared guard keeps (it would otherwise lie ahead
 * of Robolectric's clock, which starts again with each test). FileProvider's roots are read again
 * from this test's app folders (forgetFileProviderRoots), and the news collections have received
 * nothing yet (forgetNewsReceived). The JVM's HTTPS proxy is the HTTP
 * stand-in's, as a device's proxy setting would name it (proxyAsTheDeviceSets).
 * Under the start runner the app's log (logcat, with the app's Timber lines) goes to the
 * runner's log file.
 */
class AppTestEnvironment : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreStandIn.install()
        if (Looper.getMainLooper() != null) retrofitAsOnADevice()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        installFrameworkPackage()
        clearOpenedStores()
        resetProcessLifecycle()
        forgetAccountManager()
        forgetActivityDelegates()
        forgetFileProviderRoots()
        forgetNewsReceived()
        SafeClickListener.lastTimeClicked = 0
        proxyAsTheDeviceSets()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (e.stackTrace.none { it.className.startsWith("com.google.firebase.sessions.") }) {
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
        }
        System.getProperty(StartRunner.LOG_FILE)?.let { file ->
            ShadowLog.stream = PrintStream(FileOutputStream(file, true), true)
            if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        }
    }

    /**
     * The app's preference objects keep the stores TTSharedPreferences opened in an earlier test
     * of this JVM (a device starts each launch in a new process); each test starts with them
     * empty, as a fresh install finds them.
     */
    private fun clearOpenedStores() {
        for (name in listOf("defaultSharedPrefs", "encryptedSharedPreferences")) {
            val store = TTSharedPreferences::class.java.getDeclaredField("$name\$delegate")
                .apply { isAccessible = true }.get(null) as Lazy<*>
            if (store.isInitialized()) (store.value as SharedPreferences).edit().clear().commit()
            if (store.isInitialized() && name == "defaultSharedPrefs") forgetKeptPreferences()
        }
    }

    /**
     * The preferences that keep their value in memory (keepInResources: the language, the system
     * language, the time zone, level 2's last trades) keep it in their managers' objects, which the
     * JVM keeps across tests; a new process keeps none, so they read the emptied store again. (Their
     * managers are touched only once the store they read was opened, by an earlier test.)
     */
    private fun forgetKeptPreferences() {
        val kept = BasePreference::class.java.getDeclaredField("kept").apply { isAccessible = true }
        for (manager in listOf(MiscGlobalPreferenceManager, LevelTwoGlobalPreferenceManager)) {
            for (field in manager.javaClass.declaredFields) {
                val value = field.apply { isAccessible = true }.get(manager)
                val preference = if (value is Lazy<*>) value.takeIf { it.isInitialized() }?.value else value
                if (preference is BasePreference<*>) kept.set(preference, null)
            }
        }
    }

    /**
     * The news collections (NewsV2) are built once per process and, for three minutes after they
     * received, a news list that opens takes them as current and asks for nothing; a new process
     * has received none, so a list an earlier test of this JVM loaded is loaded again.
     */
    private fun forgetNewsReceived() {
        for (name in listOf("liveNews", "analyticsNews")) {
            val collection = NewsV2::class.java.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
            if (collection.isInitialized()) (collection.value as NewsV2Collection).latestReceiveTime = 0
        }
    }

    private fun resetProcessLifecycle() {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        field(AppInitializer::class.java, "sInstance").set(null, null)
        (field(LifecycleDispatcher::class.java, "initialized").get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        val type = ProcessLifecycleOwner::class.java
        field(type, "startedCounter").setInt(owner, 0)
        field(type, "resumedCounter").setInt(owner, 0)
        field(type, "pauseSent").setBoolean(owner, true)
        field(type, "stopSent").setBoolean(owner, true)
        field(type, "registry").set(owner, LifecycleRegistry(owner))
    }

    /**
     * TTAccounts (an object the JVM keeps across tests) holds the AccountManager of the test that
     * first used it, while the app's other parts take this test's one (a device starts each launch
     * in a new process): its lazy value is dropped, so the next use takes this test's.
     */
    private fun forgetAccountManager() {
        val lazy = TTAccounts::class.java.getDeclaredField("accountManager\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!lazy.isInitialized()) return
        val initializer: () -> AccountManager = { AccountManager.get(theAppContext) }
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, initializer)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
    }

    /**
     * AppCompatDelegate keeps the delegates of the activities of earlier tests of this JVM, never
     * destroyed (a device ends them with their process); a night-mode change would re-create them
     * too, and their windows' traversal barriers went with the main queue reset between tests.
     */
    private fun forgetActivityDelegates() {
        fun field(name: String) = AppCompatDelegate::class.java.getDeclaredField(name).apply { isAccessible = true }
        synchronized(field("sActivityDelegatesLock").get(null)) { (field("sActivityDelegates").get(null) as MutableCollection<*>).clear() }
        field("sDefaultNightMode").setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    /**
     * FileProvider keeps each authority's roots, the app's folders when first asked, for the JVM
     * (a device reads them again in each new process); each test's app has folders of its own, so
     * a file shared in a later test lay outside the roots of the test that shared first.
     */
    private fun forgetFileProviderRoots() {
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(roots) { roots.clear() }
    }

    /**
     * The device's proxy setting, read by each new process: HTTPS goes through the HTTP stand-in's
     * proxy on this machine (HttpStubs.DEFAULT_PROXY_PORT), which tunnels the fixed outside hosts of
     * the calendar, crypto news, financial-data and Telegram clients to their stand-ins and refuses
     * any other; loopback goes direct. The app's OkHttp clients take the JVM's default proxy selector,
     * which reads these properties.
     */
    private fun proxyAsTheDeviceSets() {
        System.setProperty("https.proxyHost", "localhost")
        System.setProperty("https.proxyPort", HttpStubs.DEFAULT_PROXY_PORT.toString())
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]")
    }

    @Suppress("UNCHECKED_CAST")
    private fun installFrameworkPackage() {
        val info = PackageInfo().apply {
            packageName = "android"
            applicationInfo = ApplicationInfo().apply { packageName = "android" }
        }
        val field = ShadowPackageManager::class.java.getDeclaredField("packageInfos").apply { isAccessible = true }
        (field.get(null) as MutableMap<String, PackageInfo>)["android"] = info
    }

    companion object {
        /**
         * Retrofit chooses its platform once per process by the VM's name: on a device ("Dalvik")
         * it answers the app's calls on the main thread, where their callbacks change the screens;
         * the JVM that Robolectric runs on has another name, and its answers would come on
         * OkHttp's threads. Its platform needs the main looper, which the first test of the JVM
         * only has once it runs: each test that starts the stand-ins sets it up first too, as its
         * Retrofit calls may be the JVM's first (later apps' callbacks would otherwise come off the
         * main thread).
         */
        fun retrofitAsOnADevice() {
            val vm = System.getProperty("java.vm.name")
            System.setProperty("java.vm.name", "Dalvik")
            try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
        }
    }
}
