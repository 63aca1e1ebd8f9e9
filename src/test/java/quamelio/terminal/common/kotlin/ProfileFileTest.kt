package quamelio.terminal.common.kotlin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quamelio.terminal5.app.StartSteps
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager

/**
 * A settings profile file opened with the app (a file manager's VIEW intent) starts the launcher
 * activity, which keeps the file's profile for the trading screen to import after log-in.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileFileTest {
    @get:Rule val dir = TemporaryFolder()

    @Test fun openingAProfileFileKeepsItForImport() {
        val json = """{"version":2,"settings":{"misc":{"theme":1}}}"""
        val file = dir.newFile("exported." + ProfileSettingsTransferManager.EXTENSION).apply { writeText(json) }
        val app = RuntimeEnvironment.getApplication()
        val open = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream")
        val target = open.resolveActivity(app.packageManager)
        assertEquals(StartSteps.launcherIntent().component, target)

        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(target.className) as Class<Activity>, open.setComponent(target)).setup()
        assertEquals(json, GlobalPreferenceManager.profile.value)
    }
}
