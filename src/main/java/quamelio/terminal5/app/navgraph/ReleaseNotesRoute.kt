/*
 * Declares the release notes fragment destination, which has no route parameters. It exposes the
 * route template and the runtime route, both taken from one RouteComposer.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.release_notes.ReleaseNotesFragment

object ReleaseNotesRoute {

    private const val routeName = "release_notes_screen"

    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.releaseNotesScreen(screenLabel: CharSequence) {
        fragment<ReleaseNotesFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    val routeTemplate: String
        get() = routeComposer.routeTemplate

    /**
     * This getter calls getRoute with no parameters each time it is read, rather than caching a
     * string.
     */
    val navigationRoute: String
        get() = routeComposer.getRoute()


}
