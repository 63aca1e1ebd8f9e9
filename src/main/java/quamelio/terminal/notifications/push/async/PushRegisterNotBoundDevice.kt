/*
 * Registers a device that is not bound to an account with the push server, sending the PushAPI
 * token, the brand code, the platform name and the device name. Nothing is stored on success. A
 * failure that carries a throwable shows a toast only in debug builds, so release builds report
 * nothing.
 */
package quamelio.terminal.notifications.push.async

import android.content.Context
import fxopen.mobile.trader.R
import retrofit2.Call
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.theDeviceName
import quamelio.terminal5.helper.theString

class PushRegisterNotBoundDevice(address: String, loginAcc: String, pass: String, tTrackerToken: String, val context: Context)
	: PushAPI(address, loginAcc, pass, tTrackerToken)
{
	override fun getApiCall(): Call<PushServerResponse> {
		return PushServerAPI.api.registerNotBoundDevice(this.token, theAppBrandCode, "Android", theDeviceName)
	}

	/**
	 * Unlike the refresh request, nothing is saved after the server replies.
	 */
	override fun success(response: PushServerResponse?) {
	}

	override fun error(result: Int, throwable: Throwable?) {
		throwable?.let {
			if (isDebugBuild()) showToast("DEBUG: ${theString(R.string.log_firebase_push_error, it.localizedMessage)}", 0)
		}
	}
}
