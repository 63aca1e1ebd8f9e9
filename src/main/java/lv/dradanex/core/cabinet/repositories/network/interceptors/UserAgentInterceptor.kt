/*
 * Sets User-Agent from the configured string, or from the http.agent system property when that
 * string is blank. If no non-blank value is available, the request is sent unchanged.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val cabinetApiUserAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        (if (cabinetApiUserAgent.isBlank()) System.getProperty("http.agent") else cabinetApiUserAgent)?.run {
            this.ifBlank { null }?.run {
                request = request.newBuilder().header("User-Agent", this).build()
            }
        }

        return chain.proceed(request)
    }

}
