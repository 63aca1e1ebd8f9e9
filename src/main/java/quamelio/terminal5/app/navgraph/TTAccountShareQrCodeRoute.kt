/*
 * Registers a fragment destination for the QR code sharing screen in a navigation graph, and
 * builds routes to it that carry optional tts, login and password values in one parcelable
 * parameter. The route template and the declared arguments come from the same RouteComposer that
 * builds navigation routes. The fragment reads its values back from its arguments Bundle under the
 * same key.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.screens.ttqrcode.TTAccountShareQrCodeFragment

object TTAccountShareQrCodeRoute {
    /* }}Route{{ */
    private const val routeName = "tt_account_share_qr_code_screen"

    private const val paramsKey = "tt_account_share_qr_code_param"

    @Parcelize
    data class Parameters(val tts: String? = null, val login: String? = null, val password: String? = null) : Parcelable {
        companion object { val NONE = Parameters() }
    }
    /**
     * The parameter's default is NONE, so an absent argument reads back as all-null values.
     */
    private val parameters = RouteComposer.Parameter(paramsKey, ParcelableNavType(Parameters::class.java, Parameters.NONE), Parameters.NONE)
    private val routeComposer = RouteComposer(routeName, listOf<RouteComposer.Parameter<*>>(parameters))

    fun NavGraphBuilder.ttAccountShareQrCodeScreen(screenLabel: CharSequence) {
        val builder = FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            routeComposer.routeTemplate,
            TTAccountShareQrCodeFragment::class
        )
        builder.label = screenLabel
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }

    /**
     * Values are passed by copying the shared parameter with them as its default, which leaves the
     * template parameter unchanged.
     */
    fun getNavigationRoute(tts: String? = null, login: String? = null, password: String? = null): String =
        routeComposer.getRoute(parameters.copy(defaultValue = Parameters(tts, login, password)))

    /**
     * A null Bundle and a missing entry both yield NONE, so callers never receive null.
     */
    fun Bundle?.getArgumentCreds(): Parameters =
        this?.let { BundleCompat.getParcelable(it, paramsKey, Parameters::class.java) } ?: Parameters.NONE
}
