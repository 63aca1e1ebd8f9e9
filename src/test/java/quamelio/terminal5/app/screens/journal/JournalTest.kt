/*
 * Covers two journals. The intro menu's journal is tested for its filter, its help page, send to
 * support, clear, and a screen rotation. The trading workspace's journal is tested for mailing its
 * log as gzip. Two further tests write entries through FxLog and read them back from the Room
 * journal. Every test starts the LogonSteps services in start() and closes them in stop(), even
 * the tests that never log in. Each step waits for the view it needs before it clicks.
 */
package quamelio.terminal5.app.screens.journal

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import java.util.concurrent.FutureTask
import java.util.zip.GZIPInputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.EventLevel
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.journal.log.JournalHelper
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.TerminalMenuSteps.openFromMenu
import quamelio.terminal5.app.dialogs.bottom_menu.loadMenu

/**
 * The journal from the first screen's menu: the start's entries, the filter, send to support,
 * clear; the trading workspace's journal sends the log (gzip) to the trading server's support address.
 */
@RunWith(RobolectricTestRunner::class)
class JournalTest {
    /**
     * Each test gets a fresh folder, used as the root passed to startStandIns and deleted after
     * the test.
     */
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun journalShowsFiltersSendsAndClears() {
        val activity = StartSteps.startLauncher().get()
        // A device has a mail app that takes the support e-mail.
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registered before the first screen appears, so that the later send to support has an
        // activity matching a plain-text ACTION_SEND in the default category.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        fun title(menu: Int, id: Int) = loadMenu(activity, menu).findItem(id).title!!

        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.ivMenu).performClick()
        clickDialogText(title(R.menu.intro_menu, R.id.journal))
        // Requiring at least one child means the start's own entries have been loaded; `rows` is
        // kept to check the same list after filtering and clearing.
        val rows = waitFor("journal rows") { view<RecyclerView>(activity, R.id.recycler)?.takeIf { it.childCount > 0 } }

        shadowOf(activity).clickMenuItem(R.id.filter)
        waitFor("filter") { view<View>(activity, R.id.btnApply) }
        // The same checkBox is clicked again in the second round, so each click flips every
        // category at once.
        view<View>(activity, R.id.checkBox)!!.performClick() // all categories off
        view<View>(activity, R.id.btnApply)!!.performClick()
        waitFor("empty journal") { view<View>(activity, R.id.layoutEmpty) }
        shadowOf(activity).clickMenuItem(R.id.filter)
        waitFor("filter") { view<View>(activity, R.id.btnApply) }
        view<View>(activity, R.id.checkBox)!!.performClick() // all categories on
        view<View>(activity, R.id.btnApply)!!.performClick()
        // The wait requires both children and no empty layout, so it cannot pass on the list's old
        // children while the empty state is still up.
        waitFor("journal rows again") { rows.takeIf { it.childCount > 0 && view<View>(activity, R.id.layoutEmpty) == null } }

        // A long press on the first row's flDregged view opens the row's actions, whose
        // send_support item is then clicked by its title.
        rows.getChildAt(0).findViewById<View>(R.id.flDregged).performLongClick()
        clickDialogText(title(R.menu.journal_menu_actions, R.id.send_support))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // This journal sends with a plain ACTION_SEND to the about_info_support address. The
        // workspace journal below wraps its mail and sends it to the server's own address.
        assertArrayEquals(arrayOf(activity.getString(R.string.about_info_support)), sent.getStringArrayExtra(Intent.EXTRA_EMAIL))

