/*
 * Defines the navigation route for the input bottom sheet. A single Parcelable argument carries
 * the dialog's settings, and a one-string Bundle carries its answer back. Callers build a route
 * with getNavigationRoute, and the graph registers the dialog with inputBottomDialog. The dialog
 * then reads its settings with getParams, and putResultToBundle and getResultFromBundle pack and
 * unpack the result under one shared key.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import fxopen.mobile.trader.R
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.dialogs.input.InputBottomDialog

object InputBottomDialogRoute {
    private val routeName = "input_bottom_dialog"
    private val dialogResults = "dialog_results"
    private val dialogParamsKey = "dialog_params"

    /**
     * The only route argument; its default is NONE, so the dialog falls back to NONE when no
     * settings are given.
     */
    private val dialogParameters = RouteComposer.Parameter(
        key = dialogParamsKey,
        navType = ParcelableNavType(Parameters::class.java, Parameters.NONE),
        defaultValue = Parameters.NONE
    )

    private val routeComposer = RouteComposer(
        routeName = routeName,
        parameters = listOf(dialogParameters)
    )

    fun NavGraphBuilder.inputBottomDialog() {
        dialog<InputBottomDialog>(routeComposer.routeTemplate) {
            arguments(routeComposer.parameters)
        }
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        // The shared parameter is copied with the caller's Parameters as its default, so it stays
        // unchanged and each route carries its own settings.
        return routeComposer.getRoute(
            dialogParameters.copy(
                defaultValue = parameters
            )
        )
    }

    fun getParams(arguments: Bundle): Parameters {
        // A missing argument yields NONE rather than null.
        return BundleCompat.getParcelable(arguments, dialogParameters.key, Parameters::class.java) ?: Parameters.NONE
    }

    fun putResultToBundle(result: String?): Bundle {
        // The string is stored under the same key getResultFromBundle reads. A null result comes
        // back as null, and so does a bundle without the key.
        return Bundle().apply { putString(dialogResults, result) }
    }

    fun getResultFromBundle(result: Bundle): String? {
        return result.getString(dialogResults)
    }

    @Parcelize
    data class Parameters(
        val returnKeyId: String,
        val inputType: InputType,
        @StringRes val title: Int?,
        @StringRes val message: Int? = null,
        val messageS: String? = null,
        val isMessageHtml: Boolean = false,
        @StringRes val buttonSubmitText: Int? = R.string.ui_submit,
        val buttonSubmitStyleNegative: Boolean = false,
        val isCancelable: Boolean = true
    ) : Parcelable {

        companion object {
            val NONE = Parameters(
                returnKeyId = "",
                inputType = InputType.Text,
                title = null
            )
        }

    }

    /**
     * Its returnKeyId is empty, so set a real one with copy before navigating.
     */
    val enterExternalCredsDialogParams = Parameters(
        returnKeyId = "",
        inputType = InputType.ExternalCredsOfEWallet,
        title = R.string.ui_access_code_title
    )

    @Parcelize
    enum class InputType : Parcelable {
        ExternalCredsOfEWallet,
        ExternalCredsOfTT,
        Text,
        NotEmpty
    }

}
