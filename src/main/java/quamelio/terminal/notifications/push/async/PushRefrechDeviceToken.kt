package quamelio.terminal.notifications.push.async

import fxopen.mobile.trader.R
import retrofit2.Call
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.theDeviceName
import quamelio.terminal5.helper.theString

/**
 * Tells the push server of the trading server tts that the device, registered with no account
 * bound, now has the firebase token newToken.
 */
class PushRefrechDeviceToken(private val newToken: String, tts: String)
	: PushAPI(tts, "", "", "")
{
	override fun getApiCall(): Call<PushServerResponse> {
		return PushServerAPI.api.refreshTokenNotBoundDevice(token, newToken, theAppBrandCode, "Android", theDeviceName)
	}

	fun asyncRequest() = execute()

	override fun success(response: PushServerResponse?) {
	}

	override fun error(result: Int, throwable: Throwable?) {
		throwable?.let {
			if (isDebugBuild()) showToast("DEBUG: ${theString(R.string.log_firebase_push_error, it.localizedMessage)}", 0)
		}
	}
}
