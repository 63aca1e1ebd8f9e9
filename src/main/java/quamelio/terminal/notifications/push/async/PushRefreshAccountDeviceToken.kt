/*
 * Moves an account's push subscription from the current device token to newToken. It uses the
 * cabinet endpoint when an access token is present and the password endpoint otherwise. After
 * result 0 it stores newToken in the given ConnectionSettings. A transport failure shows a toast,
 * and a non-zero result reaches error with no throwable, so nothing is shown.
 */
package quamelio.terminal.notifications.push.async

import android.content.Context
import fxopen.mobile.trader.R
import retrofit2.Call
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class PushRefreshAccountDeviceToken(tts:String,
                                    login:String,
                                    password:String,
                                    cabinetAccessToken:String,
                                    val context: Context,
                                    val newToken:String,
                                    val settings: ConnectionSettings): PushAPI(tts = tts,  login = login,  password = password,  accountAccessToken = cabinetAccessToken) {

    override fun getApiCall(): Call<PushServerResponse> = if (accountAccessToken.isNotEmpty()) {
        PushServerAPI.apiCabinet.refreshAccountDeviceTokenCabinet(
            tts = tts,
            login = login,
            accountAccessToken = accountAccessToken,
            token = token,
            newToken = newToken
        )
    } else {
        PushServerAPI.api.refreshAccountDeviceToken(
            tts = tts,
            login = login,
            password = password,
            token = token,
            newToken = newToken
        )
    }

    override fun success(response: PushServerResponse?) {
        if (response?.result == 0) {
            // Saved only after the server confirms, so a failed request leaves the previously
            // stored token unchanged.
            settings.firebaseToken.value = newToken
        }
        else {
            FxLog.warningRaw("${theString(R.string.msg_unable_renew_push_sub_for_accs)} $login", null, AppComponent.PUSH_NOTIFICATION, false, null)
        }
    }

    override fun error(result: Int, throwable: Throwable? ) {
        // Only an exception produces a toast.
        throwable?.let { showToast(theString(R.string.log_firebase_push_error, it.localizedMessage)) }
    }
}
