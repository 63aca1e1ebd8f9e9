/*
 * Rethrows any ExpireTokenException from later in the chain as a new instance that carries this
 * request's URL and body text.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import okhttp3.Interceptor
import okhttp3.Response

class ExpireTokenCheckingInterceptor(val block: (expiredToken: CabinetException.ApiException.ExpireTokenException) -> Unit) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: CabinetException.ApiException.ExpireTokenException) {
            throw CabinetException.ApiException.ExpireTokenException(chain.request().url.toString(), chain.request().body.toString()).also {
                // The callback receives the new exception before it is thrown, so the owner is
                // told even though the call fails.
                block.invoke(it)
            }
        }
    }
}
