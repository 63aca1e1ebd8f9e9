/*
 * Registers the server-choice screen that is part of new-account creation, and provides its two
 * ways out. One is a web view for account registration. The other is the trading-terminal log-in
 * screen opened with autologin data for the chosen broker. Before that log-in screen opens, the
 * back stack is trimmed the same way as for the e-wallet flow.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import fxopen.mobile.trader.R
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import quamelio.terminal5.app.screens.new_account.ChooseTTServerFragment

object ChooseTTServerRoute {

    private const val routeName = "choose_tt_server_screen"
    private val routeComposer = RouteComposer(routeName)

    fun NavGraphBuilder.chooseServerScreen(screenLabel: CharSequence) {
        fragment<ChooseTTServerFragment>(routeComposer.routeTemplate) {
            label = screenLabel
        }
    }

    /**
     * Opens the web view in its CreateAccount mode, titled with the register-account string, at
     * the given URL.
     */
    fun routeToWebView(fragment: Fragment, webUrl: String){
        fragment.findNavController().navigate(
            WebViewRoute.getNavigationRoute(
                WebViewRoute.Parameters(WebViewRoute.WebViewType.CreateAccount, R.string.app_register_account, webUrl)
            )
        )
    }

    /**
     * The lookup checks for a log-in entry first and then for this server screen itself. Because
     * the pop is inclusive, whichever entry is found is removed along with everything above it.
     * With neither, the stack is popped back to the accounts screen; with none of the three,
     * nothing is popped.
     */
    fun routeToAutologinTT(fragment: Fragment, broker: BrokerServersConfiguration) {
        val nav = fragment.findNavController()
        nav.navigate(
            route = LogInToRoute.getNavigationRouteToLogInToTT(
                true,
                LogInToRoute.AutologinParams(broker = broker)
            ),
            builder = {
                // Replace an existing log-in or server screen, otherwise pop back to the accounts screen
                val popUpToDestRoute =
                    nav.firstBackStackEntry(LogInToRoute.routeTemplateLogInToTT, routeComposer.routeTemplate)?.destination?.route
                if (popUpToDestRoute != null)
                    popUpTo(popUpToDestRoute) { inclusive = true }
                else
                    (nav.firstBackStackEntry(AccountsRoute.routeTemplate)?.destination?.route)?.let { popUpTo(it) {inclusive = false} }
            }
        )
    }

    fun getNavigationRoute(): String = routeName
}
