/*
 * Registers the e-wallet info fragment in a navigation graph and builds the route used to reach
 * it, both from one RouteComposer so the registered template, its arguments and the navigation
 * route match.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment

import quamelio.terminal5.app.screens.ewalletinfo.EWalletInfoFragment

object EWalletInfoRoute {
    private val routeName = "ewallet_info_screen"

    private val routeComposer = RouteComposer(routeName)
    private val routeTemplate get() = routeComposer.routeTemplate

    fun NavGraphBuilder.eWalletInfoScreen(screenLabel: CharSequence) {
        fragment<EWalletInfoFragment>(routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    fun getNavigationRoute() = routeComposer.getRoute()
}
