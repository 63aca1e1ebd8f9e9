package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.BundleCompat
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import fxopen.mobile.trader.R
import kotlinx.parcelize.Parcelize
import quamelio.terminal5.app.dialogs.alert.AlertBottomDialog

/**
 * Source of truth for the AlertBottomDialog: a title, a message and up to three buttons. The
 * answer comes back as a fragment result under Parameters.returnKeyId: the DialogEvent, plus the
 * returnJsonBundle the caller passed in.
 */
object AlertBottomDialogRoute {
    private const val routeName = "alert_bottom_dialog"
    private const val dialogParamsKey = "dialog_params"
    private const val dialogResults = "dialog_results"
    private const val dialogResultsData = "dialog_results_data"

    private val dialogParameters = RouteComposer.Parameter(
        dialogParamsKey,
        ParcelableNavType(Parameters::class.java, Parameters.NONE),
        Parameters.NONE
    )

    private val routeComposer = RouteComposer(routeName, listOf(dialogParameters))

    fun NavGraphBuilder.alertBottomDialog() {
        val builder = DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            routeComposer.routeTemplate,
            AlertBottomDialog::class
        )
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String =
        routeComposer.getRoute(dialogParameters.copy(defaultValue = parameters))

    /**
     * The same parameters as dialog arguments, for a dialog shown without a NavController.
     */
    fun putParams(parameters: Parameters): Bundle = Bundle().apply {
        putParcelable(dialogParamsKey, parameters)
    }

    /**
     * A bundle without parameters gives NONE.
     */
    fun getParams(arguments: Bundle): Parameters =
        BundleCompat.getParcelable(arguments, dialogParamsKey, Parameters::class.java) ?: Parameters.NONE

    fun putResultToBundle(event: DialogEvent, returnJsonBundle: String?): Bundle = Bundle().apply {
        putParcelable(dialogResults, event)
        putString(dialogResultsData, returnJsonBundle)
    }

    /**
     * Null when the bundle holds no event.
     */
    fun getResultFromBundle(result: Bundle): DialogEvent? =
        BundleCompat.getParcelable(result, dialogResults, DialogEvent::class.java)

    /**
     * The returnJsonBundle of the dialog's parameters, unchanged; null when none was given.
     */
    fun getResultDataFromBundle(result: Bundle): String? = result.getString(dialogResultsData)

    @Parcelize
    enum class DialogEvent : Parcelable { DialogClosed, Button1Clicked, Button2Clicked, Button3Clicked }

    @Parcelize
    enum class AlertType : Parcelable { None, Warning, Error }

    /**
     * A resource title or message wins over the string one. A button without text is hidden.
     */
    @Parcelize
    data class Parameters(
        val returnKeyId: String = "",
        @StringRes val title: Int? = null,
        val titleS: String? = null,
        @StringRes val message: Int? = null,
        val messageS: String? = null,
        val isMessageHtml: Boolean = false,
        val alertType: AlertType = AlertType.None,
        @StringRes val buttonText1: Int? = null,
        @DrawableRes val buttonIconStart1: Int? = null,
        @DrawableRes val buttonIconEnd1: Int? = null,
        val buttonStyleNegative1: Boolean = false,
        val buttonStylePrimary1: Boolean = false,
        @StringRes val buttonText2: Int? = null,
        @DrawableRes val buttonIconStart2: Int? = null,
        @DrawableRes val buttonIconEnd2: Int? = null,
        val buttonStyleNegative2: Boolean = false,
        val buttonStylePrimary2: Boolean = false,
        @StringRes val buttonText3: Int? = null,
        @DrawableRes val buttonIconStart3: Int? = null,
        @DrawableRes val buttonIconEnd3: Int? = null,
        val buttonStyleNegative3: Boolean = false,
        val buttonStylePrimary3: Boolean = false,
        val isVerticalButtons: Boolean = false,
        val isCancelable: Boolean = true,
        val returnJsonBundle: String? = null,
    ) : Parcelable {
        companion object {
            val NONE = Parameters()
        }
    }

    // Dialogs shared by several screens. Callers copy them with their own returnKeyId; in each,
    // the second button is the one that goes ahead.

    val errorDialogParameters = Parameters(
        title = R.string.ui_error,
        alertType = AlertType.Error,
        buttonText2 = R.string.ui_ok_btn,
        buttonStylePrimary2 = true
    )

    val closeAppDialogParameters = Parameters(
        title = R.string.app_name,
        message = R.string.ui_exit_application,
        buttonText1 = R.string.ui_no,
        buttonText2 = R.string.ui_yes,
        buttonStylePrimary2 = true
    )

    /**
     * The first button goes back, the second connects in spite of the certificate error.
     */
    val sslErrorDialogParameters = Parameters(
        title = R.string.ui_ssl_error_title,
        alertType = AlertType.Warning,
        buttonText1 = R.string.ui_ssl_error_button_back,
        buttonText2 = R.string.ui_ssl_error_button_connect,
        buttonStyleNegative2 = true,
        isCancelable = false
    )

    val disconnectCabinetAnyway = Parameters(
        message = R.string.msg_warning_force_unbind_device_from_cabinet,
        alertType = AlertType.Warning,
        buttonText1 = R.string.ui_cancel,
        buttonText2 = R.string.ui_disconnect,
        buttonStyleNegative2 = true
    )

    val requestNotification = Parameters(
        message = R.string.push_notification_permission_request,
        buttonText1 = R.string.ui_deny,
        buttonText2 = R.string.ui_permission_allow,
        buttonStylePrimary2 = true
    )

    val enableNotificationInSettings = Parameters(
        message = R.string.ui_visit_settings_to_enable_notifications,
        buttonText1 = R.string.ui_later_btn,
        buttonText2 = R.string.ui_button_go_to_settings,
        buttonStylePrimary2 = true
    )

    val errorChangePassword = Parameters(
        title = R.string.app_name,
        message = R.string.msg_reason_must_change_password,
        alertType = AlertType.Warning,
        buttonText1 = R.string.ui_cancel,
        buttonText2 = R.string.ui_change_password_btn,
        buttonStylePrimary2 = true
    )

    /**
     * With a bound cabinet, removing the passcode also unbinds the device, and the note says so.
     */
    fun getDeletePasscodeConfirmationParameters(isCabinetConnectionExist: Boolean) = Parameters(
        title = R.string.msg_warning_delete_passcode,
        message = if (isCabinetConnectionExist) R.string.msg_warning_delete_passcode_if_cabinet_is_linked_note
        else R.string.msg_warning_delete_passcode_without_linked_cabinet_note,
        alertType = AlertType.Warning,
        buttonText1 = R.string.ui_cancel,
        buttonText2 = R.string.ui_delete,
        buttonStyleNegative2 = true
    )
}
