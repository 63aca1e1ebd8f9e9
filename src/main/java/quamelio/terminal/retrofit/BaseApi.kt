package quamelio.terminal.retrofit

import lv.dradanex.core.common.utils.network.setUnsafeOkHttpClient
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Base of the REST clients: a Retrofit client for the functions interface T at baseUrl.
 *
 * The clients name their options differently; each name is taken here:
 * - allowUnsafeSSL, allowedUnsafeRestApi, allowUnsafeSSLRequest: any of them set builds the client
 *   with setUnsafeOkHttpClient, as the cabinet's network service does when it is allowed;
 * - addBasicAuth: every request carries "Authorization: Basic" made of the user and password
 *   written in baseUrl (https://user:password@host/), as OkHttp itself sends neither;
 * - logs or log: false logs nothing; logBody: false logs the headers without the bodies
 *   (downloads of files and images); otherwise whole requests and responses go to Timber.
 * interceptor runs first (the cabinet clients pass their authorization interceptor), and
 * additionalHttpHeaders are set on every request.
 */
abstract class BaseApi<T>(
    baseUrl: String,
    interceptor: Interceptor? = null,
    allowUnsafeSSL: Boolean = false,
    allowedUnsafeRestApi: Boolean = false,
    allowUnsafeSSLRequest: Boolean = false,
    addBasicAuth: Boolean = false,
    logs: Boolean = true,
    log: Boolean = true,
    logBody: Boolean = true,
    additionalHttpHeaders: Map<String, String> = emptyMap(),
    converterFactory: Converter.Factory = GsonConverterFactory.create()
) {

    abstract fun getFunctionClass(): Class<T>

    private val client: OkHttpClient = OkHttpClient.Builder().apply {
        dns(DnsSelector())
        interceptor?.let { addInterceptor(it) }
        if (additionalHttpHeaders.isNotEmpty() || addBasicAuth)
            addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().apply {
                    additionalHttpHeaders.forEach { (name, value) -> header(name, value) }
                    if (addBasicAuth && request.url.username.isNotEmpty())
                        header("Authorization", Credentials.basic(request.url.username, request.url.password))
                }.build())
            }
        addInterceptor(HttpLoggingInterceptor { Timber.tag("RestApi").d(it) }.apply {
            level = when {
                !logs || !log -> HttpLoggingInterceptor.Level.NONE
                !logBody -> HttpLoggingInterceptor.Level.HEADERS
                else -> HttpLoggingInterceptor.Level.BODY
            }
        })
        if (allowUnsafeSSL || allowedUnsafeRestApi || allowUnsafeSSLRequest) setUnsafeOkHttpClient()
    }.build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(converterFactory)
        .build()

    private val functions: T by lazy { retrofit.create(getFunctionClass()) }

    fun methods(): T = functions
}
