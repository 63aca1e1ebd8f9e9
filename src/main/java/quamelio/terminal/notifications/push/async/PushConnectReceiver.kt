/*
 * Registers this device token with the push server for one account. It uses the cabinet endpoint
 * when an access token is set and the password endpoint otherwise. A successful reply stores the
 * server status and brings the local push switch in line with the server's per-device flag. A
 * non-zero result or a failure schedules a new instance after 30 seconds. That instance carries
 * the remaining attempts and reads the current token again.
 */
package quamelio.terminal.notifications.push.async

import androidx.fragment.app.FragmentActivity
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal.retrofit.api.PushServerAPI
import quamelio.terminal5.helper.theDeviceName

class PushConnectReceiver (tts:String, login:String, password:String, ewalletAccessToken:String, activity: FragmentActivity? = null): PushAPI(tts = tts,  login = login,  password = password,  accountAccessToken = ewalletAccessToken, activity = activity) {

    /**
     * Number of retries still allowed; the secondary constructor overrides it and leaves activity
     * null.
     */
    private var tryCount = 3
    private var pushConnectTimer:Timer? = null

    constructor(tts:String, login:String, password:String, ewalletAccessToken:String, tryCount:Int):this(tts, login, password, ewalletAccessToken, null) {
        this.tryCount = tryCount
    }

    /**
     * A non-empty access token picks the cabinet API, so the password is not sent in that case.
     */
    override fun getApiCall(): Call<PushServerResponse> = if (accountAccessToken.isNotEmpty()) {
        PushServerAPI.apiCabinet.connectReceiverCabinet(
            tts = tts,
            login = login,
            accountAccessToken = accountAccessToken,
            token = token,
            brand = brand,
            client = "Android",
            deviceName = theDeviceName
        )
    } else {
        PushServerAPI.api.connectReceiver(
            tts = tts,
            login = login,
            password = password,
            token = token,
            brand = brand,
            client = "Android",
            deviceName = theDeviceName
        )
    }

    override fun success(response: PushServerResponse?) {
        response?.also {
            val result = it.result
            connection?.connectionSettings?.also { settings ->

                settings.pushStatus.value = result

                if (result == 0) {
                    val enabled = it.deviceNotificationsEnabled

                    // Applied only on a change, so repeated checks do not call PushSwitcher again.
                    if (enabled != settings.isPushEnable.value) {
                        settings.isPushEnable.value = enabled
                            PushSwitcher.pushSwitchApplyTo(tts, login, password, accountAccessToken, enabled, activity) {}
                    }
                }
                else {
                    // Base success is only reached with result 0, so this branch runs only if that
                    // changes.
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
        // Post-decrement: starting at 3, the retries receive 2, 1 and 0, and the instance with 0
        // stops, giving 3 retries and 4 attempts in all.
        if (tryCount-- > 0) {
            if (pushConnectTimer == null) {
                pushConnectTimer = Timer("timer:${this.javaClass.simpleName}")
            }
            pushConnectTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Cancelling after the one-shot task ends the timer's thread.
                    pushConnectTimer?.cancel()
                    pushConnectTimer = null
                    PushConnectReceiver(tts, login, password, accountAccessToken, tryCount).execute()
                }
            }, 30000)
        }
    }
}
