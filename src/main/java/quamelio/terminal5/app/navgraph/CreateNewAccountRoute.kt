/*
 * Registers the account-creation fragment and offers two exits from it: forward to the agreements
 * screen, or on to the result screen while trimming the back stack down to the accounts screen.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import androidx.navigation.NavGraphBuilder

import quamelio.terminal5.app.screens.new_account.CreateNewAccountFragment

object CreateNewAccountRoute {
    private val routeName = "create_new_account_screen"

    private val routeComposer = RouteComposer(routeName)
    private val routeTemplate get() = routeComposer.routeTemplate

    fun NavGraphBuilder.createNewAccountScreen(screenLabel: CharSequence) {
        fragment<CreateNewAccountFragment>(routeTemplate) {
            label = screenLabel
        }
    }

    fun getNavigationRoute() = routeName

    fun routeToAgreementNewAccount(fragment: Fragment, params: AgreementsNewAccountRoute.Params) {
        fragment.findNavController().navigateAnimated(AgreementsNewAccountRoute.getNavigationRoute(params))
    }

    fun routeToResultCreateAccount(fragment: Fragment, params: ResultCreateAccountRoute.ParamsResultCreate) {
        val navController = fragment.findNavController()
        // If an accounts entry is on the back stack, every entry above it is popped before the
        // result screen is pushed, and the accounts entry itself stays because inclusive is false;
        // if none is found, nothing is popped.
        navController.navigate(ResultCreateAccountRoute.getNavigationRoute(params)) {
            navController.firstBackStackEntry(AccountsRoute.routeTemplate)
                ?.destination?.route?.let { popUpTo(it) { inclusive = false } }
        }
    }
}
