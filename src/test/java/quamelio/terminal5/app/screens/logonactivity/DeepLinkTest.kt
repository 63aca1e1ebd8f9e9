package quamelio.terminal5.app.screens.logonactivity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView

/** The app's custom scheme link (server;login;password) opens the trading log-in screen with its account. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule val standIns = HttpStandIns()

    @Test fun schemeLinkOpensLogInWithItsAccount() {
        // The link as a browser hands it over: the system resolves it by the manifest's filters.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS) // as StartSteps.startLauncher
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("tterminal://localhost;100001;gross-demo"))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = link.resolveActivity(app.packageManager)
        assertEquals(StartSteps.launcherIntent().component, target)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target.className) as Class<Activity>, link.setComponent(target)).setup().get()

        StartSteps.reachFirstScreen(activity)
        waitFor("log-in screen with the link's login") {
            view<UIKitInputFieldView>(activity, R.id.inputFieldLogin)?.takeIf { it.text == "100001" }
        }
        assertEquals("gross-demo", view<UIKitInputFieldView>(activity, R.id.inputFieldPassword)!!.text)
        // The link's server is the stand-in broker's server, which the screen shows by the broker's name.
        assertTrue(view<UIKitInputFieldView>(activity, R.id.inputFieldServer)!!.text.isNullOrBlank().not())
    }
}
