/*
 * Asks the push server whether this device token is connected for an account and copies the
 * returned status and enabled flag into the connection settings. When the flag differs from the
 * local one, it applies the new value through PushSwitcher. Errors are retried after 30 seconds by
 * a new instance.
 */
package quamelio.terminal.notifications.push.async

import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI

/**
 * tryCount counts total attempts: with the default of 1, no retry is made.
 */
class PushIsConnectedDevice (tts:String, login:String, private var tryCount:Int = 1): PushAPI(tts = tts,  login = login,  password = "",  accountAccessToken = "") {

    private var pushConnectTimer:Timer? = null

    override fun getApiCall(): Call<PushServerResponse> = PushServerAPI.api.isConnectedDevice (
        tts = tts,
        login = login,
        token = token
    )

    override fun success(response: PushServerResponse?) {
        response?.also {
            val result = it.result
            connection?.connectionSettings?.also { settings ->
                settings.pushStatus.value = result

                if (result == 0) {
                    val enabled = it.deviceNotificationsEnabled

                    if (enabled != settings.isPushEnable.value) {
                        settings.isPushEnable.value = enabled
                        // No activity is passed, since this class never holds one.
                        PushSwitcher.pushSwitchApplyTo(tts, login, password, accountAccessToken, enabled) {}
                    }
                }
                else {
                    resend()
                }
            }
        }
    }

    override fun error(result: Int, throwable: Throwable? ) {
        resend()
    }

    // Retries the request after 30 seconds while attempts remain
    private fun resend(){
        // Pre-decrement: a count of 3 gives attempts with 3, 2 and 1, and the instance with 1
        // stops, so there are 2 retries.
        if (--tryCount > 0) {
            if (pushConnectTimer == null) {
                pushConnectTimer = Timer("timer:${this.javaClass.simpleName}")
            }
            pushConnectTimer?.schedule(object : TimerTask() {
                override fun run() {
                    pushConnectTimer?.cancel()
                    pushConnectTimer = null
                    PushIsConnectedDevice(tts, login, tryCount).execute()
                }
            }, 30000)
        }
    }
}
