/*
 * Defines the navigation route for the registration web view screen, whose only route argument is
 * a Parcelable Parameters object. RouteComposer builds one template from the shared parameter.
 * webViewRegistrationTTScreen registers that template in the graph, and getNavigationRoute builds
 * concrete routes from it. getParams reads the arguments back in the fragment. The object also
 * opens an SSL error dialog and maps its result through one shared request key. It also builds the
 * autologin route, which clears earlier login or web view entries from the back stack.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal5.app.screens.registrationtt.WebViewFragment

object WebViewRoute {
    private const val routeName = "registration_tt_web_view_fragment"
    private val paramsKey = "web_view_params_key"

    /**
     * The single argument definition shared by the template and every built route; when nothing is
     * supplied, the argument resolves to Parameters.NONE.
     */
    private val parameter = RouteComposer.Parameter(
        key = paramsKey,
        navType = ParcelableNavType(Parameters::class.java, Parameters.NONE),
        defaultValue = Parameters.NONE,
    )

    private val routeComposer = RouteComposer(
        routeName = routeName,
        parameters = listOf(parameter)
    )

    enum class WebViewType {
        Viewer,
        CreateAccount,
        EditTTAccount,
        ChangePasswordFromLogin,
    }

    data class Parameters(
        val type: WebViewType,
        @StringRes val title: Int? = null,
        val webUrl: String = "",
        val amsLink: TTServersConfiguration.AmsLink = TTServersConfiguration.AmsLink.NONE,
        val server: String = "",
        val login: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back in the same order,
         * so adding or reordering a field means changing both methods together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type.name)
            // Presence flag followed by the value when the title is set
            if (title == null){
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(title)
            }

            dest.writeString(webUrl)
            dest.writeParcelable(amsLink, flags)
            dest.writeString(server)
            dest.writeString(login)
        }

        companion object {
            val NONE = Parameters(
                type = WebViewType.Viewer
            )

            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = Creator()
        }

        class Creator : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // An unknown enum name makes valueOf throw, and a null string fails the non-null
                // assertion, so a parcel from a mismatched layout fails here.
                val type = WebViewType.valueOf(parcel.readString()!!)
                // The presence flag is read first and the title is read only when the flag is
                // nonzero; for example, a flag of 1 followed by a resource id gives that id, and a
                // flag of 0 gives null.
                val title = if (parcel.readInt() == 0) null else parcel.readInt()
                val webUrl = parcel.readString()!!
                val amsLink = parcel.readParcelable<TTServersConfiguration.AmsLink>(Parameters::class.java.classLoader)!!
                val server = parcel.readString()!!
                val login = parcel.readString()!!

                return Parameters(
                    type = type,
                    title = title,
                    webUrl = webUrl,
                    amsLink = amsLink,
                    server = server,
                    login = login,
                )
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls<Parameters>(size)
            }
        }
    }

    /**
     * Registers WebViewFragment under the composed template and declares the parameter so the
     * destination knows the argument's type and default.
     */
    fun NavGraphBuilder.webViewRegistrationTTScreen(
        screenLabel: CharSequence,
    ) {
        fragment<WebViewFragment>(routeComposer.routeTemplate) {
            label = screenLabel
            arguments(routeComposer.parameters)

        }
    }

    fun getNavigationRoute(
        parameters: Parameters = Parameters.NONE,
    ): String {
        // getRoute receives a copy of the shared parameter whose default value is the caller's
        // Parameters, so the shared definition itself stays at NONE.
        return routeComposer.getRoute(parameter.copy(defaultValue = parameters))
    }

    fun getParams(arguments: Bundle): Parameters {
        // A missing or null entry under the key gives NONE rather than null.
        return BundleCompat.getParcelable(arguments, parameter.key, Parameters::class.java) ?: Parameters.NONE
    }

    /**
     * The dialog is given the same return key that listenerSslErrorDialog listens on, which is
     * what links its result back to this fragment.
     */
    fun showSslErrorDialog(fragment: Fragment) {
        fragment.findNavController().navigate(route = AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.sslErrorDialogParameters.copy(
            returnKeyId = requestToSslErrorDialogId,
        )))
    }
    fun listenerSslErrorDialog(fragment: Fragment, onBack: ()->Unit, onConnect: ()->Unit) {
        fragment.setFragmentResultListener(requestToSslErrorDialogId) { _, bundle ->
            val result = AlertBottomDialogRoute.getResultFromBundle(bundle)
             // A null result calls neither callback; Button1Clicked calls onBack, and any other
             // event calls onConnect.
             result?.let {
                 when (it) {
                     AlertBottomDialogRoute.DialogEvent.Button1Clicked -> onBack()
                     else -> onConnect()
                 }
             }
        }
    }

    private val requestToSslErrorDialogId = "registration_tt_request_to_ssl_error_dialog_id"

    fun routeToAutologinTT(
        fragment: Fragment,
        url: String?,
        login: String?,
        password: String?,
    ) {
        val navCtrl = fragment.findNavController()
        // Null url, login or password values are passed on as empty strings.
        val route = LogInToRoute.getNavigationRouteToLogInToTT(
            isLogInWithPassword = true,
            autologinParams = LogInToRoute.AutologinParams(
                url ?: "",
                login ?: "",
                password ?: "",
            )
        )
        navCtrl.navigate(route) {
            // Drop the earliest login or web view screen from the back stack, itself included
            navCtrl.firstBackStackEntry(
                LogInToRoute.routeTemplateLogInToTT, routeComposer.routeTemplate
            )?.let { it.destination.route?.let {
                // If the found entry has no route, popUpTo is never set and the back stack is left
                // as it is.
                popUpTo(route = it, popUpToBuilder = {
                    inclusive = true
                }) }
            }
        }
    }

}
