/*
 * Registers the deletion web-view fragment with one parcelable argument, builds routes that carry
 * it, reads it back from the fragment's arguments, and wires an SSL error bottom dialog. One
 * shared parameter object defines both the registered argument and the one put into each route, so
 * getNavigationRoute and getParams use the same key. showSslErrorDialog and listenerSslErrorDialog
 * are paired through requestToSslErrorDialogId, and the listener must be set on the fragment for
 * the dialog's result to reach it.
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

import quamelio.terminal5.app.screens.deletiontt.WebViewDeletionTTFragment
import quamelio.terminal5.models.TTAccountState

object DeletionTTWebViewRoute {
    private const val routeName = "deletion_tt_web_view_fragment"
    private const val paramsKey = "web_view_params_key"
    /**
     * NONE is both the type's default and the argument's default, so a route built without
     * parameters still carries a value.
     */
    private val parameter = RouteComposer.Parameter(
        paramsKey, ParcelableNavType(Parameters::class.java, Parameters.NONE), Parameters.NONE
    )
    private val routeComposer = RouteComposer(
        routeName,
        parameters = listOf(parameter)
    )
    private val routeTemplate get() = routeComposer.routeTemplate

    private const val requestToSslErrorDialogId = "deletion_tt_request_to_ssl_error_dialog_id"

    fun NavGraphBuilder.webViewDeletionTTScreen(screenLabel: CharSequence) {
        fragment<WebViewDeletionTTFragment>(routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        // The chosen value is passed by copying it into the parameter's defaultValue, so the
        // shared parameter itself stays at NONE.
        return routeComposer.getRoute(parameter.copy(defaultValue = parameters))
    }

    fun getParams(arguments: Bundle): Parameters {
        // Falls back to NONE when the key is absent or holds no Parameters.
        return BundleCompat.getParcelable(arguments, parameter.key, Parameters::class.java) ?: Parameters.NONE
    }

    fun showSslErrorDialog(fragment: Fragment) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.sslErrorDialogParameters.copy(
                    returnKeyId = requestToSslErrorDialogId
                )
            )
        )
    }

    fun listenerSslErrorDialog(fragment: Fragment, onBack: () -> Unit, onConnect: () -> Unit) {
        fragment.setFragmentResultListener(requestToSslErrorDialogId) { _, data ->
            when (AlertBottomDialogRoute.getResultFromBundle(data)) {
                AlertBottomDialogRoute.DialogEvent.Button1Clicked -> onBack()
                null -> Unit
                else -> onConnect()
            }
        }
    }

    @Parcelize
    data class Parameters(
        val ttAccountState: TTAccountState = TTAccountState.NONE,
    ) : Parcelable {

        companion object {
            val NONE = Parameters()
        }
    }
}
