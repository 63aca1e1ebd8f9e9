/*
 * Unsubscribes this device token from one account, identified by tts and login. On success it
 * clears all accounts stored by PushMsgService and then runs bindCallback. On any error it reports
 * to bindCallbackError and shows a toast when there is an exception.
 */
package quamelio.terminal.notifications.push.async

import android.content.Context
import fxopen.mobile.trader.R
import retrofit2.Call
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

/**
 * A null password or access token is stored as an empty string, since the base class takes
 * non-null values.
 */
class PushCleanDeviceToken(tts:String,
                           login:String,
                           password:String?,
                           ewalletAccessToken:String?,
                           val context: Context,
                           val bindCallbackError: ((Throwable) -> Unit)? = null,
                           val bindCallback: () -> Unit = {}): PushAPI(tts = tts,  login = login,  password = password ?: "", accountAccessToken = ewalletAccessToken ?: "") {

    override fun getApiCall(): Call<PushServerResponse> = PushServerAPI.api.cleanDeviceTokenV2(
        tts = tts,
        login = login,
        token = token
    )

    override fun success(response: PushServerResponse?) {
        PushMsgService.clearAllAccounts(context)
        // Runs after the local accounts are cleared, so the callback sees the cleaned state.
        bindCallback()
    }

    override fun error(result: Int, throwable: Throwable? ) {
        // The callback always receives a throwable: for a non-zero result or a missing body, where
        // none exists, a generic one is created.
        bindCallbackError?.invoke(throwable ?: Throwable("Unknown error when PushCleanDeviceToken()"))
        // Only a real throwable produces a toast; the generic one above is not shown.
        throwable?.let { showToast(theString(R.string.log_firebase_push_error, it.localizedMessage)) }
    }
}
