/*
 * Defines two destinations, brokers and servers, that both host BrokersServersFragment and share
 * one parcelable Parameters argument. getNavigationRoute chooses the destination from
 * chooseCabinetApi and builds the route carrying the caller's Parameters. The fragment reads those
 * Parameters back with getArgument. It hands the chosen BrokerServersConfiguration back through a
 * bundle that putResultToBundle writes and getResultFromBundle reads under the same key.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import quamelio.terminal5.app.screens.brokers_servers.BrokersServersFragment

object BrokersServersRoute {

    private const val routeBrokers = "brokers_fragment"
    private const val routeServers = "servers_fragment"

    private const val dialogParamsKey = "dialog_params"
    private const val dialogResult = "dialog_results"

    /**
     * One parameter definition serves both routes. Parameters.NONE is the default for both the nav
     * type and the argument.
     */
    private val parameter = RouteComposer.Parameter(
        dialogParamsKey,
        ParcelableNavType(Parameters::class.java, Parameters.NONE),
        Parameters.NONE
    )
    private val routeComposerBroker = RouteComposer(routeBrokers, listOf(parameter))
    private val routeComposerServer = RouteComposer(routeServers, listOf(parameter))

    fun NavGraphBuilder.brokersScreen(screenLabel: CharSequence) {
        fragment<BrokersServersFragment>(routeComposerBroker.routeTemplate) {
            label = screenLabel
            arguments(routeComposerBroker.parameters)
        }
    }

    fun NavGraphBuilder.serverScreen(screenLabel: CharSequence) {
        fragment<BrokersServersFragment>(routeComposerServer.routeTemplate) {
            label = screenLabel
            arguments(routeComposerServer.parameters)
        }
    }

    /**
     * The caller's value goes in as a copy of the shared parameter with defaultValue replaced,
     * which leaves the stored parameter untouched. chooseCabinetApi true selects the brokers
     * route; false, including NONE, selects the servers route.
     */
    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String =
        if (parameters.chooseCabinetApi)
            routeComposerBroker.getRoute(
                parameter.copy(defaultValue = parameters)
            ) else
            routeComposerServer.getRoute(
                parameter.copy(defaultValue = parameters)
            )

    /**
     * Returns NONE when the bundle is null or holds no Parameters under dialogParamsKey, so
     * callers never receive null.
     */
    fun Bundle?.getArgument(): Parameters {
        return this?.let {
            BundleCompat.getParcelable(
                it,
                dialogParamsKey,
                Parameters::class.java
            )
        } ?: Parameters.NONE
    }

    /**
     * The result is stored under dialogResult. getResultFromBundle reads that same key and returns
     * null when nothing was stored.
     */
    fun putResultToBundle(result: BrokerServersConfiguration) =
        Bundle().apply { putParcelable(dialogResult, result) }

    fun getResultFromBundle(result: Bundle) =
        BundleCompat.getParcelable(result, dialogResult, BrokerServersConfiguration::class.java)

    fun routeToAbout(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
    }

    fun routeToJournal(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
    }

    @Parcelize
    data class Parameters(
        val returnKeyId: String,
        val chooseCabinetApi: Boolean = false
    ) : Parcelable {
        companion object {
            /**
             * This is the fallback whenever no Parameters are supplied or found. Its
             * chooseCabinetApi is false, so routing with it leads to the servers screen.
             */
            val NONE = Parameters("", false)
        }
    }
}
