/*
 * Asks the push server to drop every subscription tied to this device's token and brand, and on
 * success clears all accounts stored by PushMsgService. It is built with empty account fields
 * because the request sends only the token and the brand.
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

class PushCleanAllTokenSubscriptions (val context: Context): PushAPI(tts = "",  login = "",  password = "",  accountAccessToken = "")  {

    override fun getApiCall(): Call<PushServerResponse> = PushServerAPI.api.cleanAllTokenSubscriptions(
        token = token,
        brand = brand
    )

    override fun success(response: PushServerResponse?) {
        PushMsgService.clearAllAccounts(context)
    }

    override fun error(result: Int, throwable: Throwable? ) {
            // Only transport failures carry a throwable, so a non-zero server result is dropped
            // silently.
            throwable?.let { showToast(theString(R.string.log_firebase_push_error, it.localizedMessage)) }
    }
}
