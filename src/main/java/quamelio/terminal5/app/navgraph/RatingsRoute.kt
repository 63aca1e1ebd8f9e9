/*
 * Declares the ratings fragment destination, which has no route parameters. It exposes the
 * destination's template and runtime route, and provides a back action that leaves two entries.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.ratings.RatingsFragment

object RatingsRoute {

    private const val routeName = "ratings_screen"

    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.ratingsScreen(screenLabel: CharSequence) {
        fragment<RatingsFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    val routeTemplate: String
        get() = routeComposer.routeTemplate

    val navigationRoute: String
        get() = routeComposer.getRoute()

    /**
     * Each popBackStack call removes one entry, so two calls drop the ratings screen and the
     * destination below it. A call does nothing and returns false when there is nothing left to
     * pop.
     */
    fun popBack(fragment: Fragment) {
        fragment.findNavController().popBackStack()
        fragment.findNavController().popBackStack()
    }
}
