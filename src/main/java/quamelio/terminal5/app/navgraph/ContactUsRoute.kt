/*
 * Registers the contact screen fragment in a navigation graph and builds the route used to reach
 * it, both from one RouteComposer so the registered template and the navigation route match.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment

import quamelio.terminal5.app.screens.intro.contact_us.ContactUsFragment

object ContactUsRoute {
    private val routeName = "contact_us_screen"

    private val routeComposer = RouteComposer(routeName)

    val routeTemplate get() = routeComposer.routeTemplate

    fun NavGraphBuilder.contactUsScreen(screenLabel: CharSequence) {
        fragment<ContactUsFragment>(routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    fun getNavigationRoute() = routeComposer.getRoute()
}
