/*
 * Registers the accounts screen in a navigation graph and builds its route, which can carry
 * auto-connect parameters. It also provides helpers that navigate to other screens or open bottom
 * dialogs. Most dialogs come as a show/listener pair that share one private id. The show function
 * passes the id as returnKeyId. The listener registers a fragment result listener under the same
 * id and maps the dialog event to the caller's callbacks. Some pairs round-trip data as a Gson
 * JSON string in returnJsonBundle. Two Parcelable classes carry auto-connect data and
 * finish-application intent between screens.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import fxopen.mobile.trader.R
import java.util.Locale
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.accounts.AccountsFragment
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.models.TTAccountState

object AccountsRoute {
    /**
     * Each show function passes one of these ids as returnKeyId, and its matching listener uses
     * the same id as the result key. A pair must therefore use the same constant, and the ids must
     * stay distinct so that results from one dialog never reach another dialog's callbacks.
     */
    private const val changePasswordDialogId = "accounts_change_password_dialog"
    private const val checkPasscodeScreenId = "accounts_checkPasscodeScreen"
    private const val clearingAllTTAccountPasswordDialogId = "accounts_clearingAllTTAccountPasswordDialog"
    private const val clearingTTAccountPasswordDialogId = "accounts_clearingTTAccountPasswordDialog"
    private const val dialogDisconnectAnywayKey = "accounts_disconnect_anyway_key"
    private const val enableNotificationsInSettingsDialogId = "accounts_enableNotificationsInSettingsDialog"
    /**
     * This key names the navigation argument and is also the key that
     * getArgumentNeedTryingConnectToTTAccount reads and then removes from the arguments bundle.
     */
    private const val needTryingConnectToLastTTAccountParamKey = "accounts_needTryingConnectToLastTTAccountParamKey"
    private const val notAllowedActionDialogId = "accounts_not_allowed_action_dialog"
    private const val removeAllInactiveAccountsDialogId = "accounts_removeAllInactiveAccountsDialog"
    private const val requestCloseAppDialogId = "accounts_requestCloseAppDialog"
    private const val requestDeletingCabTTAccountDialogId = "accounts_requestDeletingCabTTAccountDialog"
    private const val requestRemovingTTAccountDialogId = "accounts_requestRemovingTTAccountDialog"
    private const val requestToNotificationsDialogId = "accounts_requestToNotificationsDialog"
    private const val routeName = "accounts_screen"
    private const val switchEwalletPasswordDialogId = "accounts_switchEwalletPasswordDialog"
    private const val ttAccountContextMenuDialogId = "accounts_ttAccountContextMenuDialog"
    private const val ttAccountSignInMenuDialogId = "accounts_TTAccountSignInMenuDialog"
    private const val ttsLogIn2faRequestDialogId = "accounts_log_in_to_tts_dialog_tts_2fa_request"
    private const val ttsLogInConfirmationDialogId = "accounts_log_in_to_tts_confirmation_dialog"
    private const val ttsLogInSslErrorHandleDialogId = "accounts_log_in_to_tts_dialog_ssl_error"
    private const val wrongCredentialsDialogId = "accounts_wrong_credentials_dialog"

    /**
     * The default is AccountAutoConnectParams.NONE, so a route built without auto-connect data
     * still yields a params object (blank, with isValid false) rather than null.
     */
    private val needTryingConnectToLastTTAccount = RouteComposer.Parameter(
        key = needTryingConnectToLastTTAccountParamKey,
        navType = ParcelableNavType(AccountAutoConnectParams::class.java, AccountAutoConnectParams.NONE),
        defaultValue = AccountAutoConnectParams.NONE
    )

    /**
     * There are three route parameters. The shared toolbar parameters are copied with new
     * defaults: toolbar shown and back arrow hidden. The auto-connect parameter is the third. The
     * same composer supplies the template, the argument definitions and the concrete routes, so
     * all three stay consistent.
     */
    private val routeComposer = RouteComposer(
        routeName, listOf(
            isToolbarHiddenParam.copy(defaultValue = false),
            isToolbarBackArrowHiddenParam.copy(defaultValue = true),
            needTryingConnectToLastTTAccount,
        )
    )

    val routeTemplate: String
        get() = routeComposer.routeTemplate
    
    /**
     * Must run inside a NavGraphBuilder block. It adds an AccountsFragment destination under the
     * composer's template and declares the composer's parameters as its arguments, so routes from
     * getNavigationRoute resolve to it.
     */
    fun NavGraphBuilder.accountsScreen(screenLabel: CharSequence) {
        val builder = FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            routeComposer.routeTemplate,
            AccountsFragment::class
        )
        builder.label = screenLabel
        builder.arguments(routeComposer.parameters)
        destination(builder)
    }
    
    /**
     * A concrete route is built by copying the auto-connect parameter with the given values as its
     * default. When every argument is left at its default, the params equal
     * AccountAutoConnectParams.NONE (data class equality), so the screen sees no account to
     * connect to.
     */
    fun getNavigationRoute (
        accountLogin: String = "",
        ttsAddress: String = "",
        cabinetMainAccountNumber: String = "",
        cabinetAccountNumber: String = "",
        pushMessage: DataPushMessage = DataPushMessage.NONE
    ) : String {
        return routeComposer.getRoute(
            needTryingConnectToLastTTAccount.copy(defaultValue = AccountAutoConnectParams(
                accountLogin = accountLogin,
                ttsAddress = ttsAddress,
                cabinetMainAccountNumber = cabinetMainAccountNumber,
                cabinetAccountNumber = cabinetAccountNumber,
                pushMessage = pushMessage
            ))
        )
    }

    /**
     * Unlike most helpers here, this one uses plain navigate instead of navigateAnimated.
     */
    fun routeToLogInToEWallet(fragment: Fragment) {
        fragment.findNavController().navigate(LogInToRoute.getNavigationRouteToLogInToEWallet())
    }

    /**
     * A null address or login becomes an empty string before it goes into the autologin params, so
     * the login screen never receives null.
     */
    fun routeToLogInToTT(fragment: Fragment, ttsAddress: String? = null, login: String? = null, pushData: DataPushMessage = DataPushMessage.NONE) {
        val navController = fragment.findNavController()
        val params = LogInToRoute.AutologinParams(
            ttsAddress ?: "",
            login ?: "",
            pushData = pushData
        )
        navController.navigate(LogInToRoute.getNavigationRouteToLogInToTT(
            autologinParams = params))
    }

    fun routeToEWalletInfo(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(EWalletInfoRoute.getNavigationRoute())
    }

    fun routeToCreateTTAccount(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(CreateNewAccountRoute.getNavigationRoute())
    }

    fun routeToModificationTTAccount(fragment: Fragment, ttAccountState: TTAccountState) {
        fragment.findNavController().navigateAnimated(ModificationTTWebViewRoute.getNavigationRoute(ModificationTTWebViewRoute.Parameters(ttAccountState)))
    }

    fun routeToDeletionTTAccount(fragment: Fragment, ttAccountState: TTAccountState) {
        fragment.findNavController().navigateAnimated(DeletionTTWebViewRoute.getNavigationRoute(DeletionTTWebViewRoute.Parameters(ttAccountState)))
    }

    /**
     * Address, login and password are passed unchanged to the QR code route. Any of them may be
     * null.
     */
    fun routeToTTAccountShareQrCode(fragment: Fragment, tts: String? = null, login: String? = null, password: String? = null) {
        fragment.findNavController().navigateAnimated(TTAccountShareQrCodeRoute.getNavigationRoute(tts, login, password))
    }

    fun routeToChooseBroker(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(ChooseBrokerRoute.getNavigationRoute())
    }

    fun routeToChooseTTServer(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(ChooseTTServerRoute.getNavigationRoute())
    }


    /**
     * The menu has two vertical buttons: button 1 is the primary "add account" with a plus icon,
     * and button 2 is "log on" with a log-in icon. The listener relies on this numbering.
     */
    fun showTTAccountSignInMenuDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = ttAccountSignInMenuDialogId,
            buttonText1 = R.string.ui_add_account,
            buttonIconStart1 = R.drawable.ic_btn_plus,
            buttonStylePrimary1 = true,
            buttonText2 = R.string.app_logon,
            buttonIconStart2 = R.drawable.ic_log_in,
            buttonStylePrimary2 = false,
            isVerticalButtons = true,
        )))
    }

    /**
     * Button1Clicked calls addAccount and Button2Clicked calls logIn. Any other event, or a bundle
     * with no readable result, does nothing.
     */
    fun listenerTTAccountSignInMenuDialogResult(fragment: Fragment, addAccount: ()->Unit, logIn: ()->Unit) {
        fragment.setFragmentResultListener(ttAccountSignInMenuDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when  (result) {
                    AlertBottomDialogRoute.DialogEvent.Button1Clicked -> addAccount()
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> logIn()
                    else -> Unit
                }
            }
        }
    }

    /**
     * The account goes into the dialog parameters, and the listener reads it back from the result,
     * so the callbacks act on the account the menu was opened for.
     */
    fun showTTAccountContextMenuDialog(fragment: Fragment, account: TTAccountState, isCabinetConnectionUsed: Boolean = false) {
        fragment.findNavController().navigate(TTAccountsContextMenuDialogRoute.getNavigationRoute(TTAccountsContextMenuDialogRoute.Parameters(
            returnKeyId = ttAccountContextMenuDialogId,
            account = account,
            isCabinetConnectionUsed = isCabinetConnectionUsed,
        )))
    }

    /**
     * Every callback receives the account from the dialog result, not a value captured when the
     * menu was shown. onClearPassword and onRemoveAccountFromTheApp default to no-ops, so callers
     * without those actions may omit them. DialogClosed is ignored.
     */
    fun listenerTTAccountContextMenuDialogResult(fragment: Fragment, onEnableOrDisableNotifications: (TTAccountState) -> Unit, onEditAccount: (TTAccountState)->Unit, onShareViaQrCode: (TTAccountState)->Unit, onDeleteAccount: (TTAccountState)->Unit, onClearPassword: (TTAccountState)->Unit = {}, onRemoveAccountFromTheApp: (TTAccountState)->Unit = {}) {
        fragment.setFragmentResultListener(ttAccountContextMenuDialogId) { _, bundle ->
            TTAccountsContextMenuDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when (result.dialogEvent) {
                    TTAccountsContextMenuDialogRoute.DialogEvent.EnableOrDisableNotifications -> onEnableOrDisableNotifications(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.EditAccount -> onEditAccount(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.ShareViaQrCode -> onShareViaQrCode(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.DeleteAccount -> onDeleteAccount(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.ClearPassword -> onClearPassword(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.RemoveAccountFromTheApp -> onRemoveAccountFromTheApp(result.account)
                    TTAccountsContextMenuDialogRoute.DialogEvent.DialogClosed -> Unit
                }
            }
        }
    }

    /**
     * Button 1 is "no" and button 2 is "yes". The listener treats only button 2 as acceptance.
     */
    fun showClearingTTAccountPasswordDialog(fragment: Fragment ) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = clearingTTAccountPasswordDialogId,
            message = R.string.ui_remove_password,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * Only Button2Clicked calls onAccept. Every other event calls onDeny, including
     * Button1Clicked. If no result can be read from the bundle, neither callback runs.
     */
    fun listenerClearingTTAccountPasswordDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(clearingTTAccountPasswordDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    /**
     * Same no/yes layout as the password-clearing dialog, with a message about removing all
     * inactive accounts.
     */
    fun showRemoveAllInactiveAccounts(fragment: Fragment ) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = removeAllInactiveAccountsDialogId,
            message = R.string.msg_trading_account_remove_all_inactive,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * Accepts on button 2 and denies on any other event. An unreadable result calls nothing.
     */
    fun listenerRemoveAllInactiveAccountsDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(removeAllInactiveAccountsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    /**
     * Same no/yes layout. Button 2 confirms clearing passwords for all accounts.
     */
    fun showClearingAllTTAccountPasswordDialog(fragment: Fragment ) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = clearingAllTTAccountPasswordDialogId,
            message = R.string.msg_trading_account_remove_all_passwords,
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * Same decision rule: button 2 calls onAccept, any other event calls onDeny.
     */
    fun listenerClearingAllTTAccountPasswordDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(clearingAllTTAccountPasswordDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    /**
     * Unlike the other yes/no dialogs, this one sets both a title and a separate explanatory
     * message.
     */
    fun showSwitchEwalletDialog(fragment: Fragment ) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = switchEwalletPasswordDialogId,
            title = R.string.msg_warning_unbind_and_switch_cabinet,
            buttonText1 = R.string.ui_no,
            message = R.string.msg_warning_unbind_and_switch_cabinet_note,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * Button 2 calls onAccept. Every other event calls onDeny.
     */
    fun listenerSwitchEwalletDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(switchEwalletPasswordDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    /**
     * The message is built from a format string that takes accountId, so the dialog names the
     * account that will be removed.
     */
    fun showRequestRemovingTTAccountDialog(fragment: Fragment, accountId: String ) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
            returnKeyId = requestRemovingTTAccountDialogId,
            messageS = fragment.resources.getString(R.string.ui_remove_account, accountId),
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * Button 2 calls onAccept. Any other event calls onDeny.
     */
    fun listenerRequestRemovingTTAccountDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(requestRemovingTTAccountDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    /**
     * The title includes accountId. The message text depends on isDemo (demo vs real account). The
     * dialog is cancelable, uses the Error alert type, and button 2 ("delete") is the destructive
     * choice.
     */
    fun showRequestDeletingCabTTAccountDialog(fragment: Fragment, accountId: String, isDemo: Boolean ) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.Parameters(
            returnKeyId = requestDeletingCabTTAccountDialogId,
            titleS = fragment.resources.getString(R.string.ui_delete_tt_account, accountId),
            message = if (isDemo) R.string.ui_request_delete_demo_tt_account
            else R.string.ui_request_delete_tt_account,
            buttonText1 = R.string.ui_cancel,
            isCancelable = true,
            buttonText2 = R.string.ui_delete,
            alertType = AlertBottomDialogRoute.AlertType.Error
        )))
    }

    /**
     * Only button 2 (delete) calls onAccept. Cancel and any other event call onDeny.
     */
    fun listenerRequestDeletingCabTTAccountDialogResult(fragment: Fragment, onAccept: ()->Unit, onDeny: ()->Unit) {
        fragment.setFragmentResultListener(requestDeletingCabTTAccountDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onAccept()
                else onDeny()
            }
        }
    }

    fun routeToAbout(fragment: Fragment ) {
        fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
    }

    fun routeToJournal(fragment: Fragment ) {
        fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
    }

    /**
     * The account is serialized with Gson into returnJsonBundle so the listener can rebuild it.
     * The message names cabinetTTAccountId for cabinet accounts and login otherwise.
     */
    fun showTtsLogInConfirmationDialog(fragment: Fragment, account: TTAccountState) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.Parameters(
            returnKeyId = ttsLogInConfirmationDialogId,
            title = R.string.app_name,
            returnJsonBundle = Gson().toJson(account),
            messageS = fragment.resources.getString(R.string.ui_login_to_account, if (account.isCabinetTTAccount) account.cabinetTTAccountId else account.login),
            buttonText1 = R.string.ui_no,
            buttonText2 = R.string.ui_yes,
        )))
    }

    /**
     * isOk is true only for Button2Clicked. The account is decoded from the returned JSON, or is
     * null when the result carries no data. The callback runs for every readable event, not only
     * acceptance.
     */
    fun listenerTtsLogInConfirmationDialogResult(fragment: Fragment, resultBlock: (isOk: Boolean, account: TTAccountState?) -> Unit) {
        fragment.setFragmentResultListener(ttsLogInConfirmationDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                resultBlock(
                    it == AlertBottomDialogRoute.DialogEvent.Button2Clicked,
                    AlertBottomDialogRoute.getResultDataFromBundle(bundle)?.let { jsonData ->
                        Gson().fromJson(jsonData, TTAccountState::class.java)
                    })
            }
        }
    }

    /**
     * Holds the login and server for the SSL error dialog. Here it travels only as Gson JSON. Its
     * Parcelable code writes login then server, and createFromParcel reads them back in that order
     * with non-null assertions.
     */
    private data class DialogDataBundle(
        val login: String = "",
        val server: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel: login first, then
            // server.
            dest.writeString(login)
            dest.writeString(server)
        }

        companion object CREATOR : Parcelable.Creator<DialogDataBundle> {
            override fun createFromParcel(parcel: Parcel) = DialogDataBundle(
                login = parcel.readString()!!,
                server = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<DialogDataBundle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The shared SSL error dialog parameters are copied, with only the return key and the JSON
     * payload of login and address replaced. This lets the listener identify which connection the
     * user answered for.
     */
    fun showTtsLogInSslErrorDialog(fragment: Fragment, accountLogin: String, ttsAddress: String) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.sslErrorDialogParameters.copy(
                    returnKeyId = ttsLogInSslErrorHandleDialogId,
                    returnJsonBundle = Gson().toJson(
                        DialogDataBundle(accountLogin, ttsAddress)
                    )
                )
            )
        )
    }
    
    /**
     * ok is true only for Button2Clicked. If the payload is missing, login and address are passed
     * as empty strings instead of null.
     */
    fun listenerTtsLogInSslErrorDialogResult(fragment: Fragment, resultBlock: (ok: Boolean, accountLogin: String, ttsAddress: String) -> Unit) {
        fragment.setFragmentResultListener(ttsLogInSslErrorHandleDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { dialogEvent ->
                val dataBundle = AlertBottomDialogRoute.getResultDataFromBundle(bundle)?.let {
                    Gson().fromJson(it, DialogDataBundle::class.java)
                }
                resultBlock(
                    dialogEvent == AlertBottomDialogRoute.DialogEvent.Button2Clicked,
                    dataBundle?.login ?: "",
                    dataBundle?.server ?: ""
                )
            }
        }
    }

    /**
     * Login and address go into typed 2FA parameters instead of a JSON payload, and the result
     * returns them.
     */
    fun showTtsLogInRequest2faDialog(fragment: Fragment, accountLogin: String, ttsAddress: String) {
        fragment.findNavController().navigate(TTSConnection2faByCodeRoute.getNavigationRoute(parameters =
            TTSConnection2faByCodeRoute.Parameters(returnKeyId = ttsLogIn2faRequestDialogId, accountLogin = accountLogin, ttsAddress = ttsAddress)
        ))
    }

    /**
     * Login and address are taken from the 2FA result itself, so the callback gets the values the
     * screen was opened with.
     */
    fun listenerTtsLogInRequest2faDialogResult(fragment: Fragment, resultBlock: (ok: Boolean, accountLogin: String, ttsAddress: String) -> Unit) {
        fragment.setFragmentResultListener(ttsLogIn2faRequestDialogId) { _, bundle ->
            TTSConnection2faByCodeRoute.getResultFromBundle(bundle)?.let { dialogResult  ->
                resultBlock(
                    dialogResult.event != TTSConnection2faByCodeRoute.DialogEvent.Success,
                    dialogResult.accountLogin,
                    dialogResult.ttsAddress
                )
            }
        }
    }

    /**
     * Uses the shared close-app dialog parameters, with only the return key replaced.
     */
    fun showRequestCloseApplicationDialog(fragment: Fragment) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.closeAppDialogParameters.copy(returnKeyId = requestCloseAppDialogId)
            ))
    }

    /**
     * Only Button2Clicked has an effect. There is no deny callback, so any other event is ignored.
     */
    fun listenerRequestCloseApplicationDialogResult(fragment: Fragment, onCloseApplication: ()->Unit) {
        fragment.setFragmentResultListener(requestCloseAppDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                if (it == AlertBottomDialogRoute.DialogEvent.Button2Clicked) onCloseApplication()
            }
        }
    }

    /**
     * Copies the shared notification request parameters and sets this screen's return key.
     */
    fun showRequestToNotificationDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.requestNotification.copy(
            returnKeyId = requestToNotificationsDialogId
        )))
    }

    /**
     * This listener takes onDeny before onAccept, the reverse of the yes/no listeners above, so
     * positional lambdas must follow that order. Button 2 accepts and any other event denies.
     */
    fun listenerRequestToNotificationDialog(fragment: Fragment, onDeny: ()->Unit, onAccept: ()->Unit) {
        fragment.setFragmentResultListener(requestToNotificationsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept.invoke()
                    else -> onDeny.invoke()
                }
            }
        }
    }

    /**
     * Copies the shared enable-notifications-in-settings parameters with this screen's return key.
     */
    fun showEnableNotificationInSettingsDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.enableNotificationInSettings.copy(
            returnKeyId = enableNotificationsInSettingsDialogId
        )))
    }

    /**
     * Parameter order is onDeny then onAccept, as in the notification request listener. Only
     * button 2 accepts.
     */
    fun listenerEnableNotificationInSettingsDialog(fragment: Fragment, onDeny: ()->Unit, onAccept: ()->Unit) {
        fragment.setFragmentResultListener(enableNotificationsInSettingsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept.invoke()
                    else -> onDeny.invoke()
                }
            }
        }
    }

    /**
     * Returned through an activity result to say whether the application should exit. action is
     * nullable, and a null action is not EXIT, so isApplicationExit is false for both NONE and
     * null.
     */
    data class FinishApplicationParams(
        val action: OnFinishApplicationAction? = OnFinishApplicationAction.NONE,
    ) : Parcelable {

        fun isApplicationExit() = action == OnFinishApplicationAction.EXIT

        /**
         * The bundle key is the class simple name, and getParamsFromExtras reads under the same
         * key. Renaming the class changes both sides together.
         */
        fun putToBundle(): Bundle {
            return Bundle().apply {
                putParcelable(FinishApplicationParams::class.simpleName, this@FinishApplicationParams)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A leading int marks whether action is present: 0 means null and 1 means an enum name
            // follows. createFromParcel reads the marker first, in the same order.
            if (action == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(action.name)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FinishApplicationParams> = object : Parcelable.Creator<FinishApplicationParams> {
                override fun createFromParcel(parcel: Parcel): FinishApplicationParams {
                    // The enum is restored by name with valueOf, so the written name must match an
                    // existing constant. An unknown name makes valueOf throw.
                    return FinishApplicationParams(
                        action = if (parcel.readInt() == 0) null else OnFinishApplicationAction.valueOf(parcel.readString()!!),
                    )
                }

                override fun newArray(size: Int): Array<FinishApplicationParams?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * The default instance, with action NONE.
             */
            val NONE = FinishApplicationParams()

            /**
             * Returns null when the result has no intent, no extras, or no entry under the class
             * simple name.
             */
            fun getParamsFromExtras(activityResult: ActivityResult): FinishApplicationParams? {
                return activityResult.data?.extras?.let { resultBundle ->
                    BundleCompat.getParcelable(resultBundle, FinishApplicationParams::class.simpleName, FinishApplicationParams::class.java)
                }
            }
        }
    }

    enum class OnFinishApplicationAction { NONE, EXIT }

    // Reads the auto-connect parameters once: the argument is removed from the bundle after reading
    fun Bundle?.getArgumentNeedTryingConnectToTTAccount(): AccountAutoConnectParams {
        // A null receiver, or a bundle without the entry, yields NONE. A present entry is returned
        // once. After that the entry is gone, so a second call on the same bundle also returns
        // NONE.
        return this?.let {
            val result = BundleCompat.getParcelable(it, needTryingConnectToLastTTAccountParamKey, AccountAutoConnectParams::class.java)
            // The entry is removed from the caller's bundle itself, such as fragment arguments,
            // not from a copy.
            it.remove(needTryingConnectToLastTTAccountParamKey)
            result
        } ?: AccountAutoConnectParams.NONE
    }

    /**
     * Built from the shared change-password error template. The caller's JSON string is attached
     * so the listener gets it back unchanged.
     */
    fun showDialogChangePassword(fragment: Fragment, jsonBundleData: String) {
        with(fragment) {
            findNavController().navigate(
                AlertBottomDialogRoute.getNavigationRoute(
                    AlertBottomDialogRoute.errorChangePassword.copy(
                        returnKeyId = changePasswordDialogId,
                        returnJsonBundle = jsonBundleData
                    )
                )
            )
        }
    }

    /**
     * ok is true only for Button2Clicked. The JSON payload is passed on raw, or as null when
     * absent, and is not decoded here.
     */
    fun listenerDialogChangePasswordResult(fragment: Fragment, result: (ok: Boolean, jsonData: String?) -> Unit) {
        fragment.setFragmentResultListener(changePasswordDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { dialogEvent ->
                result(
                    dialogEvent == AlertBottomDialogRoute.DialogEvent.Button2Clicked,
                    AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                )
            }
        }
    }

    /**
     * Opens an account-edit web view. The AMS link is built from the app's web brand id, the
     * device's default language, whether the UI theme is dark, and the AccountManagement action.
     * Server and login come from the account state.
     */
    fun routeToChangePassword(fragment: Fragment, ttAccountState: TTAccountState) {
        fragment.findNavController().navigate(
            WebViewRoute.getNavigationRoute(
                WebViewRoute.Parameters(
                    type = WebViewRoute.WebViewType.EditTTAccount,
                    title = R.string.ui_account_edit,
                    amsLink = ttAccountState.getAmsActionLink(
                        fragment.resources.getAppWebBrandId(),
                        Locale.getDefault().language,
                        fragment.resources.isDarkUiTheme(),
                        action = TTServersConfiguration.AmsAction.AccountManagement,
                    ),
                    server = ttAccountState.ttsAddress,
                    login = ttAccountState.login,
                )
            )
        )
    }

    /**
     * Error dialog with only an OK button. The message is a format string filled with the
     * "blocked" text. No listener in this object reads its key.
     */
    fun showNotAllowedActionForThisAccountDialog(fragment: Fragment) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = notAllowedActionDialogId,
                    title = R.string.app_name,
                    messageS = fragment.getString(R.string.ui_not_allowed_action_for_this_account_masked, fragment.getString(R.string.ui_blocked)),
                    buttonText2 = R.string.ui_ok_btn,
                    alertType = AlertBottomDialogRoute.AlertType.Error
                )
            )
        )
    }

    /**
     * The message text comes from the caller, and the JSON payload is attached for the listener.
     * The dialog has only an OK button in the button 2 slot.
     */
    fun showWrongCredentialsDialog(fragment: Fragment, message: String, jsonBundleData: String) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = wrongCredentialsDialogId,
                    title = R.string.app_name,
                    messageS = message,
                    buttonText2 = R.string.ui_ok_btn,
                    alertType = AlertBottomDialogRoute.AlertType.Error,
                    returnJsonBundle = jsonBundleData
                )
            )
        )
    }

    /**
     * ok is true only for Button2Clicked. The JSON payload is passed back undecoded, or null if
     * absent.
     */
    fun listenerDialogWrongCredentials(fragment: Fragment, result: (ok: Boolean, jsonData: String?) -> Unit) {
        fragment.setFragmentResultListener(wrongCredentialsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { dialogEvent ->
                result(
                    dialogEvent == AlertBottomDialogRoute.DialogEvent.Button2Clicked,
                    AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                )
            }
        }
    }

    /**
     * Uses the shared disconnect-cabinet-anyway parameters with this screen's return key.
     */
    fun showDialogDisconnectAnyway(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.disconnectCabinetAnyway.copy(
            returnKeyId = dialogDisconnectAnywayKey
        )))
    }

    /**
     * Button 2 calls disconnectAnyway. Any other event calls cancel.
     */
    fun listenerDisconnectAnywayDialogResult(fragment: Fragment, disconnectAnyway: ()->Unit, cancel: ()->Unit) {
        fragment.setFragmentResultListener(dialogDisconnectAnywayKey) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> disconnectAnyway.invoke()
                    else -> cancel.invoke()
                }
            }
        }
    }

    /**
     * Delegates to PasscodeDialogRoute with this screen's passcode key and passes actionJsonBundle
     * as the return JSON. listenerPasscodeResult must use the same key.
     */
    fun checkPasscode(fragment: Fragment, isPasscodeExist: Boolean, actionJsonBundle: String) {
        PasscodeDialogRoute.checkPasscode(fragment, checkPasscodeScreenId, isPasscodeExist, returnJsonBundle = actionJsonBundle)
    }

    /**
     * Registers under the same passcode key as checkPasscode and forwards each result unchanged.
     */
    fun listenerPasscodeResult(fragment: Fragment, onPasscodeResult: (PasscodeDialogRoute.ResultParams) -> Unit) {
        PasscodeDialogRoute.listenerPasscodeResult(checkPasscodeScreenId, fragment) { result -> onPasscodeResult.invoke(result) }
    }

    /**
     * The auto-connect request carried into the accounts screen. isValid needs only a non-blank
     * login and address. The cabinet numbers and push message are not checked, so for example
     * login "" with any address is invalid.
     */
    data class AccountAutoConnectParams(
        val accountLogin: String = "",
        val ttsAddress: String = "",
        val cabinetMainAccountNumber: String = "",
        val cabinetAccountNumber: String = "",
        val pushMessage: DataPushMessage = DataPushMessage.NONE,
    ) : Parcelable {

        fun isValid() = accountLogin.isNotBlank() && ttsAddress.isNotBlank()

        /**
         * Uses the class simple name as key, which differs from the navigation argument key.
         * getParamsFromExtras reads this key, and getArgumentNeedTryingConnectToTTAccount reads
         * the other.
         */
        fun putToBundle(): Bundle {
            return Bundle().apply {
                putParcelable(AccountAutoConnectParams::class.simpleName, this@AccountAutoConnectParams)
            }
        }

        override fun describeContents() = 0
        /**
         * Four strings are written first, in field order, then the push message writes its own
         * data. createFromParcel reads in exactly this order, and DataPushMessage.CREATOR consumes
         * the rest.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(accountLogin)
            dest.writeString(ttsAddress)
            dest.writeString(cabinetMainAccountNumber)
            dest.writeString(cabinetAccountNumber)
            pushMessage.writeToParcel(dest, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<AccountAutoConnectParams> = object : Parcelable.Creator<AccountAutoConnectParams> {
                override fun createFromParcel(source: Parcel): AccountAutoConnectParams {
                    return AccountAutoConnectParams(
                        accountLogin = source.readString()!!,
                        ttsAddress = source.readString()!!,
                        cabinetMainAccountNumber = source.readString()!!,
                        cabinetAccountNumber = source.readString()!!,
                        pushMessage = DataPushMessage.CREATOR.createFromParcel(source),
                    )
                }

                override fun newArray(size: Int): Array<AccountAutoConnectParams?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * All fields are empty, and the push message is DataPushMessage.NONE, so isValid is
             * false.
             */
            val NONE = AccountAutoConnectParams()

            /**
             * Returns null when the activity result has no intent, no extras, or no params stored
             * under the class simple name.
             */
            fun getParamsFromExtras(activityResult: ActivityResult): AccountAutoConnectParams? {
                return activityResult.data?.extras?.let { resultBundle ->
                    BundleCompat.getParcelable(resultBundle, AccountAutoConnectParams::class.simpleName, AccountAutoConnectParams::class.java)
                }
            }
        }
    }
}
