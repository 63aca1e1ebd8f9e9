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
 * Registers this device's firebase token with the push server of the trading server tts, with no
 * account bound to it.
 */
class PushRegisterDevice(tts: String, private val firebaseToken: String)
	: PushAPI(tts, "", "", "")
{
	override fun getApiCall(): Call<PushServerResponse> {
		return PushServerAPI.api.registerNotBoundDevice(firebaseToken, theAppBrandCode, "Android", theDeviceName)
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
