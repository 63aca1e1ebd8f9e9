/*
 * Registers the start screen in a navigation graph, carries its log-in link data as a Parcelable
 * argument, and opens the dialogs and screens that follow it. Parameters enter through startScreen
 * or getNavigationRoute as the default of the logon argument. getParams reads them back from the
 * fragment's Bundle, and routeToLogInByLink turns them into a log-in destination. Each dialog is
 * opened by a show function and answered through a listener function that share one private key.
 * The dialog result comes back only to a fragment result listener registered under that key.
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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment

import fxopen.mobile.trader.R

import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.cabinet.retrofit.decodeFromBase64
import quamelio.terminal5.app.screens.start.StartScreenFragment

object StartScreenRoute {
    private const val routeName = "start_screen"
    private const val logonParamsKey = "logon_params"

    /**
     * Both flags false with empty strings is the "no link" state. The flags decide which log-in
     * route routeToLogInByLink takes, and the string fields feed that route.
     */
    data class Parameters(
        val isTtCreds: Boolean = false,
        val isCabinetBinding: Boolean = false,
        val ttLogin: String = "",
        val ttPassword: String = "",
        val ttServer: String = "",
        val cabinetBinding: String = ""
        ): Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = object : Parcelable.Creator<Parameters> {
                // Reads in exactly the order writeToParcel writes: two ints, then four strings.
                // Reordering either side alone would shift values into the wrong fields. The !!
                // assertions hold because writeToParcel only writes non-null String properties.
                override fun createFromParcel(parcel: Parcel) = Parameters(
                    isTtCreds = parcel.readInt() != 0,
                    isCabinetBinding = parcel.readInt() != 0,
                    ttLogin = parcel.readString()!!,
                    ttPassword = parcel.readString()!!,
                    ttServer = parcel.readString()!!,
                    cabinetBinding = parcel.readString()!!)

                override fun newArray(size: Int): Array<Parameters?> {
                    return arrayOfNulls(size)
                }
            }
            /**
             * Used as the default for the logon argument and as the fallback in getParams, so
             * consumers get an object rather than null.
             */
            val NONE = Parameters()
        }
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans travel as 1 or 0, and createFromParcel treats any non-zero int as true.
            dest.writeInt(if (isTtCreds) 1 else 0)
            dest.writeInt(if (isCabinetBinding) 1 else 0)
            dest.writeString(ttLogin)
            dest.writeString(ttPassword)
            dest.writeString(ttServer)
            dest.writeString(cabinetBinding)
        }
    }

    /**
     * Declares the logon argument as a Parcelable nav type so a whole Parameters object can be
     * passed as one route argument.
     */
    private val loginParameters = RouteComposer.Parameter(logonParamsKey,
        ParcelableNavType(Parameters::class.java, Parameters.NONE),
        Parameters.NONE)

    /**
     * The start screen hides the toolbar and its back arrow by default, overriding the shared
     * parameters' defaults through copies.
     */
    private val parameters = listOf(loginParameters,
        isToolbarHiddenParam.copy(defaultValue = true),
        isToolbarBackArrowHiddenParam.copy(defaultValue = true))

    private val routeComposer = RouteComposer(routeName, parameters)

    val routeTemplate: String
        get() = routeComposer.routeTemplate

    /**
     * Replaces the logon argument's default with onStartParameters, so a navigation to the start
     * screen that gives no logon value still receives them.
     */
    fun NavGraphBuilder.startScreen(onStartParameters: Parameters) {
        fragment<StartScreenFragment>(routeComposer.routeTemplate) {
            arguments(routeComposer.getParameters(
                loginParameters.copy(defaultValue = onStartParameters)))
        }
    }

    /**
     * Each dialog id is passed as returnKeyId and also used as the result listener key, so a show
     * function and its listener must use the same constant.
     */
    private const val whatsNewDialogId = "start_whatsNewDialog"
    fun showWhatsNewVersionDialog(fragment: Fragment, message: String, isMessageHtml: Boolean) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.Parameters(
                returnKeyId = whatsNewDialogId,
                title = R.string.app_name,
                messageS = message,
                isMessageHtml = isMessageHtml,
                buttonText2 = R.string.ui_ok_btn)))
    }
    fun listenerWhatsNewVersionDialogResult(fragment: Fragment, onCloseDialog: () -> Unit) {
        fragment.setFragmentResultListener(whatsNewDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let {
                onCloseDialog()
            }
        }
    }

    private const val requestToUpdateDialogId = "start_requestToUpdateDialog"
    fun showRequestToUpdateDialog(
        fragment: Fragment,
        currentAppVersion: String,
        newAppVersion: String,
        isForced: Boolean = false) {
        // Both message variants are formatted with the current version first and the new version
        // second.
        val message = if (!isForced)
            fragment.requireContext().getString(R.string.ui_please_update_app_message, currentAppVersion, newAppVersion)
        else
            fragment.requireContext().getString(R.string.ui_please_update_app_message_forced, currentAppVersion, newAppVersion)
        // A forced update offers no cancel button and cannot be dismissed
        fragment.findNavController().navigate(
            AlertBottomDialogRoute.getNavigationRoute(AlertBottomDialogRoute.Parameters(
                returnKeyId = requestToUpdateDialogId,
                title = R.string.app_name,
                messageS = message,
                buttonText1 = if(isForced) null else R.string.ui_cancel,
                buttonText2 = R.string.ui_download,
                isCancelable = !isForced)))
    }
    fun listenerRequestToUpdateDialog(fragment: Fragment, onCancel: () -> Unit, onDownload: () -> Unit) {
        fragment.setFragmentResultListener(requestToUpdateDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when(result) {
                    // Only the second button, Download, counts as acceptance. Any other non-null
                    // event, such as Cancel or a dismissal, calls onCancel.
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onDownload()
                    else -> onCancel()
                }
            }
        }
    }

    private const val requestToNotificationsDialogId = "start_requestToNotificationsDialog"
    fun showRequestToNotificationDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.requestNotification.copy(
                returnKeyId = requestToNotificationsDialogId)))
    }

    fun listenerRequestToNotificationDialog(fragment: Fragment, onDeny: () -> Unit, onAccept: () -> Unit) {
        fragment.setFragmentResultListener(requestToNotificationsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when(result) {
                    // Button2 is treated as accept. Every other non-null event calls onDeny.
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept()
                    else -> onDeny()
                }
            }
        }
    }

    private const val enableNotificationsInSettingsDialogId = "start_enableNotificationsInSettingsDialog"
    fun showEnableNotificationInSettingsDialog(fragment: Fragment) {
        fragment.findNavController().navigate(AlertBottomDialogRoute.getNavigationRoute(
            AlertBottomDialogRoute.enableNotificationInSettings.copy(
                returnKeyId = enableNotificationsInSettingsDialogId)))
    }

    fun listenerEnableNotificationInSettingsDialog(fragment: Fragment, onDeny: () -> Unit, onAccept: () -> Unit) {
        fragment.setFragmentResultListener(enableNotificationsInSettingsDialogId) { _, bundle ->
            AlertBottomDialogRoute.getResultFromBundle(bundle)?.let { result ->
                when(result) {
                    // Same mapping as the notification request: Button2 calls onAccept, anything
                    // else non-null calls onDeny.
                    AlertBottomDialogRoute.DialogEvent.Button2Clicked -> onAccept()
                    else -> onDeny()
                }
            }
        }
    }

    private const val checkPasscodeScreenId = "start_checkPasscodeScreen"
    /**
     * Returns whatever checkPasscode returns. The passcode check cannot be cancelled and runs with
     * the app locked.
     */
    fun authInApplication(fragment: Fragment, isPasscodeExist: Boolean): Boolean {
        return PasscodeDialogRoute.checkPasscode(
            fragment = fragment,
            returnKeyId = checkPasscodeScreenId,
            isPasscodeExist = isPasscodeExist,
            isCancelable = false,
            isLockApp = true)
    }

    fun listenerPasscodeResult(fragment: Fragment, onPasscodeResult: (PasscodeDialogRoute.Result) -> Unit) {
        // Unwraps the inner result so callers only see PasscodeDialogRoute.Result.
        PasscodeDialogRoute.listenerPasscodeResult(checkPasscodeScreenId, fragment) { result ->
            onPasscodeResult(result.result)
        }
    }

    fun routeToAgreements(fragment: Fragment) {
        // Unlike the accounts and intro routes, this keeps the start screen on the back stack.
        fragment.findNavController().navigate(AgreementsRoute.navigationRoute)
    }

    fun routeToAccounts(fragment: Fragment,
                        accountLogin: String = "",
                        ttsAddress: String = "",
                        pushMessage: DataPushMessage = DataPushMessage.NONE) {
        fragment.findNavController().navigate(
            AccountsRoute.getNavigationRoute(accountLogin = accountLogin,
                ttsAddress = ttsAddress,
                pushMessage = pushMessage
            )
        ) {
            // Drop the start screen from the back stack
            popUpTo(routeTemplate) { inclusive = true }
        }
    }

    /**
     * The custom scheme link (server;login;password) opens the trading log-in screen filled with
     * its account; the binding link opens the e-wallet log-in screen with the credentials of its
     * last path segment (Base64). Other starts go nowhere further.
     */
    fun routeToLogInByLink(navController: NavController, parameters: Parameters) {
        // The when checks isTtCreds first, so if both flags are set the trading log-in wins. With
        // neither flag set, nothing is navigated.
        when {
            parameters.isTtCreds -> navController.navigate(LogInToRoute.getNavigationRouteToLogInToTT(
                autologinParams = LogInToRoute.AutologinParams(parameters.ttServer, parameters.ttLogin, parameters.ttPassword)))
            // Only the text after the last '/' is decoded. For "a/b/XYZ" that is "XYZ", and a
            // failed decode becomes an empty string through orEmpty.
            parameters.isCabinetBinding -> navController.navigate(LogInToRoute.getNavigationRouteToLogInToEWallet(
                autologinParams = LogInToRoute.AutologinParams(cabExternalCreds = parameters.cabinetBinding.substringAfterLast('/').decodeFromBase64().orEmpty())))
        }
    }

    fun routeToIntro(fragment: Fragment) {
        fragment.findNavController().navigate(IntroRoute.navigationRoute) {
            // Removes the start screen and everything above it, so Back from the intro does not
            // return here.
            popUpTo(routeTemplate) { inclusive = true }
        }
    }

    fun getNavigationRoute(parameters: Parameters = Parameters.NONE): String {
        // Builds a concrete route string carrying the given parameters as the logon argument.
        // Calling it with no argument sends NONE.
        return routeComposer.getRoute(loginParameters.copy(defaultValue = parameters))
    }

    fun getParams(arguments: Bundle): Parameters {
        // BundleCompat reads the typed Parcelable on every API level. A missing or unreadable
        // entry falls back to NONE.
        return BundleCompat.getParcelable(arguments, logonParamsKey, Parameters::class.java) ?: Parameters.NONE
    }
}
