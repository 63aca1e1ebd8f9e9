/*
 * Registers the navigation destination for the account-creation result screen and moves a
 * ParamsResultCreate value in and out of it. resultCreateAccountScreen registers
 * ResultCreateAccountFragment under the composer's placeholder route with one typed argument.
 * getNavigationRoute fills that argument's slot with a serialized value, and
 * getArgumentResultCreateAccount reads the value back from the fragment's arguments bundle.
 * loginToTT then passes fields of the result on to AccountsRoute.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.get
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import quamelio.terminal5.app.screens.new_account.ResultCreateAccountFragment

object ResultCreateAccountRoute {

    private const val routeName = "result_create_account_screen"
    private const val agreementsParamsKey = "result_create_account_param"

    /**
     * The single route argument. Its default, NONE, is what the destination falls back to and what
     * getNavigationRoute sends when called without a value.
     */
    private val agreementsParameters = RouteComposer.Parameter(
        agreementsParamsKey, ParcelableNavType(
            ParamsResultCreate::class.java,
            ParamsResultCreate.NONE
        ), ParamsResultCreate.NONE
    )

    private val routeComposer = RouteComposer(
        routeName = routeName,
        parameters = listOf(agreementsParameters)
    )

    fun NavGraphBuilder.resultCreateAccountScreen(screenLabel: CharSequence) {
        val routeComposer = routeComposer
        destination(
            FragmentNavigatorDestinationBuilder(
                provider[FragmentNavigator::class],
                routeComposer.routeTemplate,
                ResultCreateAccountFragment::class
            ).apply {
                label = screenLabel
                // Declares each composer parameter as a non-nullable argument with its type and
                // default, through the extension in RouteComposerKt.
                arguments(routeComposer.parameters)
            }
        )
    }

    @Parcelize
    data class ParamsResultCreate(
        val params: TradingCreateParams,
        val result: TradingCreate,
        val cabinetMainAccountNumber: String
    ) : Parcelable {

        companion object {

            /**
             * Fallback value used when no value was passed or the bundle lacks one. Its account
             * number is an empty string.
             */
            val NONE = ParamsResultCreate(
                TradingCreateParams.NONE,
                TradingCreate.NONE,
                ""
            )
        }
    }

    fun getNavigationRoute(parameters: ParamsResultCreate = ParamsResultCreate.NONE): String {
        // Passes the value in as a copy of the parameter's default, so getRoute serializes it
        // instead of NONE and yields the route name followed by one serialized segment.
        return routeComposer.getRoute(agreementsParameters.copy(defaultValue = parameters))
    }

    fun Bundle?.getArgumentResultCreateAccount(): ParamsResultCreate {
        // A null bundle, or one with no matching entry, yields NONE rather than null, so callers
        // never receive null.
        return this?.let { BundleCompat.getParcelable(it, agreementsParamsKey, ParamsResultCreate::class.java) }
            ?: ParamsResultCreate.NONE
    }

    fun loginToTT(fragment: Fragment, params: ParamsResultCreate) {
        // tradingAccountKey is turned into text through the string template before it goes into
        // the accounts route.
        fragment.findNavController().navigate(
            AccountsRoute.getNavigationRoute(
                "${params.result.tradingAccountKey}",
                params.result.tradingPlatformName,
                params.cabinetMainAccountNumber,
                params.result.accountNumber
            )
        )
    }
}
