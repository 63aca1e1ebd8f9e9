package dradanex.quamelio.terminal.databinding

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps

/**
 * The bindings whose layouts hold a DateTimeTextView, which reads the app connection's session
 * time zone as it is built, inflate in TTerminal once the app is logged in to the trading stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflationAfterLogonTest {
    @get:Rule val run = TemporaryFolder()

    @Test fun inflatesWithTheAppConnection() {
        LogonSteps.startStandIns(run.root.toPath()).use { standIns ->
            val terminal = LogonSteps.logIn(standIns, "100001").terminal
            for (name in BindingInflationTest.NEED_CONNECTION) {
                val inflate = Class.forName("${BindingInflationTest.PACKAGE}.$name").getMethod("inflate", LayoutInflater::class.java)
                val binding = try {
                    inflate.invoke(null, terminal.layoutInflater) as ViewBinding
                } catch (e: InvocationTargetException) {
                    throw AssertionError(name, e.targetException)
                }
                assertNotNull(name, binding.root)
            }
        }
    }
}
