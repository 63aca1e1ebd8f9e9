package quamelio.terminal5.app

import com.google.firebase.FirebaseApp
import java.io.FileOutputStream
import java.io.PrintStream
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowLog
import stubs.android.AndroidKeyStoreStandIn
import timber.log.Timber

/**
 * Runs before Robolectric creates the app of each test (registered in META-INF/services): the
 * Android keystore that the app's encrypted preferences need is the stand-in, and the process-wide
 * state that App.onCreate sets up once per process on a device (Koin, the Firebase apps) is
 * cleared, as a new process would find it. Under the start runner the app's log (logcat, with the
 * app's Timber lines) goes to the runner's log file.
 */
class AppTestEnvironment : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreStandIn.install()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
        System.getProperty(StartRunner.LOG_FILE)?.let { file ->
            ShadowLog.stream = PrintStream(FileOutputStream(file, true), true)
            if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        }
    }
}
