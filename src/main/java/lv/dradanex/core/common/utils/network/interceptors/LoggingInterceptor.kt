/*
 * Builds an HTTP logging interceptor at BODY level whose logger sends each message to Timber at
 * debug level, tagged with the given tag plus the request's encoded URL path.
 */
package lv.dradanex.core.common.utils.network.interceptors

import lv.dradanex.core.common.utils.network.httplogging.HttpLoggingInterceptor
import okhttp3.Request
import timber.log.Timber

class LoggingInterceptor(logTag: String) {

    val instance: HttpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {

        override fun log(request: Request, message: String) {

            Timber.tag("$logTag ${request.url.encodedPath}").d(message)

        }

    }).apply {

        level(HttpLoggingInterceptor.Level.BODY)

    }

}
