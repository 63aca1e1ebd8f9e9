/*
 * Registers the agreements screen with the toolbar and back arrow hidden by default, and lets that
 * screen ask for and react to a close-application confirmation. showCloseApplicationDialog opens
 * the alert dialog with a return key specific to this screen, and
 * listenerCloseApplicationDialogResult listens for results under that same key.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.agreements.AgreementsFragment

object AgreementsRoute {

    private const val routeName = "agreements_screen"
    /**
     * The shared toolbar parameters are copied with true defaults, so the shared definitions
     * themselves are left unchanged.
     */
    private val routeComposer = run {
        val parameters = listOf(
                isToolbarHiddenParam.copy(defaultValue = true),
                isToolbarBackArrowHiddenParam.copy(defaultValue = true),
        )
        RouteComposer(routeName, parameters)
    }

    fun NavGraphBuilder.agreementsScreen() {
        fragment<AgreementsFragment>(routeComposer.routeTemplate) {
            arguments(routeComposer.parameters)
        }
    }

    val navigationRoute
        get() = routeComposer.route

    private const val closeAppDialogId = "agreements_closeAppDialog"

    fun showCloseApplicationDialog(fragment: Fragment) {
        val alertBottomDialogRouteParams = AlertBottomDialogRoute.closeAppDialogParameters.copy(returnKeyId = closeAppDialogId)
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(alertBottomDialogRouteParams))
    }

    fun listenerCloseApplicationDialogResult(fragment: Fragment, onCloseApplication: () -> Unit) {
        fragment.setFragmentResultListener(closeAppDialogId) { _, bundle ->
            val result = AlertBottomDialogRoute.getResultFromBundle(bundle)
            when(result) {
                // Only the second button triggers onCloseApplication; every other event is
                // ignored.
                AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onCloseApplication()
                else -> { }
            }
        }
    }
}
