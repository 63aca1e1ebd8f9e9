/*
 * Builds the navigation routes for the log-in screen and connects that screen to its dialogs and
 * follow-up screens. Two destinations, one for e-wallet and one for TT, both host LogInToFragment
 * and differ by a boolean argument fixed in each RouteComposer. Callers build routes through the
 * getNavigationRouteTo functions, and the fragment reads its arguments back with the Bundle
 * extensions. Each dialog works as a pair: a show method navigates to a shared dialog route with a
 * private return key, and the matching listener method registers a fragment result listener under
 * that same key. Data that must come back from a dialog, such as credentials, login and server,
 * travels as a JSON string made by Gson.
 */
package quamelio.terminal5.app.navgraph

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import fxopen.mobile.trader.R
import java.util.Locale
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.loginto.LogInToFragment
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.models.TTAccountState

/**
 * Holds only constants, route composers and functions, so no mutable state is shared between the
 * callers of these methods.
 */
object LogInToRoute {
    // for returning from dialog
    private const val enterExternalCredsDialogId = "log_in_to_enter_external_creds"
    private const val offerSwitchLogInFlowDialogId = "log_in_to_offer_switch_log_in_flow"
    private const val enableCameraInSettingsDialogId = "log_in_to_enable_camera_in_settings"
    private const val ttsLogInSslErrorHandleDialogId = "log_in_to_ssl_error"
    private const val ttsLogIn2faRequestDialogId = "log_in_to_dialog_tts_2fa_request"
    private const val requestToCameraDialogId = "log_in_to_request_to_camera"
    private const val chooseBrokerDialogId = "log_in_to_choose_broker"
    private const val dialogDisconnectAnywayKey = "login_disconnect_anyway_key"
    private const val requiredKeyDialogUnbindEwallet = "log_in_to_dialog_unbind_ewallet"
    private const val createPasscodeDialogId = "login_create_passcode_dialog"
    private const val checkPasscodeDialogId = "login_check_passcode_dialog"
    private const val checkPasscodeRebindDialogId = "login_check_passcode_unbind_dialog"
    private const val requestKeyDialogNeedPinCode = "log_in_to_dialog_need_pin_code"
    private const val changePasswordDialogId = "login_change_password_dialog"

    /**
     * Route names and argument keys; the argument keys are also what the getArgument Bundle
     * extensions read, so renaming one here changes both ends together.
     */
    private const val routeLogInToEWalletName = "log_in_to_ewallet_screen"
    private const val routeLogInToTTName = "log_in_to_tt_screen"
    private const val isLogInToEWalletParamKey = "is_log_in_to_ewallet_param"
    private const val isLogInWithPasswordParamKey = "is_log_in_with_password_param"
    private const val isAutologinParamsKey = "is_autologin_param"

    /**
     * Base definitions with false defaults; the composers and getRouteParams use copies whose
     * defaultValue carries the value that is actually wanted.
     */
    private val isLogInToEWalletParam = RouteComposer.Parameter(isLogInToEWalletParamKey, navType = NavType.BoolType, defaultValue = false)
    private val isLogInWithPasswordParam = RouteComposer.Parameter(isLogInWithPasswordParamKey, navType = NavType.BoolType, defaultValue = false)
    /**
     * The autologin argument travels as a Parcelable through ParcelableNavType, and
     * AutologinParams.NONE stands for no autologin.
     */
    private val autologinParams = RouteComposer.Parameter(isAutologinParamsKey, navType = ParcelableNavType(AutologinParams::class.java, AutologinParams.NONE), defaultValue = AutologinParams.NONE)

    /**
     * Both composers declare the same three parameters, and only the e-wallet flag's default
     * differs: true here and false for TT. That default alone tells LogInToFragment which flow it
     * is in.
     */
    private val routeComposerLogInToEWallet = RouteComposer(routeLogInToEWalletName, listOf(isLogInToEWalletParam.copy(defaultValue = true), isLogInWithPasswordParam, autologinParams))
    private val routeComposerLogInToTT = RouteComposer(routeLogInToTTName, listOf(isLogInToEWalletParam.copy(defaultValue = false), isLogInWithPasswordParam, autologinParams))

