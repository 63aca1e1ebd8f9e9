package quamelio.terminal5.app

import com.google.firebase.FirebaseApp
import org.koin.core.context.stopKoin
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.android.AndroidKeyStoreStandIn

/**
 * Runs before Robolectric creates the app of each test (registered in META-INF/services): the
 * Android keystore that the app's encrypted preferences need is the stand-in, and the process-wide
 * state that App.onCreate sets up once per process on a device (Koin, the Firebase apps) is
 * cleared, as a new process would find it.
 */
class AppTestEnvironment : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreStandIn.install()
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }
}
