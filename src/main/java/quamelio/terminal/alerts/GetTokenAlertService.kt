/*
 * Logs in to the alert service with a login and either a password or an access token. It stores
 * the returned token and its expiry and passes the token to an optional callback. The public entry
 * point moves the work onto the IO dispatcher. The private method builds a JSON body, picks the
 * endpoint by account type and hands the call to Retrofit's enqueue, which delivers the result
 * asynchronously. Failures are only logged.
 */
package quamelio.terminal.alerts

import android.util.ArrayMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.alerts.response.AlertServiceResponse
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.retrofit.api.AlertServiceAPI
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.printStackTraceDebug

object GetTokenAlertService {


     fun requestConnectReceiverApp(tts:String?, login: String?, passwordOrAccessToken: String?, accountApiType: String?, isGoodAccessToken:((String)->Unit)?){
        GlobalScope.launch {
           withContext(Dispatchers.IO) {
                requestConnectReceiver(tts, login, passwordOrAccessToken, accountApiType, isGoodAccessToken)

            }
        }
    }

    private fun requestConnectReceiver(tts: String?, login: String?, passwordOrAccessToken: String?, accountApiType:String?, isGoodAccessToken:((String)->Unit)?)   {
        // A null or blank secret sends no request and never calls the callback.
        if(!passwordOrAccessToken.isNullOrBlank()) {
                val map = ArrayMap<String, String?>()
                map["Tts"] = tts
                map["Login"] = login
                // The cabinet account type sends the secret as AccessToken; any other type,
                // including null, sends it as Password.
                if(accountApiType == AccountApiType.CABINET.id){
                    map["AccessToken"] = passwordOrAccessToken
                } else {
                    map["Password"] = passwordOrAccessToken
                }


                val requestBody = JSONObject(map as Map<*, *>).toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                var responseCall:Call<AlertServiceResponse>? = null

                // The endpoint choice uses the same test as the field choice above, so an
                // access-token body always goes to the access-token login.
                if(accountApiType == AccountApiType.CABINET.id)
                    responseCall = AlertServiceAPI.methods().loginTtsAccessToken(requestBody)
                else
                    responseCall = AlertServiceAPI.methods().loginTts(requestBody)

                responseCall.enqueue(object : Callback<AlertServiceResponse> {
                    override fun onFailure(call: Call<AlertServiceResponse>, t: Throwable) {
                        t.printStackTraceDebug()
                    }

                    override fun onResponse(call: Call<AlertServiceResponse>, response: Response<AlertServiceResponse>) {
                        try {
                            // Retrofit gives a null body for unsuccessful responses, so those skip
                            // storage and the callback without any log.
                            val resp = response.body()
                            resp?.let {
                                val function = isGoodAccessToken
                                // Both preferences are set before the callback runs, so any code
                                // it triggers already sees the new token and expiry.
                                SecurityGlobalPreferenceManager.alertToken.value = it.token
                                SecurityGlobalPreferenceManager.alertTokenExpire.value = it.expires
                                function?.invoke(it.token)
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }

                    }
                })
        }
    }


}
