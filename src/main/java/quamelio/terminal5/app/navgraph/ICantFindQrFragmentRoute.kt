/*
 * Registers ICantFindQrFragment as a navigation destination whose arguments hold one Parcelable
 * Parameters value, and builds routes to that screen. getNavigationRoute and getParams use the
 * same parameter key, so values put into a route come back from the arguments Bundle, and
 * getParams returns NONE when none are present. showDetailFragment goes from this screen to
 * HelpFragment. It fills HelpFragmentRoute.Parameters with the caller's label and text resources,
 * turns the back button on and labels it with R.string.ui_back_to_login.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import fxopen.mobile.trader.R
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.screens.loginto.byqrcode.cantfind.ICantFindQrFragment

object ICantFindQrFragmentRoute {
    private const val routeName = "find_qr_fragment"
    private const val fragmentParamsKey = "find_qr_params"
    private val parameter = RouteComposer.Parameter(
        fragmentParamsKey,
        ParcelableNavType<Parameters>(Parameters::class.java, Parameters.NONE),
        Parameters.NONE
    )
    private val routeComposer = RouteComposer(routeName, listOf(parameter))

    fun NavGraphBuilder.iCantFindQrFragment(screenLabel: CharSequence) {
        fragment<ICantFindQrFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    fun showDetailFragment(fragment: Fragment, @StringRes labelFragmentRes : Int, @StringRes textRes : Int): NavController {
        // Returns the NavController it used to navigate, so callers can chain further navigation
        // calls.
        return fragment.findNavController().apply {
            navigate(
                HelpFragmentRoute.getNavigationRoute(
                    HelpFragmentRoute.Parameters(
                        textRes = textRes,
                        screenLabel = labelFragmentRes,
                        isShowBackButton = true,
                        backButtonLabelRes = R.string.ui_back_to_login
                    )
                )
            )
        }
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        // Copies the shared parameter with its default set to the given values, which leaves the
        // stored parameter unchanged for later calls.
        return routeComposer.getRoute(parameter.copy(defaultValue = parameters))
    }

    fun getParams(arguments: Bundle): Parameters =
        BundleCompat.getParcelable(arguments, parameter.key, Parameters::class.java) ?: Parameters.NONE

    @Parcelize
    data class Parameters(
        val isLogInToEWallet: Boolean = false,
        val isNewCabinet: Boolean = false
    ) : Parcelable {
        companion object {
            val NONE = Parameters()
        }
    }
}
