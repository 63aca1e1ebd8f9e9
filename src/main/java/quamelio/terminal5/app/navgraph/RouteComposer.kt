/*
 * Builds navigation route strings from a name and an ordered list of typed parameters.
 * routeTemplate gives the placeholder pattern that a destination registers. getRoute gives a
 * concrete route by writing each parameter's serialized value in the same order. Callers override
 * values by passing parameters whose key matches an existing one.
 */
package quamelio.terminal5.app.navgraph

import androidx.navigation.NavType

data class RouteComposer(
    val routeName: String,
    val parameters: List<Parameter<*>> = emptyList()
) {

    data class Parameter<D>(
        val key: String,
        val navType: NavType<D>,
        val defaultValue: D,
    ) {
        /**
         * Serializes defaultValue through the NavType, so a caller sends a different value by
         * copying the Parameter with a new default.
         */
        val serializedValue: String
            get() = navType.serializeAsValue(defaultValue)
    }

    // Route pattern with a "{key}" placeholder for each parameter
    val routeTemplate by lazy {
        buildString {
            append(routeName)
            parameters.forEach { parameter ->
                append("/{${parameter.key}}")
            }
        }
    }

    fun getParameters(vararg newParameters: Parameter<*>): List<Parameter<*>> {
        return if (newParameters.isEmpty()) {
            parameters
        } else {
            // Keeps the original order and count. A replacement whose key matches no parameter is
            // ignored, and when keys repeat, the first match wins.
            parameters.map { parameter ->
                newParameters.find { newParameter ->
                    newParameter.key == parameter.key
                } ?: parameter
            }
        }
    }

    // The route with every parameter at its default value
    val route: String get() = getRoute()

    fun getRoute(vararg newParameters: Parameter<*>): String {
        val parameters = getParameters(*newParameters)
        return buildString {
            append(routeName)
            parameters.forEach { parameter ->
                append("/${parameter.serializedValue}")
            }
        }
    }
}
