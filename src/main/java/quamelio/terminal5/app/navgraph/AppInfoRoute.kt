/*
 * Registers the app info screen as a fragment destination from a RouteComposer with no extra
 * parameters and exposes its route strings. It also offers routeRating, which navigates from a
 * fragment to the ratings screen through navigateAnimated.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.app_info.AppInfoFragment

object AppInfoRoute {

    private const val routeName = "app_info_screen"
    private val routeComposer = RouteComposer(routeName)

    val routeTemplate
        get() = routeComposer.routeTemplate

    fun NavGraphBuilder.appInfoScreen(
        screenLabel: CharSequence
    ) {
        fragment<AppInfoFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    /**
     * AboutRoute.routeToAppInfo navigates to this value.
     */
    val navigationRoute
        get() = routeComposer.route

    fun routeRating(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(RatingsRoute.navigationRoute)
    }

}