    /**
     * Getters, so each read returns the template of the composer above.
     */
    val routeTemplateLogInToEWallet get() = routeComposerLogInToEWallet.routeTemplate
    val routeTemplateLogInToTT get() = routeComposerLogInToTT.routeTemplate

    /**
     * Registers the e-wallet destination with LogInToFragment under the e-wallet template and
     * declares the composer's parameters as arguments, so their defaults apply when a route leaves
     * them out.
     */
    fun NavGraphBuilder.logInToEWalletScreen(screenLabel: CharSequence) {
        val builder = FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            routeComposerLogInToEWallet.routeTemplate,
            LogInToFragment::class
        )
        builder.label = screenLabel
        builder.arguments(routeComposerLogInToEWallet.parameters)
        destination(builder)
    }

    /**
     * Same as the e-wallet destination but with the TT template and parameters, whose e-wallet
     * flag defaults to false; both destinations host the same fragment class.
     */
    fun NavGraphBuilder.logInToTTScreen(screenLabel: CharSequence) {
        val builder = FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            routeComposerLogInToTT.routeTemplate,
            LogInToFragment::class
        )
        builder.label = screenLabel
        builder.arguments(routeComposerLogInToTT.parameters)
        destination(builder)
    }

    /**
     * Opens the shared external-credentials input dialog with a non-empty input rule; its result
     * comes back under enterExternalCredsDialogId.
     */
    fun showInputExternalCredsEWalletDialog(fragment: Fragment) {
        fragment.findNavController().navigate(
            InputBottomDialogRoute.getNavigationRoute(
                InputBottomDialogRoute.enterExternalCredsDialogParams.copy(
                    returnKeyId = enterExternalCredsDialogId,
                    inputType = InputBottomDialogRoute.InputType.NotEmpty,
                )
            )
        )
    }

    /**
     * Builds the same dialog and uses the same return key as the e-wallet variant, so
     * listenerInputExternalCredsEWalletDialogResult receives its result as well.
     */
    fun showInputExternalCredsTTDialog(fragment: Fragment) {
        fragment.findNavController().navigate(
            InputBottomDialogRoute.getNavigationRoute(
                InputBottomDialogRoute.enterExternalCredsDialogParams.copy(
                    returnKeyId = enterExternalCredsDialogId,
                    inputType = InputBottomDialogRoute.InputType.NotEmpty,
                )
            )
        )
    }

    /**
     * Calls onResult only when getResultFromBundle returns non-null; a dialog closed without input
     * produces no callback.
     */
    fun listenerInputExternalCredsEWalletDialogResult(fragment: Fragment, onResult: (String) -> Unit) {
        fragment.setFragmentResultListener(enterExternalCredsDialogId) { _, bundle ->
            InputBottomDialogRoute.getResultFromBundle(bundle)?.let {
                onResult(it)
            }
        }
    }

    //region Passcode creation

    fun showOfferToCreatePasscodeDialog(fragment: Fragment) {
        // Button 2 ("set") is the agreeing choice, and the listener below relies on that button
        // order.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = requestKeyDialogNeedPinCode,
                    title = R.string.app_pref_title_save_password,
                    message = R.string.msg_set_passcode_to_save_password,
                    buttonText1 = R.string.ui_cancel,
                    buttonText2 = R.string.ui_set
                )
            )
        )
    }

    /**
     * Button2Clicked calls onAgreeResult, and any other non-null event calls onCancelResult; a
     * null result calls neither.
     */
    fun listenerOfferToCreatePasscodeResult(fragment: Fragment, onAgreeResult: () -> Unit, onCancelResult: () -> Unit) {
        fragment.setFragmentResultListener(requestKeyDialogNeedPinCode) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAgreeResult()
                    else -> onCancelResult()
                }
            }
        }
    }


    /**
     * externalCreds is stored as JSON in the dialog's return bundle, so the listener gets the
     * value back without the fragment keeping it while the dialog is open.
     */
    fun showShouldUnlinkEwalletDialog(fragment: Fragment, externalCreds: String) {
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = requiredKeyDialogUnbindEwallet,
                    title = R.string.app_name,
                    message = R.string.msg_alerts_exist_bind_cabinet,
                    buttonText1 = R.string.ui_cancel,
                    buttonText2 = R.string.ui_continue_title,
                    returnJsonBundle = Gson().toJson(DialogDataBundle(externalCreds = externalCreds))
                )
            )
        )
    }

    /**
     * Parses the JSON returned by the dialog back into DialogDataBundle and, on Button2Clicked,
     * passes its externalCreds to onAgreeResult; a missing or null field becomes "" through
     * orEmpty. The inner bundle name shadows the lambda parameter from that point on.
     */
    fun listenerUnlinkEwalletDialogResult(fragment: Fragment, onAgreeResult: (String) -> Unit, onCancelResult: () -> Unit = {}) {
        fragment.setFragmentResultListener(requiredKeyDialogUnbindEwallet) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                val agree = it == AlertBottomDialogRoute.DialogEvent.Button2Clicked
                val resultJsonData = AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                val bundle = Gson().fromJson(resultJsonData, DialogDataBundle::class.java)
                if (agree) onAgreeResult(bundle?.externalCreds.orEmpty())
                else onCancelResult()
            }
        }
    }

    fun showCreatePasscodeDialog(fragment: Fragment) {
        // Uses its own key so a creation result never reaches the passcode-check listener.
        PasscodeDialogRoute.createOrUpdatePasscode(fragment, createPasscodeDialogId)
    }

    /**
     * Reduces the passcode result to a Boolean: true only when the result is Created, and false
     * for every other result.
     */
    fun listenerCreationPasscodeResult(fragment: Fragment, onResultDialog: (Boolean) -> Unit) {
        PasscodeDialogRoute.listenerPasscodeResult(createPasscodeDialogId, fragment) {
            onResultDialog(it.result == PasscodeDialogRoute.Result.Created)
        }
    }

    /**
     * actionJsonBundle is handed through as returnJsonBundle, so the caller can describe the
     * action that waits for the check and read it back in listenerPasscodeResult.
     */
    fun checkPasscode(fragment: Fragment, isPasscodeExist: Boolean, actionJsonBundle: String) {
        PasscodeDialogRoute.checkPasscode(
            fragment = fragment,
            returnKeyId = checkPasscodeDialogId,
            isPasscodeExist = isPasscodeExist,
            returnJsonBundle = actionJsonBundle,
        )
    }

    /**
     * Forwards the whole ResultParams, leaving the decision to the caller.
     */
    fun listenerPasscodeResult(fragment: Fragment, onPasscodeResult: (PasscodeDialogRoute.ResultParams) -> Unit) {
        PasscodeDialogRoute.listenerPasscodeResult(checkPasscodeDialogId, fragment) {
            onPasscodeResult(it)
        }
    }
    //endregion

    //region Passcode rebind
    fun checkPasscodeRebind(fragment: Fragment, isPasscodeExist: Boolean, reBindData: String) {
        // Same as checkPasscode but under checkPasscodeRebindDialogId, so a rebind check and a
        // normal check can be told apart when their results arrive.
        PasscodeDialogRoute.checkPasscode(
            fragment = fragment,
            returnKeyId = checkPasscodeRebindDialogId,
            isPasscodeExist = isPasscodeExist,
            returnJsonBundle = reBindData,
        )
    }

    fun listenerPasscodeRebindResult(fragment: Fragment, onPasscodeResult: (PasscodeDialogRoute.ResultParams) -> Unit) {
        PasscodeDialogRoute.listenerPasscodeResult(checkPasscodeRebindDialogId, fragment) {
            onPasscodeResult(it)
        }
    }
    //endregion

    //region CAMERA REQUEST DIALOG
    fun showRequestToCameraDialog(fragment: Fragment) {
        // Shown before the camera permission request; button 2 means allow.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = requestToCameraDialogId,
                    message = R.string.ui_why_need_camera,
                    buttonText1 = R.string.ui_deny,
                    buttonText2 = R.string.ui_permission_allow
                )
            )
        )
    }

    /**
     * Button2Clicked calls onAccept, any other non-null event calls onDeny, and a null result
     * calls neither.
     */
    fun listenerRequestToCameraDialog(fragment: Fragment, onDeny: () -> Unit, onAccept: () -> Unit) {
        fragment.setFragmentResultListener(requestToCameraDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept()
                    else -> onDeny()
                }
            }
        }
    }
    //endregion

    //region ENABLE CAMERA IN SETTINGS DIALOG
    fun showEnableCameraInSettingsDialog(fragment: Fragment) {
        // Offers to open the system settings, for when the camera cannot be requested from inside
        // the app; button 2 means go to settings.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = enableCameraInSettingsDialogId,
                    message = R.string.ui_visit_settings_to_enable_camera,
                    buttonText1 = R.string.ui_later_btn,
                    buttonText2 = R.string.ui_button_go_to_settings
                )
            )
        )
    }

    /**
     * Same mapping as the camera request listener: button 2 calls onAccept, any other reported
     * event calls onDeny.
     */
    fun listenerEnableCameraInSettingsDialog(fragment: Fragment, onDeny: () -> Unit, onAccept: () -> Unit) {
        fragment.setFragmentResultListener(enableCameraInSettingsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept()
                    else -> onDeny()
                }
            }
        }
    }
    //endregion

    //region OFFER SWITCH LOG IN FLOW DIALOG
    fun showOfferSwitchLogInFlowDialog(fragment: Fragment, isRouteToEWalletFlow: Boolean) {
        // isRouteToEWalletFlow only picks the message text; for example, true shows the
        // trade-account mismatch message. The result key is the same for both cases.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.Parameters(
                    returnKeyId = offerSwitchLogInFlowDialogId,
                    message = if (isRouteToEWalletFlow) R.string.ui_trade_account_qr_code_read_mismatch_msg else R.string.ui_cabinet_qr_code_read_mismatch_msg,
                    buttonText1 = R.string.ui_no,
                    buttonText2 = R.string.ui_yes
                )
            )
        )
    }

    /**
     * Button 2 ("yes") calls onAccept, and any other reported event calls onDeny.
     */
    fun listenerOfferSwitchLogInFlowDialog(fragment: Fragment, onDeny: () -> Unit, onAccept: () -> Unit) {
        fragment.setFragmentResultListener(offerSwitchLogInFlowDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept()
                    else -> onDeny()
                }
            }
        }
    }
