/*
 * Registers the broker-choice screen as a destination without arguments and provides navigation
 * out of it. Picking a broker opens the e-wallet log-in screen with autologin data for that
 * broker. The back stack is trimmed so that log-in screens do not pile up. Shared helpers open the
 * about and journal screens with default animations.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import quamelio.terminal5.app.screens.choose_broker.ChooseBrokerFragment

object ChooseBrokerRoute {

    private const val routeName = "choose_broker_screen"
    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.chooseBrokerScreen(screenLabel: CharSequence) {
        fragment<ChooseBrokerFragment>(routeComposer.routeTemplate) {
            label = screenLabel
        }
    }

    /**
     * The route takes no parameters, so the composed route is used as is.
     */
    fun getNavigationRoute(): String = routeComposer.route

    /**
     * The back-stack lookups run inside the options builder against the stack as it stands before
     * this navigation. If neither a log-in entry nor an accounts entry is found, nothing is
     * popped. The NavController is returned so the caller can go on using it.
     */
    fun routeToLoginEwallet(fragment: Fragment, broker: BrokerServersConfiguration): NavController {
        val nav = fragment.findNavController()
        nav.navigate(
            route = LogInToRoute.getNavigationRouteToLogInToEWallet(
                true,
                LogInToRoute.AutologinParams(broker = broker)
            ),
            builder = {
                // Replace an existing log-in screen, otherwise pop back to the accounts screen
                val popUpToDestRoute =
                    nav.firstBackStackEntry(LogInToRoute.routeTemplateLogInToEWallet)?.destination?.route
                if (popUpToDestRoute != null)
                    popUpTo(popUpToDestRoute) { inclusive = true }
                else
                    (nav.firstBackStackEntry(AccountsRoute.routeTemplate)?.destination?.route)?.let { popUpTo(it) {inclusive = false} }
            }
        )
        return nav
    }

    fun routeToAbout(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
    }

    fun routeToJournal(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
    }
}