        shadowOf(activity).clickMenuItem(R.id.menu_dots)
        clickDialogText(title(R.menu.journal_lite_dots, R.id.clear))
        // Clearing asks for confirmation first; after button2 answers it, the same list must show
        // the empty layout and have no children.
        waitFor("clear question") { view<View>(activity, R.id.button2) }.performClick()
        waitFor("journal cleared") { view<View>(activity, R.id.layoutEmpty) }
        assertEquals(0, rows.childCount)
    }

    /**
     * Opening the help page and going back must not leave an extra filter. After the filter is
     * opened again, exactly one showing dialog may contain btnApply.
     */
    @Test fun filterOpensOnceAfterTheHelpPage() {
        val activity = StartSteps.startLauncher().get()
        fun title(menu: Int, id: Int) = loadMenu(activity, menu).findItem(id).title!!
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.ivMenu).performClick()
        clickDialogText(title(R.menu.intro_menu, R.id.journal))
        waitFor("journal rows") { view<RecyclerView>(activity, R.id.recycler)?.takeIf { it.childCount > 0 } }
        shadowOf(activity).clickMenuItem(R.id.menu_dots)
        clickDialogText(title(R.menu.journal_lite_dots, R.id.help))
        waitFor("help") { view<View>(activity, R.id.tvText) }
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitFor("journal rows again") { view<RecyclerView>(activity, R.id.recycler)?.takeIf { it.childCount > 0 } }

        shadowOf(activity).clickMenuItem(R.id.filter)
        waitFor("filter") { view<View>(activity, R.id.btnApply) }
        // The condition is always null, so this only lets 1000 ms of app work pass before the
        // dialogs are counted.
        LogonSteps.waitFor(activity, 1_000) { null }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.btnApply) != null })
    }

    @Test fun filterOpenWhenTheScreenTurnsIsNotLeftEmpty() {
        val launcher = StartSteps.startLauncher()
        val activity = launcher.get()
        fun title(menu: Int, id: Int) = loadMenu(activity, menu).findItem(id).title!!
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.ivMenu).performClick()
        clickDialogText(title(R.menu.intro_menu, R.id.journal))
        waitFor("journal rows") { view<RecyclerView>(activity, R.id.recycler)?.takeIf { it.childCount > 0 } }
        shadowOf(activity).clickMenuItem(R.id.filter)
        waitFor("filter") { view<View>(activity, R.id.btnApply) }

        // the screen turns: the activity is made again, with the journal and the filter open on it
        val turned = launcher.configurationChange(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        }).get()
        LogonSteps.waitFor(turned, 1_000) { null }
        shadowOf(turned).clickMenuItem(R.id.filter)
        LogonSteps.waitFor(turned, 1_000) { null }
        val filters = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.btnApply) != null }
        assertEquals(1, filters.size)
        // An item count above zero shows that the recreated filter still has its categories.
        assertTrue(filters.single().findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount > 0)
    }

    @Test fun aWarningIsJournalledAtTheWarningLevel() {
        FxLog.warning("a warning", null, AppComponent.APPLICATION, true, null)
        // Room refuses the main thread, so the journal is read as the app reads it, off that thread.
        val logs = { FutureTask { FxAppHelper.getDaoDB().journalDao().getLogs() }.also { Thread(it).start() }.get() }
        // waitFor reruns the query until the message appears, so the test does not depend on when
        // the write lands.
        val item = waitFor("the warning") { logs().firstOrNull { "a warning" in it.logMsg } }
        // The stored level is the enum's `value`, so it is compared with that rather than with the
        // enum itself.
        assertEquals(EventLevel.WARNING.value, item.level)
    }

    @Test fun aStopLossAndAVolumeAreJournalledWithTheirOwnLabels() {
        // as the order edit screen journals a changed stop loss and volume
        FxLog.info(LogSubItem(arrayListOf(
            LogSubItem(JournalHelper.SUBLOG_TYPE_ONE, LogSubItem(JournalHelper.STOP_LOSS), LogSubItem("1.05", "1.05")),
            LogSubItem(JournalHelper.SUBLOG_TYPE_ONE, LogSubItem(JournalHelper.VOLUME), LogSubItem("2000", "2000")))),
            AppComponent.APPLICATION, true, null)
        val logs = { FutureTask { FxAppHelper.getDaoDB().journalDao().getLogs() }.also { Thread(it).start() }.get() }
        val item = waitFor("the entry") { logs().firstOrNull { "1.05" in it.logMsg } }
        val app = RuntimeEnvironment.getApplication()
        // getMessageText(false) writes each sub-item as ", label: value". STOP_LOSS with 1.05
        // becomes ", <stop-loss label>: 1.05", followed by the volume pair with 2000, which is why
        // the text starts with a comma.
        assertEquals(", ${app.getString(R.string.ui_stop_loss_label)}: 1.05, ${app.getString(R.string.ui_volume_label)}: 2000", item.getMessageText(false))
    }

    @Test fun workspaceJournalMailsTheLogToSupport() {
        // Logs in as 100001; the mailed log is later checked for this login next to the server.
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        // Granting both storage permissions up front keeps a permission request out of the send
        // path.
        shadowOf(terminal.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openFromMenu(terminal, R.string.app_journal)
        waitFor("journal rows") { (view<View>(terminal, R.id.list) as? ListView)?.takeIf { it.childCount > 0 } }.getChildAt(0).performLongClick()
        waitFor("send report question") { view<View>(terminal, R.id.done) }.performClick()
        // waitFor polls until an activity has been started; the mail itself is the intent carried
        // in its EXTRA_INTENT, as a chooser carries it.
        val mail = waitFor("mail") { shadowOf(terminal).nextStartedActivity }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/gzip", mail.type)
        // to the support address of the trading stand-in's server info
        assertArrayEquals(arrayOf(standIns.data.server.supportCrm), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The manifest's file provider, as the mail app reaches it through the system.
        val provider = terminal.packageManager.resolveContentProvider(terminal.packageName + ".file_provider", PackageManager.GET_META_DATA)!!
        // Creating the FileProvider from the manifest's entry lets contentResolver open the
        // content URI that the mail carries.
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
        val log = GZIPInputStream(terminal.contentResolver.openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)!!).reader().readText()
        // Some line must contain a tab, a quote and 100001, then a tab, a quote and the server, so
        // the log names this session's login.
        assertTrue(log, log.lines().any { "\t'100001\t'${LogonSteps.SERVER}" in it })
    }
}
