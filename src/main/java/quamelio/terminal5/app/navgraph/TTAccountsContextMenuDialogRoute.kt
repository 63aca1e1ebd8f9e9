/*
 * Registers the account context menu as a dialog destination and carries data both ways. A
 * Parameters object goes into the dialog through its arguments, and a DialogResult comes back to
 * the caller inside a Bundle. The route comes from a RouteComposer that holds a single parcelable
 * parameter. Results use their own key, separate from the argument key.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.dialogs.ttaccounts_context_menu.TTAccountsContextMenuDialog
import quamelio.terminal5.models.TTAccountState

object TTAccountsContextMenuDialogRoute {
    /* }}Route{{ */
    private const val routeName = "tt_accounts_context_menu_dialog"

    @Parcelize
    data class Parameters(val returnKeyId: String, val account: TTAccountState, val isCabinetConnectionUsed: Boolean = false) : Parcelable {
        /**
         * NONE has an empty returnKeyId and TTAccountState.NONE, and is the fallback whenever the
         * arguments lack parameters.
         */
        companion object { val NONE = Parameters("", TTAccountState.NONE) }
    }
    private const val dialogParamsKey = "dialog_params"
    private val dialogParameters = RouteComposer.Parameter(dialogParamsKey, ParcelableNavType(Parameters::class.java, Parameters.NONE), Parameters.NONE)

    private val routeComposer = RouteComposer(routeName, listOf<RouteComposer.Parameter<*>>(dialogParameters))

    fun NavGraphBuilder.ttAccountContextMenuDialog() {
        val builder = DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            routeComposer.routeTemplate,
            TTAccountsContextMenuDialog::class
        )
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }

    /**
     * Calling with no argument builds a route that carries NONE, copying the parameter so the
     * shared template keeps its own default.
     */
    fun getNavigationRoute(parameters: Parameters = Parameters.NONE) = routeComposer.getRoute(dialogParameters.copy(defaultValue = parameters))

    /**
     * Unlike the share screen's reader, this needs a non-null Bundle, and only a missing entry
     * falls back to NONE.
     */
    fun getParams(arguments: Bundle): Parameters =
        BundleCompat.getParcelable(arguments, dialogParameters.key, Parameters::class.java) ?: Parameters.NONE

    /* }}Dialog data object{{ */
    @Parcelize
    enum class DialogEvent : Parcelable { DialogClosed, EnableOrDisableNotifications, EditAccount, ShareViaQrCode, DeleteAccount, ClearPassword, RemoveAccountFromTheApp }
    @Parcelize
    data class DialogResult(val account: TTAccountState, val dialogEvent: DialogEvent) : Parcelable {
        /**
         * CLOSED pairs DialogClosed with an empty account state, giving a ready value for a
         * dismissal result.
         */
        companion object { val CLOSED = DialogResult(TTAccountState.NONE, DialogEvent.DialogClosed) }
    }

    private const val dialogResults = "dialog_results"

    /**
     * The write here and the read in getResultFromBundle must use the same dialogResults key.
     */
    fun putResultToBundle(result: DialogResult) = Bundle().apply {
        putParcelable(dialogResults, result)
    }

    /**
     * Returns null when the Bundle holds no result under this key, so callers must handle that
     * case.
     */
    fun getResultFromBundle(result: Bundle) = BundleCompat.getParcelable(result, dialogResults, DialogResult::class.java)
}
