/*
 * Registers the about screen as a fragment destination and offers helpers that move from a
 * fragment to the app info, release notes, contact-us and license agreement screens. Each helper
 * gets the fragment's NavController and calls navigateAnimated with the target route object's
 * navigation route, so this object depends only on the other routes' public route values.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.about.AboutFragment

object AboutRoute {

    private const val routeName = "about_screen"
    private val routeComposer = RouteComposer(routeName)

    val routeTemplate
        get() = routeComposer.routeTemplate

    fun NavGraphBuilder.aboutScreen(
        screenLabel: CharSequence
    ) {
        fragment<AboutFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    val navigationRoute
        get() = routeComposer.route

    fun routeToAppInfo(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AppInfoRoute.navigationRoute)
    }

    fun routeReleaseNotes(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(ReleaseNotesRoute.navigationRoute)
    }

    /**
     * ContactUsRoute supplies its route through a function rather than a property, called here
     * with no arguments.
     */
    fun routeContactUs(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(ContactUsRoute.getNavigationRoute())
    }

    fun routeAboutLicenseAgreement(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AboutLicenseAgreementRoute.navigationRoute)
    }
}
