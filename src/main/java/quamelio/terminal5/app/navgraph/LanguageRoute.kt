/*
 * Registers the language settings screen as a fragment destination and exposes the route for
 * navigating to it.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.settings.LanguageFragment

object LanguageRoute {

    private const val routeName = "language_screen"
    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.languageScreen(screenLabel: CharSequence) {
        // Unlike the journal screen, no route arguments are declared here.
        fragment<LanguageFragment>(routeComposer.routeTemplate) {
            label = screenLabel
        }
    }

    val navigationRoute: String get() = routeComposer.route

}
