/*
 * Registers the new-account agreements screen with one Parcelable argument that carries the
 * account creation parameters, the agreement list and the main account number between screens.
 * Params writes itself to a Parcel field by field, and CREATOR reads the fields back in the same
 * order, so the two must change together. getNavigationRoute builds a route holding a given
 * Params, and getArgumentCreateAccount reads it back from the destination's arguments Bundle.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import lv.dradanex.core.cabinet.models.configuration.TradingCreateParams
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import quamelio.terminal5.app.screens.new_account.AgreementsNewAccountFragment

object AgreementsNewAccountRoute {
    private const val routeName = "agreements_new_account_screen"

    private const val agreementsParamsKey = "agreements_param"
    /**
     * The argument defaults to Params.NONE, so the screen can be reached without explicit
     * parameters.
     */
    private val agreementsParameters = RouteComposer.Parameter(
        agreementsParamsKey,
        ParcelableNavType(Params::class.java, Params.NONE),
        Params.NONE,
    )
    private val routeComposer = RouteComposer(routeName, listOf(agreementsParameters))

    fun NavGraphBuilder.agreementsNewAccountScreen(
        screenLabel: CharSequence
    ) {
        fragment<AgreementsNewAccountFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)
        }
    }

    data class Params(
        val createParams: TradingCreateParams = TradingCreateParams.NONE,
        val listAgreements: List<TtAccountAgreement> = emptyList(),
        val cabinetMainAccountNumber: String = "",
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
                override fun createFromParcel(parcel: Parcel): Params {
                    val createParams = parcel.readParcelable<TradingCreateParams>(Params::class.java.classLoader)
                    // The count written by writeToParcel sizes the list; for three agreements,
                    // three readParcelable calls follow.
                    val listAgreementsSize = parcel.readInt()
                    val listAgreements = ArrayList<TtAccountAgreement?>(listAgreementsSize)
                    for (i in 0 until listAgreementsSize) {
                        listAgreements.add(parcel.readParcelable<TtAccountAgreement>(Params::class.java.classLoader))
                    }
                    val cabinetMainAccountNumber = parcel.readString()
                    // The !! operators throw NullPointerException if the parcel held null for the
                    // create params or the account number.
                    @Suppress("UNCHECKED_CAST")
                    return Params(createParams!!, listAgreements as List<TtAccountAgreement>, cabinetMainAccountNumber!!)
                }

                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }

            val NONE: Params = Params()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(createParams, flags)
            dest.writeInt(listAgreements.size)
            listAgreements.forEach{
                dest.writeParcelable(it, flags)
            }
            dest.writeString(cabinetMainAccountNumber)
        } // end writeToParcel
    }

    fun routeToResultCreateAccount(fragment: Fragment, params: ResultCreateAccountRoute.ParamsResultCreate) {
        val controller = fragment.findNavController()
        controller.navigate(ResultCreateAccountRoute.getNavigationRoute(params)) {
            // Before the result screen is shown, the back stack is popped to the first entry
            // matching the accounts route template, keeping that entry; if no entry matches,
            // nothing is popped.
            controller.firstBackStackEntry(AccountsRoute.routeTemplate)?.destination?.route?.let { popUpTo(it) {
                inclusive = false
            } }
        }
    }

    /**
     * A copy of the parameter with the given Params as its default is handed to getRoute; calling
     * with no argument passes Params.NONE.
     */
    fun getNavigationRoute(
        parameters: Params = Params.NONE,
    ) = routeComposer.getRoute(agreementsParameters.copy(defaultValue = parameters))

    /**
     * A null Bundle or a missing key yields Params.NONE rather than null.
     */
    fun Bundle?.getArgumentCreateAccount() : AgreementsNewAccountRoute.Params {
        return this?.let { BundleCompat.getParcelable(it, agreementsParamsKey, AgreementsNewAccountRoute.Params::class.java) } ?: AgreementsNewAccountRoute.Params.NONE
    }

}
