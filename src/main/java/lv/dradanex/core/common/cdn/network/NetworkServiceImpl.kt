/*
 * Builds the Retrofit client behind downloadsApi the first time it is read. A new OkHttp builder
 * gets 60-second timeouts and a ping interval, then two interceptors are added. The resulting
 * client is paired with a multi-format converter and the HTTPS-prefixed base url. Every piece is
 * lazy, so nothing is created until downloadsApi is read, and each piece is then kept for the life
 * of the instance. Requests pass the exception-wrapping interceptor first and the header
 * interceptor second, so callers see any failure from the chain as an IOException.
 */
package lv.dradanex.core.common.cdn.network

import com.google.gson.GsonBuilder
import lv.dradanex.core.common.cdn.network.api.DownloadsApi
import lv.dradanex.core.common.utils.network.MultipleConverterFactory
import lv.dradanex.core.common.utils.network.httplogging.HttpLoggingInterceptor
import lv.dradanex.core.common.utils.network.interceptors.LoggingInterceptor

import lv.dradanex.core.common.utils.toHttpsPrefix
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Implementation of [NetworkService]
 */
internal class NetworkServiceImpl(
    private val url: String,
    private val cfgUnsafeHttpClientAllowed: Boolean
): NetworkService {

    companion object {
        private const val LOG_TAG = "CDN OkHttp"

        /**
         * All of these values are seconds, since defApiHttpClientBuilder applies them with
         * TimeUnit.SECONDS.
         */
        private const val CONNECT_TIMEOUT = 60L
        private const val WRITE_TIMEOUT = 60L
        private const val READ_TIMEOUT = 60L
        private const val PING_INTERVAL = 60L
    }

    /**
     * Reading this runs apiHttpClient, then buildClient, then apiControlRetrofit, and
     * Retrofit.create returns a proxy whose suspend methods send requests through that client.
     */
    override val downloadsApi: DownloadsApi by lazy {
        apiControlRetrofit(apiHttpClient).create(DownloadsApi::class.java)
    }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy { LoggingInterceptor(LOG_TAG).instance }
    /**
     * Setting Accept-Encoding explicitly stops OkHttp from adding gzip on its own, so it also
     * won't decompress transparently, and bodies reach the converters as the server sent them.
     */
    private val headersInterceptor: Interceptor by lazy {
        Interceptor { chain: Interceptor.Chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("Accept-Encoding", "identity")
                    .build()
            )
        }
    }
    private val notIOExceptionInterceptor: Interceptor by lazy {
        Interceptor { chain: Interceptor.Chain ->
            notIOExceptionIntercept(chain)
        }
    }

    private val apiHttpClient: OkHttpClient by lazy {
        buildClient(defApiHttpClientBuilder) { builder: OkHttpClient.Builder -> builder }
    }

    /**
     * After logging, a non-IOException such as a RuntimeException from a later interceptor is
     * wrapped in an IOException, while an IOException is rethrown unchanged.
     */
    private fun notIOExceptionIntercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: Throwable) {

            Timber.e(e)

            if (e is IOException) {
                throw e
            } else {
                throw IOException(e)
            }
        }
    }

    /**
     * This is a getter rather than a stored value, so every read makes a new builder and settings
     * from one client never carry over to another.
     */
    private val defApiHttpClientBuilder: OkHttpClient.Builder get() {
        return OkHttpClient.Builder().apply {
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            pingInterval(PING_INTERVAL, TimeUnit.SECONDS)
        }
    }

    /**
     * The customisations run before the two interceptors are added, so any interceptors they add
     * sit earlier in the chain; the identity lambda in apiHttpClient adds none.
     */
    private fun buildClient(builder: OkHttpClient.Builder, customisations: (OkHttpClient.Builder)->OkHttpClient.Builder): OkHttpClient {
        return customisations(builder)
            .apply {
                addInterceptor(notIOExceptionInterceptor)
                addInterceptor(headersInterceptor)
            }.build()
    }

    private fun apiControlRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder().apply {
            addConverterFactory(
                MultipleConverterFactory.Builder()
                    .setJsonConverterFactory(
                        GsonConverterFactory.create(
                            GsonBuilder()
                                .disableHtmlEscaping()
                                .create()
                        ), true
                    )
                    .setXmlConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                    .setScalarsConverterFactory(ScalarsConverterFactory.create())
                    .build()
            )

            // Retrofit throws IllegalArgumentException here if the base url's path does not end in
            // a slash.
            baseUrl(url.toHttpsPrefix())

            client(client)
        }.build()
    }
}
