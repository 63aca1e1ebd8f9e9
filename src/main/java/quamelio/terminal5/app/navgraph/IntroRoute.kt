/*
 * Defines the intro screen's route and the navigation that leaves it. The screen is registered
 * with both toolbar flags defaulting to true, and helper methods send the user to the sign-in,
 * language, about and journal screens. It also opens the shared alert bottom sheet as a close-app
 * prompt and listens for its answer. Both of these use closeAppDialogId, which ties the dialog's
 * result to this listener.
 */
package quamelio.terminal5.app.navgraph

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.intro.IntroFragment

object IntroRoute {
    private val routeName = "intro_screen"
    private val closeAppDialogId = "intro_screen_closeAppDialog"

    private val routeComposer = RouteComposer(
        routeName = routeName,
        parameters = listOf(
            isToolbarHiddenParam.copy(defaultValue = true),
            isToolbarBackArrowHiddenParam.copy(defaultValue = true)
        )
    )

    val routeTemplate: String get() {
        return routeComposer.routeTemplate
    }

    fun NavGraphBuilder.introScreen(screenLabel: CharSequence) {
        fragment<IntroFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    val navigationRoute: String get() {
        return routeComposer.getRoute()
    }

    fun routeToSingInFlowCreateNewAccount(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(SignInFlowRoute.navigationRouteToCreateNewAccount)
    }

    fun routeToSignInFlowLogIn(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(SignInFlowRoute.navigationRouteToLogIn)
    }

    fun routeToLanguage(fragment: Fragment) {
        // Unlike the other helpers, this uses plain navigate rather than navigateAnimated.
        fragment.findNavController().navigate(LanguageRoute.navigationRoute)
    }

    fun routeToAbout(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
    }

    fun routeToJournal(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
    }

    fun showCloseApplicationDialog(fragment: Fragment) {
        // returnKeyId is set to closeAppDialogId, so the answer comes back under the key
        // listenerCloseApplicationDialogResult listens on.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.closeAppDialogParameters.copy(returnKeyId = closeAppDialogId)
            )
        )
    }

    fun listenerCloseApplicationDialogResult(fragment: Fragment, onCloseApplication: () -> Unit) {
        fragment.setFragmentResultListener(closeAppDialogId) { _, bundle ->
            if (AlertBottomDialogRoute.getResultFromBundle(bundle) == AlertBottomDialogRoute.DialogEvent.Button2Clicked) {
                onCloseApplication()
            }
        }
    }

}
