/*
 * Registers two destinations that both open SignInFlowFragment, one for creating an account and
 * one for logging in, told apart by a boolean route parameter. Both routes use copies of one
 * parameter that differ only in default value, and the fragment reads the flag back from its
 * arguments. The routeTo functions move from the sign-in flow to neighbouring screens with
 * navigateAnimated.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import quamelio.terminal5.app.screens.signin.SignInFlowFragment

object SignInFlowRoute {
	private const val routeCreateNewAccountName = "sign_in_flow_create_new_account_screen"
	private const val routeLogInName = "sign_in_flow_log_in_screen"

	private const val isCreateNewAccountParamKey = "is_create_new_account_param"
	private val isCreateNewAccountParam = RouteComposer.Parameter(
		isCreateNewAccountParamKey, NavType.BoolType, false
	)

	/**
	 * Both composers share one key, so the fragment reads the same argument whichever route opened
	 * it.
	 */
	private val routeComposerCreateNewAccount = RouteComposer(
		routeCreateNewAccountName, listOf(isCreateNewAccountParam.copy(defaultValue = true))
	)
	private val routeComposerLogIn = RouteComposer(
		routeLogInName, listOf(isCreateNewAccountParam.copy(defaultValue = false))
	)

	fun NavGraphBuilder.signInFlowCreateNewAccountScreen(screenLabel: CharSequence) {
		fragment<SignInFlowFragment>(routeComposerCreateNewAccount.routeTemplate) {
			label = screenLabel
			// Only this destination declares the argument. The log-in destination relies on the
			// reader below falling back to false.
			argument(isCreateNewAccountParamKey) {
				type = NavType.BoolType
			}
		}
	}

	fun NavGraphBuilder.signInFlowLogInScreen(screenLabel: CharSequence) {
		fragment<SignInFlowFragment>(routeComposerLogIn.routeTemplate) {
			label = screenLabel
		}
	}

	/**
	 * These getters ask the composer each time they are read.
	 */
	val navigationRouteToCreateNewAccount: String get() = routeComposerCreateNewAccount.route
	val navigationRouteToLogIn: String get() = routeComposerLogIn.route
	fun Bundle?.getArgumentIsCreateNewAccount(): Boolean {
		// A null bundle or a missing key both give false.
		return this?.getBoolean(isCreateNewAccountParamKey) ?: false
	}

	/**
	 * findNavController only works while the fragment sits in a navigation host.
	 */
	fun routeToChooseBroker(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(ChooseBrokerRoute.getNavigationRoute())
	}

	fun routeToChooseServer(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(ChooseTTServerRoute.getNavigationRoute())
	}

	fun routeToLogInToEWallet(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(LogInToRoute.getNavigationRouteToLogInToEWallet())
	}

	fun routeToLogInToTT(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(LogInToRoute.getNavigationRouteToLogInToTT())
	}

	fun routeToAbout(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
	}

	fun routeToJournal(fragment: Fragment) {
		fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
	}
}
