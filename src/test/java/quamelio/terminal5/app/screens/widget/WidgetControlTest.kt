package quamelio.terminal5.app.screens.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import dradanex.quamelio.terminal.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import quamelio.terminal.widget.control_screen.WidgetControlScreen
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor

/** A new quote widget asks to be configured; its tap opens the control screen, whose saved theme the widget keeps. */
@RunWith(RobolectricTestRunner::class)
class WidgetControlTest {
    @Test fun controlScreenChangesTheWidgetsTheme() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(FxQuote3x1::class.java, R.layout.widget_quote_3x1)   // the launcher places it
        widgets.getViewFor(id).findViewById<View>(R.id.empty_container).performClick()   // "tap to configure"
        val intent = waitFor("control screen") { shadowOf(app).nextStartedActivity }
        assertEquals(WidgetControlScreen::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(WidgetControlScreen::class.java, intent).setup().get()
        // Test host: Robolectric's clock starts near zero, and the app's views drop clicks within 500 ms of the last one (time zero at first).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        waitFor("theme") { view<View>(screen, R.id.theme_spinner) }.findViewById<View>(R.id.root).performClick()
        clickDialogText(app.getString(R.string.ui_app_theme_night))
        view<View>(screen, R.id.save)!!.performClick()
        waitFor("saved") { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.ui_save_widget_settings) } }
        assertTrue(WidgetSettingsManager.manager!!.getQuoteSetting(id)!!.isNight)
    }

    /** A widget saved before its account is chosen keeps its theme when a new process reads the stored settings. */
    @Test fun themeOfAWidgetWithoutAccountSurvivesARestart() {
        val app = RuntimeEnvironment.getApplication()
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(FxQuote3x1::class.java, R.layout.widget_quote_3x1)
        WidgetSettingsManager.manager.getQuoteSetting(id)!!.theme = WidgetSettings.NIGHT
        WidgetSettingsManager.manager.saveChanges()
        assertTrue(WidgetSettingsManager().getQuoteSetting(id)!!.isNight)
    }
}