//endregion

    //region LOG IN TO TTS
    fun showTtsLogInSslErrorDialog(fragment: Fragment, accountLogin: String, ttsAddress: String) {
        // Starts from the shared SSL error parameters and adds the login and server as JSON, so
        // the listener knows which connection the user accepted or rejected.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.sslErrorDialogParameters.copy(
                    returnKeyId = ttsLogInSslErrorHandleDialogId,
                    returnJsonBundle = Gson().toJson(DialogDataBundle(login = accountLogin, server = ttsAddress))
                )
            )
        )
    }

    /**
     * isAccepted is true only for Button2Clicked; login and server come from the returned JSON,
     * and each becomes "" when the JSON or the field is null.
     */
    fun listenerTtsLogInSslErrorDialogResult(fragment: Fragment, resultBlock: (isAccepted: Boolean, accountLogin: String, ttsAddress: String) -> Unit) {
        fragment.setFragmentResultListener(ttsLogInSslErrorHandleDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                val isAccepted = it == AlertBottomDialogRoute.DialogEvent.Button2Clicked
                val resultJsonData = AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                val bundle = Gson().fromJson(resultJsonData, DialogDataBundle::class.java)
                resultBlock(isAccepted, bundle?.login.orEmpty(), bundle?.server.orEmpty())
            }
        }
    }

    fun showTtsLogInRequest2faDialog(fragment: Fragment, accountLogin: String, ttsAddress: String) {
        // Opens the 2FA code screen for one account and server; the screen returns its own result
        // type under ttsLogIn2faRequestDialogId.
        fragment.findNavController().navigate(
            TTSConnection2faByCodeRoute.getNavigationRoute(
                TTSConnection2faByCodeRoute.Parameters(
                    returnKeyId = ttsLogIn2faRequestDialogId,
                    accountLogin = accountLogin,
                    ttsAddress = ttsAddress
                )
            )
        )
    }

    fun listenerTtsLogInRequest2faDialogResult(fragment: Fragment, resultBlock: (isCanceled: Boolean, accountLogin: String, ttsAddress: String?) -> Unit) {
        fragment.setFragmentResultListener(ttsLogIn2faRequestDialogId) { _, bundle ->
            TTSConnection2faByCodeRoute.getResultFromBundle(bundle)?.let {
                // isCanceled is true for every event except Success, so any failure or dismissal
                // the screen reports counts as a cancel. ttsAddress may be null as returned.
                resultBlock(it.event != TTSConnection2faByCodeRoute.DialogEvent.Success, it.accountLogin, it.ttsAddress)
            }
        }
    }
    //endregion

    //region I CANT FIND QR SCREEN
    fun routeToICantFindQrFragment(fragment: Fragment, params: ICantFindQrFragmentRoute.Parameters): NavController {
        // The NavController is returned so the caller can keep navigating or observe the back
        // stack without looking it up again.
        val navController = fragment.findNavController()
        navController.navigate(route = ICantFindQrFragmentRoute.getNavigationRoute(params))
        return navController
    }
    //endregion

    fun routeToChooseBroker(fragment: Fragment, chooseCabinetApi: Boolean) {
        // chooseCabinetApi is passed to the broker list; the chosen broker comes back under
        // chooseBrokerDialogId.
        fragment.findNavController().navigate(
            route = BrokersServersRoute.getNavigationRoute(
                BrokersServersRoute.Parameters(
                    returnKeyId = chooseBrokerDialogId,
                    chooseCabinetApi = chooseCabinetApi
                )
            )
        )
    }

    /**
     * Calls onSelectBroker only when the bundle holds a broker configuration.
     */
    fun listenerChooseBrokerResult(fragment: Fragment, onSelectBroker: (BrokerServersConfiguration) -> Unit) {
        fragment.setFragmentResultListener(chooseBrokerDialogId) { _, bundle ->
            BrokersServersRoute.getResultFromBundle(bundle)?.let { broker ->
                onSelectBroker(broker)
            }
        }
    }

    fun showDialogChangePassword(fragment: Fragment, jsonBundleData: String) {
        // jsonBundleData is passed through unchanged and returned as is; this object never parses
        // it.
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.errorChangePassword.copy(
                    returnKeyId = changePasswordDialogId,
                    returnJsonBundle = jsonBundleData
                )
            )
        )
    }

    /**
     * button is true only for Button2Clicked; dataBundle is the raw returned string and may be
     * null, even when button is true.
     */
    fun listenerDialogChangePasswordResult(fragment: Fragment, result: (button: Boolean, dataBundle: String?) -> Unit) {
        fragment.setFragmentResultListener(changePasswordDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                val button = it == AlertBottomDialogRoute.DialogEvent.Button2Clicked
                val data = AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                result(button, data)
            }
        }
    }

    /**
     * Builds the account-management link from the TT account state with the app brand id, the
     * device language (for example "en" from Locale.getDefault().language) and the current
     * dark-theme flag, then opens it in the WebView screen with the account's server and login.
     */
    fun routeToChangePassword(fragment: Fragment, ttAccountState: TTAccountState) {
        fragment.findNavController().navigate(
            WebViewRoute.getNavigationRoute(
                WebViewRoute.Parameters(
                    type = WebViewRoute.WebViewType.ChangePasswordFromLogin,
                    title = R.string.ui_account_edit,
                    amsLink = ttAccountState.getAmsActionLink(
                        appId = fragment.resources.getAppWebBrandId(),
                        lang = Locale.getDefault().language,
                        isDarkTheme = fragment.resources.isDarkUiTheme(),
                        action = TTServersConfiguration.AmsAction.AccountManagement
                    ),
                    server = ttAccountState.ttsAddress,
                    login = ttAccountState.login
                )
            )
        )
    }

    /**
     * All arguments have defaults, so a plain call opens Accounts with no selected account and no
     * push data.
     */
    fun routeToAccounts(fragment: Fragment, accountLogin: String = "", ttsAddress: String = "", pushData: DataPushMessage = DataPushMessage.NONE): NavController {
        val navController = fragment.findNavController()
        // The pop runs inside the navigation options: if firstBackStackEntry finds an entry for
        // the Accounts or Intro template, that entry and everything above it are removed
        // (inclusive), so Back from the new Accounts screen does not return to the log-in flow. If
        // neither is found, nothing is popped.
        navController.navigate(AccountsRoute.getNavigationRoute(accountLogin, ttsAddress, pushMessage = pushData)) {
            navController.firstBackStackEntry(AccountsRoute.routeTemplate, IntroRoute.routeTemplate)?.let {
                // A null destination route skips popUpTo, so the navigation still happens without
                // clearing the stack.
                it.destination.route?.let {
                    popUpTo(it) {
                        inclusive = true
                    }
                }
            }
        }
        return navController
    }

    /**
     * Opens broker selection as the first step of creating an e-wallet account.
     */
    fun routeCreateEwalletAccount(fragment: Fragment): NavController {
        val navController = fragment.findNavController()
        navController.navigate(ChooseBrokerRoute.getNavigationRoute())
        return navController
    }

    /**
     * Opens TT server selection as the first step of creating a TT account.
     */
    fun routeCreateTTAccount(fragment: Fragment): NavController {
        val navController = fragment.findNavController()
        navController.navigate(ChooseTTServerRoute.getNavigationRoute())
        return navController
    }

    /**
     * Both About and Journal use navigateAnimated with fixed routes that take no arguments.
     */
    fun routeToAbout(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(AboutRoute.navigationRoute)
    }

    fun routeToJournal(fragment: Fragment) {
        fragment.findNavController().navigateAnimated(JournalRoute.navigationRoute)
    }

    //region DISCONNECT CABINET
    fun openDialogDisconnectAnyway(fragment: Fragment, paramsNewConnect: String) {
        // paramsNewConnect is sent as the dialog's return data, so the connection to open next
        // comes back with the result.
        fragment.findNavController().navigate(
            route = AlertBottomDialogRoute.getNavigationRoute(
                AlertBottomDialogRoute.disconnectCabinetAnyway.copy(
                    returnKeyId = dialogDisconnectAnywayKey,
                    returnJsonBundle = paramsNewConnect
                )
            )
        )
    }

    /**
     * Only Button2Clicked with non-null returned data calls paramsNewConnect; a cancel or missing
     * data does nothing, and no cancel callback exists.
     */
    fun listenerDialogDisconnectAnyway(fragment: Fragment, paramsNewConnect: (String) -> Unit) {
        fragment.setFragmentResultListener(dialogDisconnectAnywayKey) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                val args = AlertBottomDialogRoute.getResultDataFromBundle(bundle)
                when (it) {
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> {
                        args?.let { paramsNewConnect(it) }
                    }

                    else -> Unit
                }
            }
        }
    }
    //endregion

    fun routeToLogInToEWallet(fragment: Fragment, autologinParams: AutologinParams): NavController {
        // Popping the current destination inclusively replaces the current screen with the
        // e-wallet log-in, so Back skips the screen this was called from.
        val navController = fragment.findNavController()
        navController.navigate(getNavigationRouteToLogInToEWallet(autologinParams = autologinParams)) {
            navController.currentBackStackEntry?.destination?.route?.let {
                popUpTo(it) {
                    inclusive = true
                }
            }
        }
        return navController
    }


    /**
     * Same replacement as the e-wallet route, but it asks for password log-in explicitly.
     */
    fun routeToLogInToTts(fragment: Fragment, autologinParams: AutologinParams): NavController {
        val navController = fragment.findNavController()
        navController.navigate(getNavigationRouteToLogInToTT(isLogInWithPassword = true, autologinParams = autologinParams)) {
            navController.currentBackStackEntry?.destination?.route?.let {
                popUpTo(it) {
                    inclusive = true
                }
            }
        }
        return navController
    }

    /**
     * Password log-in defaults to false for e-wallet but to true for TT below; callers that rely
     * on the defaults get different behaviour per flow.
     */
    fun getNavigationRouteToLogInToEWallet(
        isLogInWithPassword: Boolean = false,
        autologinParams: AutologinParams = AutologinParams.NONE
    ): String {
        // The e-wallet flag is not passed; the route gets its value from this composer's own
        // parameter list.
        return routeComposerLogInToEWallet.getRoute(
            *getRouteParams(isLogInWithPassword, autologinParams).toTypedArray()
        )
    }

    fun getNavigationRouteToLogInToTT(
        isLogInWithPassword: Boolean = true,
        autologinParams: AutologinParams = AutologinParams.NONE
    ): String {
        return routeComposerLogInToTT.getRoute(
            *getRouteParams(isLogInWithPassword, autologinParams).toTypedArray()
        )
    }

    /**
     * A null bundle or a missing key gives false, because getBoolean falls back to false and the
     * null-safe call gives null, which does not equal true.
     */
    fun Bundle?.getArgumentIsLogInToEWallet() = this?.getBoolean(isLogInToEWalletParamKey) == true
    fun Bundle?.getArgumentIsLogInWithPassword() = this?.getBoolean(isLogInWithPasswordParamKey) == true

    /**
     * Reads the autologin params and then removes the key from the bundle, so a second call on the
     * same bundle returns NONE; this keeps an autologin from running twice, for example when the
     * fragment is recreated with the same arguments.
     */
    fun Bundle?.getArgumentAutologinTo(): AutologinParams {
        // A null bundle, or a key with no Parcelable under it, ends in AutologinParams.NONE.
        return this?.let {
            val params = BundleCompat.getParcelable(it, isAutologinParamsKey, AutologinParams::class.java)
            it.remove(isAutologinParamsKey)
            params
        } ?: AutologinParams.NONE
    }

    /**
     * Returns copies whose defaultValue carries the actual values, for example isLogInWithPassword
     * = true gives the password parameter with default true; getRoute builds the route from these
     * values.
     */
    private fun getRouteParams(isLogInWithPassword: Boolean = false, autologin: AutologinParams = AutologinParams.NONE): List<RouteComposer.Parameter<out Any>> {
        return listOf(isLogInWithPasswordParam.copy(defaultValue = isLogInWithPassword), autologinParams.copy(defaultValue = autologin))
    }

    /**
     * All fields default to empty values, so AutologinParams() equals NONE and callers can compare
     * against NONE to mean no autologin.
     */
    data class AutologinParams(
        val server: String = "",
        val login: String = "",
        val password: String = "",
        val broker: BrokerServersConfiguration = BrokerServersConfiguration.NONE,
        val cabExternalCreds: String = "",
        val pushData: DataPushMessage = DataPushMessage.NONE
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here must match the read order in createFromParcel exactly, since a
         * Parcel has no field names. pushData writes its own contents inline, with no class
         * marker, so it has to be read back through DataPushMessage.CREATOR directly.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(server)
            parcel.writeString(login)
            parcel.writeString(password)
            parcel.writeParcelable(broker, flags)
            parcel.writeString(cabExternalCreds)
            pushData.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AutologinParams> = object : Parcelable.Creator<AutologinParams> {
                // Reads the fields in the order writeToParcel wrote them; the non-null assertions
                // hold because every written String is a non-null Kotlin property.
                override fun createFromParcel(parcel: Parcel): AutologinParams = AutologinParams(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<BrokerServersConfiguration>(AutologinParams::class.java.classLoader)!!,
                    parcel.readString()!!,
                    DataPushMessage.CREATOR.createFromParcel(parcel)
                )
                override fun newArray(size: Int): Array<AutologinParams?> = arrayOfNulls(size)
            }

            /**
             * Shared default used by the navigation parameter, the route builders and
             * getArgumentAutologinTo when no value is present.
             */
            val NONE = AutologinParams()
        }
    }

    /**
     * Carries the values that dialogs return as JSON through Gson; every field defaults to "", so
     * the listeners treat a missing value as an empty string.
     */
    private data class DialogDataBundle(val externalCreds: String = "", val login: String = "", val server: String = "") : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order must stay the same as in createFromParcel below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(externalCreds)
            parcel.writeString(login)
            parcel.writeString(server)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DialogDataBundle> = object : Parcelable.Creator<DialogDataBundle> {
                override fun createFromParcel(parcel: Parcel): DialogDataBundle = DialogDataBundle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
                override fun newArray(size: Int): Array<DialogDataBundle?> = arrayOfNulls(size)
            }
        }
    }
}
