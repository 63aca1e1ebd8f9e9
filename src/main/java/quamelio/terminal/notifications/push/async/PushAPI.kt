/*
 * Base class for requests to the push server: each subclass builds its Retrofit call in getApiCall
 * and reacts to the outcome in success and error. get runs the call on the calling thread, while
 * execute enqueues it and routes the reply through one shared callback. Only a body whose result
 * is 0 reaches success. A non-zero result reaches error with that code, and a missing body or a
 * transport failure reaches error with -1. Pending asynchronous calls are kept in a list shared by
 * all instances, which hasRequest reads, and PushMsgService.updatePushNotificationPreference runs
 * after each enqueue and each completion.
 */
package quamelio.terminal.notifications.push.async

import androidx.fragment.app.FragmentActivity
import fxopen.mobile.trader.R
import java.io.IOException
import java.util.LinkedList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.notifications.push.response.PushServerResponse
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.theString

abstract class PushAPI (
    var tts:String,
    var login:String,
    var password:String,
    var accountAccessToken:String,
    var activity: FragmentActivity? = null
){

    /**
     * Read once, when the instance is built, so a later change to PushMsgService.token only
     * affects new instances.
     */
    protected var token:String = PushMsgService.token

    /**
     * Looked up again on each access and may be null, so every use goes through a safe call.
     */
    val connection get() = MultiConnectionManager.getConnection(login, tts)
    /**
     * Uses the broker code of the connected server when there is one, otherwise the app's own
     * brand code.
     */
    protected var brand = connection?.serverInfo?.brokerCode ?: theAppBrandCode
    protected var call:Call<PushServerResponse> = getApiCall()

    protected abstract fun getApiCall():Call<PushServerResponse>
    protected abstract fun success(response: PushServerResponse?)
    protected abstract fun error(result: Int, throwable: Throwable?)

    /**
     * Blocks until the reply arrives, so it must not run on the main thread; an IOException or an
     * empty body both yield a default PushServerResponse instead of throwing.
     */
    fun get():PushServerResponse {
        return try {
            // A fresh call is built because a Retrofit Call can be executed only once.
            val response = getApiCall().execute()
            response.body() ?: PushServerResponse()
        } catch (e: IOException) {
            e.printStackTraceDebug()
            PushServerResponse()
        }
    }

    fun execute(){
        val call = getApiCall()
        // Registered before enqueueing and guarded by the lock, because the callbacks remove it on
        // another thread.
        synchronized(requests) { requests.add(call) }
        call.enqueue(object : Callback<PushServerResponse> {
            override fun onResponse(call: Call<PushServerResponse>, response: Response<PushServerResponse>) {
                try {
                    debugWarn("OnResponse #1")
                    val responseBody = response.body()
                    if (responseBody != null) {
                        debugWarn("OnResponse #2: $responseBody")
                        responseBody.message.let {
                            FxLog.infoRaw("Request URL: ${response.raw().request.url}\nResponse: [${response.code()}]\n$it", null, AppComponent.PUSH_NOTIFICATION, false, connection)
                        }
                        // Result 0 is the only value treated as success; every other value is
                        // passed on to error unchanged.
                        if (responseBody.result == 0) {
                            debugWarn("OnResponse #2: SUCCESS")
                            success(responseBody)
                        } else {
                            if (isDebugBuild()) {
                                responseBody.message.let { showToast(theString(R.string.log_firebase_push_error, it)) }
                            }
                            debugWarn("OnResponse #2: UNSUCCESSFUL")
                            error(responseBody.result, null)
                        }
                    } else {
                        debugWarn("OnResponse #3: ERROR BODY")
                        // A reply without a parsable body is reported as result -1 with no
                        // throwable.
                        error(-1, null)
                        response.code()
                        response.raw().request.url
                        FxLog.infoRaw("Request URL: ${response.raw().request.url}\nResponse: [${response.code()}]\n${response.message()}", null, AppComponent.PUSH_NOTIFICATION, false, connection)
                    }
                } catch (e: Exception){
                    debugWarn("OnResponse #1: catchException")
                    e.printStackTraceDebug()
                }
                synchronized(requests) { requests.remove(call) }
                PushMsgService.updatePushNotificationPreference()
            }

            override fun onFailure(call: Call<PushServerResponse>, t: Throwable) {
                error(-1, t)
                FxLog.warningRaw(t.message ?: "", null, AppComponent.PUSH_NOTIFICATION, false, connection)
                synchronized(requests) { requests.remove(call) }
                PushMsgService.updatePushNotificationPreference()
            }
        })
        // Runs while the call is still listed, so hasRequest reports true at this point.
        PushMsgService.updatePushNotificationPreference()
    }

    companion object{
        // Calls that have been enqueued and not yet answered
        private val requests = LinkedList<Call<PushServerResponse>>()

        /**
         * True while at least one enqueued call has not yet reached onResponse or onFailure.
         */
        fun hasRequest() = synchronized(requests) { requests.size > 0 }

        const val NMS_ERROR = 2
        const val INVALID_PASSWORD = 1
        const val NOT_CONNECTED = 3
        const val MUST_TURN_ON_ACCOUNT = 4
        const val NOT_ENABLE = 5
        const val TOKEN_EXPIRE = 6
        const val NOT_RECEIVED = 7
        const val NOT_ALL_SPECIFY = 8
        const val TRADE_SERVER_NOT_ENABLE = 9
        const val MUST_TURN_ON_SERVER = 10
    }
}
