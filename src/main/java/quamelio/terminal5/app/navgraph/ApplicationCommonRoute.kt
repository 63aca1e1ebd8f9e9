/*
 * Shared navigation helpers: two toolbar flags defined as boolean route parameters and read back
 * from argument bundles, a back-stack lookup that tries several routes in turn, and two navigation
 * wrappers. One wrapper applies default animation options. The other logs any navigation failure
 * and, for one kind of failure, shows an alert dialog instead.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import quamelio.terminal5.app.dialogs.alert.AlertBottomDialog
import timber.log.Timber

/**
 * Both toolbar flags default to false, so a route that omits them shows the toolbar and its back
 * arrow.
 */
val isToolbarHiddenParam = RouteComposer.Parameter(isToolbarHiddenParamKey, NavType.BoolType, false)
val isToolbarBackArrowHiddenParam =
    RouteComposer.Parameter(isToolbarBackArrowHiddenParamKey, NavType.BoolType, false)
private const val isToolbarHiddenParamKey = "is_toolbar_hidden_param"
private const val isToolbarBackArrowHiddenParamKey = "is_toolbar_back_arrow_hidden_param"

/**
 * A null bundle and a missing key both read as false, matching the parameter default.
 */
fun Bundle?.getArgumentIsToolbarHidden(): Boolean {
    return this?.getBoolean(isToolbarHiddenParam.key) ?: false
}

fun Bundle?.getArgumentIsToolbarBackArrowHidden(): Boolean {
    return this?.getBoolean(isToolbarBackArrowHiddenParam.key) ?: false
}

/**
 * Find the first backstack entry of a route contained in the given [routes].
 * Search is done in the order routes are given.
 */
fun NavController.firstBackStackEntry(vararg routes: String): NavBackStackEntry? {
    // getBackStackEntry throws when no entry matches, so each failure is swallowed and the next
    // route is tried. For example, with routes (A, B) and only B on the stack, B's entry is
    // returned; if neither is there, the result is null.
    for (route in routes) {
        runCatching { getBackStackEntry(route) }
            .onSuccess { return it }
    }
    return null
}

fun NavController.navigateAnimated(
    route: String,
    navOptions: NavOptions? = getDefaultAnimationOptions(),
    navigatorExtras: Navigator.Extras? = null,
) {
    navigate(route, navOptions, navigatorExtras)
}

fun Fragment.tryNavigate(
    route: String,
    bundle: Bundle,
    resultKey: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
) {
    // Every failure is logged. Only an IllegalStateException, which findNavController throws when
    // the fragment has no NavController, shows the alert, tagged with resultKey in the parent
    // fragment manager.
    kotlin.runCatching {
        val navController = findNavController()
        navController.navigate(route, navOptions, navigatorExtras)
    }.onFailure { t ->
        Timber.e(t)
        if (t is IllegalStateException) {
            AlertBottomDialog().apply {
                // bundle becomes the alert's arguments, not navigation arguments.
                this.arguments = bundle
                this.show(this@tryNavigate.parentFragmentManager, resultKey)
            }
        }
    }
}
