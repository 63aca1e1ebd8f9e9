package quamelio.terminal5.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import dradanex.quamelio.terminal.R
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start that StartRunner runs (not part of the test suite): the app starts from its launcher
 * activity and the first screen it reaches is drawn to target/start/screen.png. Drawing needs
 * Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test fun start() {
        val koin = GlobalContext.getOrNull()
        Log.i(TAG, "${RuntimeEnvironment.getApplication().javaClass.name}: Application.onCreate and App.onCreate " +
            (if (koin != null) "complete, Koin started with ${koin.instanceRegistry.size()} definitions" else "did not start Koin"))

        val activity = StartSteps.startLauncher().get()
        Log.i(TAG, "started ${activity.javaClass.name}")
        StartSteps.waitForView(activity, 5_000, R.id.ivBrandLogo)?.let { Log.i(TAG, "start screen shown") }
        val first = StartSteps.reachFirstScreen(activity)
        Log.i(TAG, "first screen: " + (first?.let { activity.resources.getResourceEntryName(it.id) } ?: "not reached"))
        StartSteps.waitForView(activity, 3_000)   // the screen settles: its images load

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty(StartRunner.OUT_DIR, "target/start"), "screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Log.i(TAG, "screen drawn to $png")
        assertNotNull("first screen", first)
    }

    companion object {
        const val TAG = "StartRun"
    }
}
