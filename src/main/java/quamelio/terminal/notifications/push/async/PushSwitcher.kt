/*
 * Turns push notifications on or off on a push server for a trading connection, and reports the
 * outcome through callbacks. The companion functions are the entry points. The connection-based
 * one may first ask for the notification permission. It then obtains a trade account token and, on
 * a background coroutine, passes it to the credentials-based overload, which builds a PushSwitcher
 * and calls execute(). The instance picks the server call from isOn and its inherited fields, and
 * its success and error overrides write the resulting state into the connection's isPushEnable
 * setting before running the matching callback. Every entry point first requires a non-blank
 * stored Firebase token.
 */
package quamelio.terminal.notifications.push.async

import android.Manifest
import android.os.Build
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import fxopen.mobile.trader.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.notifications.push.response.PushServerResponse
import com.github.mrengineer13.snackbar.SnackBar
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theDeviceName
import quamelio.terminal5.helper.theString

import timber.log.Timber

/**
 * isOn is the requested state and is fixed at construction. bindCallback runs only from success.
 * bindCallbackError runs from error and from failed checks in one companion overload.
 */
class PushSwitcher(
    tts: String,
    login: String,
    password: String,
    ewalletAccessToken: String,
    private val isOn: Boolean,
    private val bindCallbackError:((Throwable) -> Unit)? = null,
    private val bindCallback:() -> Unit = {}
)
    : PushAPI(tts,  login, password, ewalletAccessToken) {

    companion object {

        /**
         * Asks for the notification permission (Android 13+) when enabling pushes,
         * then switches pushes on the push server for the given connection.
         */
        @JvmStatic
        fun pushSwitchApplyTo(co: ConnectionObject?, activity: FragmentActivity?, newValue: Boolean?, isNeedShowCustomMessage: Boolean= true, bindCallbackError:((Throwable) -> Unit)? = null, bindCallback:() -> Unit ) {
            // Only enabling, on Android 13+ with a non-null activity, asks for POST_NOTIFICATIONS.
            // Disabling, a null newValue, older versions or a null activity go straight to
            // callPushApiSwitch.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU && activity != null && newValue == true) {
                PermissionProvider.checkOrRequest(activity, PermissionProvider.PermissionRequest(object: PermissionProvider.CheckPermissionStateListener{
                    override fun gotPermissions() {
                        callPushApiSwitch(co, newValue, bindCallbackError, bindCallback)
                    }

                    // On denial a snackbar offers the app settings. If the permission is granted
                    // from there the switch proceeds; otherwise nothing further happens and
                    // neither callback runs.
                    override fun notGotPermissions() {
                        activity?.let {
                            SnackBar.Builder(it).withMessageId(R.string.ui_snackbar_msg_no_perm_push).withActionMessageId(R.string.ui_snackbar_go_to_settings_button).withOnClickListener(object: SnackBar.OnMessageClickListener {
                                override fun onMessageClick(token: Parcelable?) {
                                    PermissionProvider.openApplicationSettings(activity, PermissionProvider.PermissionRequest(object: PermissionProvider.CheckPermissionStateListener{
                                        override fun gotPermissions() {
                                            callPushApiSwitch(co, newValue, bindCallbackError, bindCallback)
                                        }
                                        override fun notGotPermissions() {
                                        }
                                    }, arrayOf(Manifest.permission.POST_NOTIFICATIONS)))
                                }
                            }).show()
                        }

                    }
                }, arrayOf(Manifest.permission.POST_NOTIFICATIONS)), isNeedShowCustomMessage)
            } else {
                callPushApiSwitch(co, newValue, bindCallbackError, bindCallback)
            }
        }

        private fun callPushApiSwitch(co: ConnectionObject?, isOn: Boolean?, bindCallbackError:((Throwable) -> Unit)?, bindCallback:() -> Unit){
            // Without a Firebase token only a toast is shown. A null co or a null isOn ends here
            // silently, without calling either callback.
            if(GlobalPreferenceManager.firebaseTokenNew.existsAndIsNotBlank()){
                co?.let {
                    if (isOn != null) {
                        co.doOrDoWithTradeAccountToken("PushOnOff") { s, i ->
                            Timber.i("${"PushOnOff"}: invoke with token")
                            // The second lambda value goes to handleCabinetError. Only when that
                            // returns false is the switch sent, with the first lambda value as
                            // ewalletAccessToken. The send runs on an IO coroutine in GlobalScope,
                            // which is not tied to any lifecycle.
                            if(!CoreCabinetConnectionHelper.handleCabinetError(i, tag = "Push service: ${(if (isOn) "Allow" else "Disable")} notifications")) {
                                GlobalScope.launch {
                                    withContext(Dispatchers.IO) {
                                        pushSwitchApplyTo(co.serverAddress, co.accountLogin, co.passwordOrEmpty, s, isOn, bindCallbackError, bindCallback)
                                    }
                                }
                            }
                        }
                    }
                }
            }else{
                showToast(R.string.mgs_push_service_unavailable)
            }
        }

        /**
         * For example, newValue=false with pass=null and ewalletAccessToken=null builds
         * PushSwitcher with two empty strings, and getApiCall then picks devicePushTurnOffV2. A
         * null newValue passes the check but sends nothing and calls no callback. Both a failed
         * check and a caught exception reach bindCallbackError.
         */
        @JvmStatic
        fun pushSwitchApplyTo(server: String?, login: String?, pass: String?, ewalletAccessToken: String?, newValue: Boolean?, bindCallbackError:((Throwable) -> Unit)? = null,bindCallback:() -> Unit) {

            try{
                // Turning pushes off needs no credentials
                if(GlobalPreferenceManager.firebaseTokenNew.existsAndIsNotBlank() && server != null && login != null && (newValue == false || !(pass.isNullOrEmpty()) || !(ewalletAccessToken.isNullOrEmpty())) ) {
                    if (newValue != null) {
                        PushSwitcher(server, login, pass ?: "", ewalletAccessToken ?: "", newValue, bindCallbackError, bindCallback).execute()
                    }
                } else {
                    showToast(R.string.mgs_push_service_unavailable)
                    bindCallbackError?.invoke(Throwable(theString(R.string.mgs_push_service_unavailable)))
                }
            }catch (e: java.lang.Exception){
                e.printStackTraceDebug()
                bindCallbackError?.invoke(Throwable(e))
            }

        }

        /**
         * Requires a password or an access token. Turning pushes off is sent at once;
         * turning them on first asks for the notification permission on Android 13+.
         */
        @JvmStatic
        fun pushSwitchApplyTo(server: String?, login: String?, pass: String?, ewalletAccessToken: String?, newValue: Boolean?, activity: FragmentActivity?, bindCallbackError:((Throwable) -> Unit)? = null,bindCallback:() -> Unit) {
            // Unlike the overload above, turning off here still needs a password or token. A
            // failed check only shows a toast, and a caught exception is only logged;
            // bindCallbackError is not called on either path. A null newValue sends nothing.
            try {
                if (GlobalPreferenceManager.firebaseTokenNew.existsAndIsNotBlank() && server != null && login != null && (!(pass.isNullOrEmpty()) || !(ewalletAccessToken.isNullOrEmpty()))) {
                    if(newValue == false) {
                        PushSwitcher(server, login, pass ?: "", ewalletAccessToken ?: "", newValue, bindCallbackError, bindCallback).execute()
                    } else {
                        // The permission request always passes true for the custom-message flag.
                        // Denial drops the request with no snackbar and no callback.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU && activity != null && newValue == true) {
                            PermissionProvider.checkOrRequest(activity, PermissionProvider.PermissionRequest(object : PermissionProvider.CheckPermissionStateListener {
                                override fun gotPermissions() {
                                    PushSwitcher(server, login, pass ?: "", ewalletAccessToken ?: "", newValue!!, bindCallbackError, bindCallback).execute()
                                }

                                override fun notGotPermissions() {
                                }
                            }, arrayOf(Manifest.permission.POST_NOTIFICATIONS)), true)
                        } else if (newValue == true) {
                            PushSwitcher(server, login, pass ?: "", ewalletAccessToken ?: "", true, bindCallbackError, bindCallback).execute()
                        }
                    }
                } else {
                    showToast(R.string.mgs_push_service_unavailable)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTraceDebug()
            }
        }
    }

    // result is not read. isPushEnable is set to !isOn, so a failed enable leaves it false. A null
    // throwable is replaced by one carrying "Unknown error" before bindCallbackError runs.
    override fun error(result: Int, throwable: Throwable?) {
        connection?.connectionSettings?.isPushEnable?.value = !isOn
        bindCallbackError?.invoke(throwable ?: Throwable("Unknown error") )
        showToast(R.string.msg_firebase_push_error)
    }

    override fun success(response: PushServerResponse?) {
        // If connection or its settings are null the new state is not stored, but bindCallback
        // still runs.
        connection?.connectionSettings?.isPushEnable?.value = isOn
        bindCallback.invoke()
    }

    // Enabling prefers the cabinet endpoint with the inherited accountAccessToken when that is
    // non-empty, and otherwise sends the password. Disabling sends only tts, login and token, with
    // no password or access token.
    override fun getApiCall(): Call<PushServerResponse> =
        if (isOn) {
            if(accountAccessToken.isNotEmpty())
                PushServerAPI.api.devicePushTurnOnCabinet(tts, login, accountAccessToken, token, brand, "Android", theDeviceName)
            else
                PushServerAPI.api.devicePushTurnOn(tts, login, password, token, brand, "Android", theDeviceName)
        } else {
            PushServerAPI.api.devicePushTurnOffV2(tts, login, token)
        }
}
