/*
 * Registers the license agreement screen as a fragment destination and exposes its route strings,
 * both taken from one RouteComposer built from the fixed route name with no extra parameters.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.license_agreement.AboutLicenseAgreementFragment

object AboutLicenseAgreementRoute {

    private const val routeName = "about_license_agreement_screen"
    private val routeComposer = RouteComposer(routeName)

    val routeTemplate
        get() = routeComposer.routeTemplate

    fun NavGraphBuilder.aboutLicenseAgreementScreen(
        screenLabel: CharSequence
    ) {
        fragment<AboutLicenseAgreementFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    /**
     * AboutRoute.routeAboutLicenseAgreement passes this value to navigateAnimated to open the
     * screen.
     */
    val navigationRoute
        get() = routeComposer.route

}
