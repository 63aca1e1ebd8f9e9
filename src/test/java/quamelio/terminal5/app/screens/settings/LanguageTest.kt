package quamelio.terminal5.app.screens.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps

/** The intro's language row opens the list; a chosen language is stored and the screen comes back in it. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @get:Rule val standIns = HttpStandIns()

    @Test fun chosenLanguageIsAppliedToTheApp() {
        val controller = StartSteps.startLauncher()
        StartSteps.reachFirstScreen(controller.get())!!
        // Test host: Robolectric's clock starts near zero, and the row drops clicks within 500 ms of the last one (time zero at first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.get().findViewById<View>(R.id.llLanguage).performClick()
        val list = waitFor("languages") { view<RecyclerView>(controller.get(), R.id.rvList) }
        var row: View? = waitFor("German row") { findText(list, "Deutsch") }
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        waitFor("intro in German") {
            controller.get().findViewById<TextView>(R.id.tvLanguage)?.takeIf { it.isShown && it.text.toString() == "DE" }
        }
        assertEquals("de", MiscGlobalPreferenceManager.language.value)
        assertEquals("de", controller.get().resources.configuration.locales[0].language)
    }
}
