/*
 * Passes IOExceptions through untouched and turns every other throwable into UnknownException,
 * which keeps the original as its cause.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class NotIOExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return runCatching {
            chain.proceed(chain.request())
        }.getOrElse {
            when (it) {
                is IOException -> {
                    throw it
                }
                else -> {
                    // Only non-IO failures are logged here; IOExceptions go on to the caller
                    // without being logged.
                    Timber.e(it)
                    throw CabinetException.ApiException.UnknownException(it)
                }
            }
        }
    }

}
