/*
 * Shared helpers for route objects. Two matching extensions copy each RouteComposer.Parameter onto
 * a fragment or dialog destination as a typed argument with its default.
 * getDefaultAnimationOptions builds NavOptions with one animation resource for each of enter,
 * exit, pop-enter and pop-exit.
 */
@file:JvmName("RouteComposerKt")

package quamelio.terminal5.app.navgraph

import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import fxopen.mobile.trader.R

internal fun FragmentNavigatorDestinationBuilder.arguments(parameters: List<RouteComposer.Parameter<*>>) {
    parameters.forEach { parameter ->
        argument(parameter.key) {
            type = parameter.navType
            // Every argument is declared non-nullable, so each parameter needs a non-null default,
            // such as a NONE value.
            nullable = false
            defaultValue = parameter.defaultValue
        }
    }
}

internal fun DialogFragmentNavigatorDestinationBuilder.arguments(parameters: List<RouteComposer.Parameter<*>>) {
    parameters.forEach { parameter ->
        argument(parameter.key) {
            type = parameter.navType
            // Same rule as the fragment variant: arguments are non-nullable, and a missing value
            // falls back to the parameter's default.
            nullable = false
            defaultValue = parameter.defaultValue
        }
    }
}

fun getDefaultAnimationOptions(): NavOptions {
    return NavOptions.Builder()
        .setEnterAnim(R.anim.enter_from_right)
        .setExitAnim(R.anim.exit_to_left)
        .setPopEnterAnim(R.anim.enter_from_left)
        .setPopExitAnim(R.anim.exit_to_right)
        .build()
}
