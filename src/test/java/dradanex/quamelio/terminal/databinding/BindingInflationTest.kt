package dradanex.quamelio.terminal.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import dradanex.quamelio.terminal.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Inflates every compiled view binding of this package through its static inflate(LayoutInflater),
 * so a layout view that is missing, misnamed or of another type than its binding field fails.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class BindingInflationTest(private val className: String) {

    @Test
    fun inflatesThroughItsBinding() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflate = Class.forName(className).getMethod("inflate", LayoutInflater::class.java)
        val binding = try {
            inflate.invoke(null, LayoutInflater.from(context)) as ViewBinding
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        assertNotNull(binding.root)
    }

    companion object {
        internal const val PACKAGE = "dradanex.quamelio.terminal.databinding"

        /**
         * Layouts that hold a DateTimeTextView, which reads the app connection's session time zone
         * as it is built: BindingInflationAfterLogonTest inflates them once the app is logged in.
         */
        internal val NEED_CONNECTION = setOf(
            "DatetimeLineBinding",
            "DatetimeLineLandBinding",
            "DatetimeLineMaterialBinding",
            "FNewStrategyLadderBinding",
            "FNewStrategyOcoBinding",
            "FStrategyObdEditBinding",
            "FStrategyObdNewBinding",
            "FStrategyOtaEditBinding",
            "FStrategyOtaNewBinding",
            "FrameOtaOrderFirstBinding",
            "FrameOtaOrderSecondBinding",
            "NewOrderPendingHeaderBinding",
            "NewOrderPendingHeaderStopLimitBinding",
            "OrderPendingEditBinding",
            "PortfolioOrderLinkDetailsBinding",
            "PortfolioOrderLinkEditBinding",
            "PortfolioStrategyOcoDetailsBinding",
        )

        /**
         * Layouts whose FragmentContainerView names its fragment, which only a FragmentActivity's
         * fragment manager can add: LogonActivityStartTest inflates a_logon in LogonActivity.
         */
        private val NEED_FRAGMENT_HOST = setOf("ALogonBinding")

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<Array<Any>> =
            BindingInflationTest::class.java.classLoader!!.getResources(PACKAGE.replace('.', '/')).toList()
                .filter { it.protocol == "file" }
                .flatMap { File(it.toURI()).list()!!.toList() }
                .filter { it.endsWith("Binding.class") }
                .map { "$PACKAGE.${it.removeSuffix(".class")}" }
                .distinct()
                .filter { it.removePrefix("$PACKAGE.") !in NEED_CONNECTION + NEED_FRAGMENT_HOST }
                .sorted()
                .map { arrayOf<Any>(it) }
    }
}
