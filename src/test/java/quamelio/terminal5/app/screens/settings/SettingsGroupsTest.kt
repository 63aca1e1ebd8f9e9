package quamelio.terminal5.app.screens.settings

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.TerminalMenuSteps.back
import quamelio.terminal5.app.TerminalMenuSteps.clickRow
import quamelio.terminal5.app.TerminalMenuSteps.openFromMenu

/**
 * The settings groups from the trading workspace's menu; a setting changed in each
 * group is stored and shows where the app shows it (the row, the window, the push server).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsGroupsTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns
    private lateinit var terminal: TTerminal

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /**
     * Opens the group behind the row view, then toggles each titled row in turn. For each pair it
     * reads the stored value, clicks the row by its title text and waits until the value changes;
     * for example, false before the click passes once it reads true. Back then returns to the list
     * of groups so the next call can find its row.
     */
    private fun group(row: Int, vararg changes: Pair<Int, () -> Any?>) {
        waitFor("settings groups") { view<View>(terminal, row) }.performClick()
        for ((title, stored) in changes) {
            // Read before the click so the wait below compares against the value the click started
            // from.
            val before = stored()
            clickRow(terminal, R.id.preferenceList, terminal.getString(title))
            // takeIf yields null while the value still equals before, so the wait keeps going; a
            // setting whose new value is null could never satisfy it.
            waitFor("${terminal.getString(title)} changed") { stored().takeIf { it != before } }
        }
        back(terminal)
    }

    @Test fun eachGroupKeepsAChangedSetting() {
        // Test host: Robolectric has no Firebase messaging; a device has its token by the log-in.
        GlobalPreferenceManager.firebaseTokenNew.value = "device-fcm-token"
        terminal = LogonSteps.logIn(standIns, "100001").terminal
        // The connection is taken once after log-in; the chart and push lambdas read their
        // settings through it, and the !! fails the test if there is none.
        val co = MultiConnectionManager.getAppConnection()!!
        openFromMenu(terminal, R.string.app_preferences_title)
        // The debug row must be absent in the build these tests run against.
        assertNull("debug group only in debug builds", view<View>(terminal, R.id.row_debug))

        group(R.id.row_trade, R.string.pref_volume_lots to { TradeGlobalPreferenceManager.isShowVolumesInLots.value })
        group(R.id.row_chart, R.string.pref_chart_show_ask_title to { co.cda.mainChartsPreferenceManager.isShowAsk.value })
        group(R.id.row_level_two, R.string.pref_show_total_row_title to { LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value })
        group(R.id.row_push, R.string.pref_item_notification_push to { co.connectionSettings.isPushEnable.value })
        group(R.id.row_security, R.string.pref_autolock_title to { GlobalPreferenceManager.isAutoLockScreenPref.value })
        // Without the lock with the screen, the app keeps the screen on (its wake lock).
        assertTrue("screen kept on", terminal.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

        // The calendar count is a number input, not a toggle, so it is driven by hand: open the
        // row, type 50, save, then wait for the summary formatted with 50.
        waitFor("settings groups") { view<View>(terminal, R.id.row_calendar_news) }.performClick()
        clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_calendar_events_number))
        waitFor("count input") { view<EditText>(terminal, R.id.input_value) }.setText("50")
        view<View>(terminal, R.id.button_save)!!.performClick()
        waitFor("count shown") { view<View>(terminal, R.id.preferenceList)?.let { findText(it, terminal.getString(R.string.pref_calendar_events_number_sum, 50)) } }
        assertEquals(50, CalendarGlobalPreferenceManager.economicCalendarEventsNumber.value)
    }

    @Test fun timeZoneAndThemeApplyAndTheProfileExportsThem() {
        // Tokyo's raw offset is 32,400,000 ms, so a result of 0 after choosing UTC shows that the
        // app's setting was applied rather than the device zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))   // the device's zone
        terminal = LogonSteps.logIn(standIns, "100001").terminal
        openFromMenu(terminal, R.string.app_preferences_title)
        waitFor("settings groups") { view<View>(terminal, R.id.row_misc) }.performClick()
        clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_timezone_title))
        clickDialogText(terminal.getString(R.string.pref_timezone_utc))
        assertEquals("app times in UTC", 0, DateTimeManager.timezoneFormat.timeZone.rawOffset)
        clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_app_theme_title))
        clickDialogText(terminal.getString(R.string.ui_app_theme_night))
        // The running instance is read through TTerminal.instance, because the theme change
        // replaces the activity held in terminal.
        waitFor("dark workspace") { TTerminal.instance?.takeIf {
            it.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES } }

        // Back to the groups in the (re-created) dark workspace.
        val (shown, export) = waitFor("settings groups") { TTerminal.instance!!.let { t ->
            view<View>(t, R.id.export_profile)?.let { t to it } ?: null.also { if (view<View>(t, R.id.preferenceList) != null) back(t) } } }
        // shown is the re-created workspace; the permission is granted on its application before
        // the export is started.
        shadowOf(shown.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        export.performClick()
        waitFor("export choice") { view<View>(shown, R.id.done) }.performClick()   // export (share), not save
        // The started intent carries the actual send intent in EXTRA_INTENT, and its EXTRA_STREAM
        // below is the uri of the exported file.
        val share = waitFor("share") { shadowOf(shown).nextStartedActivity }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The manifest's file provider, as the receiving app reaches it through the system.
        val provider = shown.packageManager.resolveContentProvider(shown.packageName + ".provider", PackageManager.GET_META_DATA)!!
        // Created with the resolved provider info so the content resolver can open the shared uri;
        // without it openInputStream has no provider to reach.
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
        val file = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Only the settings.misc object of the exported JSON is read; both checked fields are
        // integers in it.
        val misc = JsonParser.parseString(shown.contentResolver.openInputStream(file)!!.reader().readText())
            .asJsonObject.getAsJsonObject("settings").getAsJsonObject("misc")
        assertEquals("dark theme exported", 2, misc.get("app_theme").asInt)
        assertEquals("UTC exported", 2, misc.get("timezone_mode").asInt)
    }

    // a device zone with daylight saving half a year off: its row names the zone's standard time, in effect now
    @Test fun deviceZoneRowNamesTheTimeInEffect() {
        // Picks the month six months from now; for example, March (2) gives (2 + 6) % 12 = 8,
        // September, and December (11) wraps to 5, June.
        val month = (java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 6) % 12
        // A raw offset of one hour with daylight saving from day 1 to day 2 of that distant month,
        // so standard time, GMT+01:00, is in effect today.
        java.util.TimeZone.setDefault(java.util.SimpleTimeZone(3_600_000, "Device/Zone", month, 1, 0, 0, month, 2, 0, 0))
        terminal = LogonSteps.logIn(standIns, "100001").terminal
        openFromMenu(terminal, R.string.app_preferences_title)
        waitFor("settings groups") { view<View>(terminal, R.id.row_misc) }.performClick()
        waitFor("the device zone, GMT+01:00") { view<View>(terminal, R.id.preferenceList)?.let { findText(it, "Device (GMT+01:00)") } }
    }

    /**
     * Setting null restores the JVM's original default zone, so a zone set by a test does not
     * carry into later tests in the same JVM.
     */
    @After fun deviceZone() = java.util.TimeZone.setDefault(null)
}
