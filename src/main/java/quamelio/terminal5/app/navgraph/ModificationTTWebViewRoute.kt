/*
 * Registers the WebViewModificationTTFragment destination, which takes a single Parcelable
 * Parameters argument holding a TTAccountState, and reads that argument back from the fragment's
 * Bundle. It also opens the SSL error dialog through AlertBottomDialogRoute. A fixed request key
 * ties showSslErrorDialog to listenerSslErrorDialog, which turns the dialog's result into either
 * an onBack or an onConnect callback.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.navgraph.RouteComposer.Parameter
import quamelio.terminal5.app.screens.modificationtt.WebViewModificationTTFragment
import quamelio.terminal5.models.TTAccountState

object ModificationTTWebViewRoute {

    private const val routeName = "modification_tt_web_view_fragment"
    private const val paramsKey = "web_view_params_key"

    private val parameter = Parameter(
        key = paramsKey,
        navType = ParcelableNavType(Parameters::class.java, Parameters.NONE),
        defaultValue = Parameters.NONE
    )

    private val routeComposer = RouteComposer(routeName, listOf(parameter))

    fun NavGraphBuilder.webViewModificationTTScreen(screenLabel: CharSequence) {
        fragment<WebViewModificationTTFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    /**
     * With no argument, the route carries Parameters.NONE, which holds TTAccountState.NONE.
     */
    fun getNavigationRoute(parameters: Parameters = Parameters.NONE) =
        routeComposer.getRoute(
            parameter.copy(defaultValue = parameters)
        )

    /**
     * If the key is missing or holds something other than Parameters, this returns NONE instead of
     * null.
     */
    fun getParams(arguments: Bundle): Parameters {
       return BundleCompat.getParcelable(arguments, parameter.key, Parameters::class.java) ?: Parameters.NONE
    }


//<editor-fold desc="Show error dialog">
    private const val requestToSslErrorDialogId = "modification_tt_request_to_ssl_error_dialog_id"

    /**
     * The first property of sslErrorDialogParameters is replaced with requestToSslErrorDialogId.
     * listenerSslErrorDialog must register under this same id to receive the result.
     */
    fun showSslErrorDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.sslErrorDialogParameters.copy(requestToSslErrorDialogId)
        ))
    }

    /**
     * Button1Clicked calls onBack, and every other event calls onConnect. When getResultFromBundle
     * returns null, neither callback runs.
     */
    fun listenerSslErrorDialog(fragment: Fragment, onBack: () -> Unit, onConnect: () -> Unit) {
        fragment.setFragmentResultListener(requestToSslErrorDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when(it) {
                    AlertBottomDialogRoute.DialogEvent.Button1Clicked -> onBack()
                    else -> onConnect()
                }
            }
        }
    }

//</editor-fold>

    @Parcelize
    data class Parameters(
        val ttAccountState: TTAccountState = TTAccountState.NONE
    ) : Parcelable {
        companion object {
            /**
             * NONE is the single shared default that getNavigationRoute, getParams and the nav
             * type fall back to.
             */
            val NONE = Parameters()
        }
    }

}
