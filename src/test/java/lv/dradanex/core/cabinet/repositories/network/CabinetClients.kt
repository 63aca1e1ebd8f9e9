/*
 * Builds the app's cabinet API interfaces on one shared OkHttpClient whose last interceptor adds
 * the access token and, during login, the verified second-factor state. logIn drives the password
 * login, the second-factor challenge and the retried login, taking the code from the HttpStubs log
 * through lastCode. It leaves accessToken set, so every API instance sends it afterwards, whenever
 * that instance was created. innerError turns an HttpException into the first inner error of the
 * cabinet error body.
 */
package lv.dradanex.core.cabinet.repositories.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import lv.dradanex.core.cabinet.repositories.models.network.requests.identityverify.IdentityVerifyBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.sendverificationcode.MfaSendCodeViaEmailOrSmsBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.UserLoginBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.ApiErrorResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror.InnerErrorBody
import lv.dradanex.core.cabinet.repositories.network.api.IdentityMfaApi
import lv.dradanex.core.cabinet.repositories.network.api.UserNotAuthApi
import lv.dradanex.core.cabinet.repositories.network.interceptors.UserAgentInterceptor
import lv.dradanex.core.common.utils.network.setUnsafeOkHttpClient
import lv.dradanex.core.common.utils.toHttpsPrefix
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.http.HttpStubs

/**
 * The app's cabinet API interfaces, built the way NetworkServiceImpl builds them, against the
 * cabinet stand-in. NetworkServiceImpl's own interceptors are held out of the build for now, so
 * the one below does their part: it sends the access token and puts the verified second-factor
 * state into the retried request's body, as MultiFactorAuthenticatorImpl does.
 */
class CabinetClients(private val stubs: HttpStubs) {
    /**
     * Sent verbatim as the Authorization header: token type Bearer and token abc give "Bearer
     * abc". The interceptor reads it on each request, so a new value takes effect at once.
     */
    var accessToken = ""
    /**
     * Non-null only inside logIn, between the verification and the retried login.
     */
    private var mfaState: String? = null

    private val client = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor("stand-in test"))
        .protocols(listOf(Protocol.HTTP_1_1))
        .setUnsafeOkHttpClient()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            if (accessToken.isNotEmpty()) request.header("Authorization", accessToken)
            val state = mfaState
            val body = chain.request().body
            if (state != null && body != null) {
                // The body is read whole and must be a JSON object; put replaces any state key it
                // already holds. Requests without a body are left as they are.
                val json = JSONObject(Buffer().also { body.writeTo(it) }.readUtf8()).put("state", state)
                request.method(chain.request().method, json.toString().toRequestBody("application/json".toMediaType()))
            }
            chain.proceed(request.build())
        }
        .build()

    fun <T> api(api: Class<T>, baseUrl: String = stubs.https("/cabinet/")): T =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().disableHtmlEscaping().create()))
            .baseUrl(baseUrl.toHttpsPrefix())
            .client(client)
            .build()
            .create(api)

    /** The first inner error of a cabinet API error answer. */
    fun innerError(e: Throwable): InnerErrorBody =
        Gson().fromJson((e as HttpException).response()!!.errorBody()!!.string(), ApiErrorResponse::class.java)
            .error!!.innerErrors!!.first()

    /** Logs in by password and answers the second factor with the code the stand-in logs. */
    fun logIn(user: String = USER, password: String = PASSWORD) = runBlocking {
        val login = api(UserNotAuthApi::class.java)
        val mfa = api(IdentityMfaApi::class.java)
        val body = UserLoginBody.getULByPassBody(user, password, DOMAIN)
        // The first login must fail; its error carries the state that the second-factor calls
        // need.
        var state = innerError(runCatching { login.postUserLogin(body) }.exceptionOrNull()!!).details!!.state!!
        // single() requires exactly one factor with exactly one identity type, and throws
        // otherwise.
        val factor = mfa.getIdentityConfig(state, DOMAIN).identityFactors!!.single()
        val type = factor.identityTypes!!.single().name!!
        // Sending the code makes the server log it, which is where lastCode finds it.
        mfa.postSendCode(MfaSendCodeViaEmailOrSmsBody(state, type, DOMAIN))
        state = mfa.postIdentityVerify(IdentityVerifyBody(state, factor.code!!, type, lastCode(user), DOMAIN)).state!!
        mfaState = state
        // finally clears the state even if the retried login fails, so no later request body gets
        // it.
        val token = try { login.postUserLogin(body).token!! } finally { mfaState = null }
        accessToken = "${token.tokenType} ${token.token}"
    }

    /**
     * Takes the text after the last ": " of the newest matching log line, so "...for u: 4821"
     * gives "4821"; throws NoSuchElementException when no such line exists.
     */
    fun lastCode(user: String = USER): String =
        stubs.log().last { it.startsWith("cabinet MFA code for $user") }.substringAfterLast(": ")

    companion object {
        const val USER = "client@example.com"
        const val PASSWORD = "Cabinet-1"
        const val DOMAIN = "standin"
    }
}
