/*
 * Asks the push server to refresh the token of a device that is not bound to an account, sending
 * fcmToken along with the token held by PushAPI. getApiCall builds the request. success writes
 * fcmToken into the connection's firebaseToken only when the result is 0. error shows a toast only
 * when a throwable is present.
 */
package quamelio.terminal.notifications.push.async

import android.content.Context
import fxopen.mobile.trader.R
import retrofit2.Call
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.theDeviceName
import quamelio.terminal5.helper.theString

class PushRefreshTokenNotBound(address: String, loginAcc: String, pass: String, tTrackerToken: String, val context: Context, val fcmToken: String)
	: PushAPI(address, loginAcc, pass, tTrackerToken)
{
	override fun getApiCall(): Call<PushServerResponse> {
		// Sends the current token together with fcmToken; the stored token is replaced only after
		// the server accepts it.
		return PushServerAPI.api.refreshTokenNotBoundDevice(token, fcmToken, theAppBrandCode, "Android", theDeviceName)
	}

	override fun error(result: Int, throwable: Throwable?) {
		// A failure reported only by a result code, with no throwable, shows nothing.
		throwable?.let {
			showToast(theString(R.string.log_firebase_push_error, it.localizedMessage), 0)
		}
	}

	override fun success(response: PushServerResponse?) {
		if (response != null && response.result == 0) {
			connection?.connectionSettings?.firebaseToken?.value = fcmToken
		}
	}
}
