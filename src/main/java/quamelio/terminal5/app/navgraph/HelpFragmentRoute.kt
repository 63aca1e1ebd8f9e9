/*
 * Registers HelpFragment as a navigation destination and builds the route that opens it, with one
 * Parcelable Parameters value stored under a single key. getNavigationRoute puts the values into a
 * route, the fragment reads them back from its arguments Bundle through getParams, and
 * goBackToLogin leaves the screen.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.screens.help.HelpFragment

object HelpFragmentRoute {
    private const val routeName = "help_fragment"
    private const val fragmentParamsKey = "help_fragment_params"
    private val parameter = RouteComposer.Parameter(
        fragmentParamsKey,
        ParcelableNavType(Parameters::class.java, Parameters.NONE),
        Parameters.NONE
    )
    private val routeComposer = RouteComposer(routeName, listOf(parameter))

    /**
     * Uses the same composer template and parameter list as getNavigationRoute and getParams, so
     * the key written into a route matches the key read back.
     */
    fun NavGraphBuilder.iCantFindQrDetailFragment(screenLabel: CharSequence) {
        fragment<HelpFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        return routeComposer.getRoute(parameter.copy(defaultValue = parameters))
    }

    /**
     * Returns NONE when the Bundle has no value under the key.
     */
    fun getParams(arguments: Bundle): Parameters =
        BundleCompat.getParcelable(arguments, parameter.key, Parameters::class.java) ?: Parameters.NONE

    // Pops two destinations off the back stack.
    fun goBackToLogin(fragment: HelpFragment) {
        // When HelpFragment was opened through ICantFindQrFragmentRoute.showDetailFragment, the
        // second pop also removes the find-QR screen beneath it. The Boolean results of both pops
        // are ignored.
        fragment.findNavController().apply {
            popBackStack()
            popBackStack()
        }
    }

    @Parcelize
    data class Parameters(
        @StringRes val textRes: Int = -1,
        @StringRes val screenLabel: Int = -1,
        val isShowBackButton:Boolean = false,
        @StringRes val backButtonLabelRes:Int = -1
    ) : Parcelable {
        companion object {
            val NONE = Parameters()
        }
    }
}
