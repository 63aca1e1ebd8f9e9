/*
 * Attaches the current access token to each request and recovers once from a 401. A permanent
 * token is refreshed through the authenticator before sending. On a 401, a temporary token deletes
 * the stored connection and raises ExpireTokenException, while a permanent token is
 * force-refreshed and the request is retried.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.network.Authenticator
import lv.dradanex.core.cabinet.repositories.network.HTTP_UNAUTHORIZED
import okhttp3.Interceptor
import okhttp3.Response

class AuthorizationInterceptor(private val cabConnDBHelper: CabinetConnectionDBHelper, private val authenticator: Authenticator) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return runCatching {
            // A 401 can only reach the handler below if an interceptor later in the chain turns
            // error statuses into HttpException.
            tryProceed(chain)
        }.getOrElse { exception ->
            when (exception) {
                is CabinetException.ApiException.HttpException -> {
                    // On 401 a temporary token drops the connection, otherwise retry once with a forced refresh
                    if (exception.httpErrorCode == HTTP_UNAUTHORIZED) {
                        // The retry runs outside runCatching, so a second failure, including
                        // another 401, propagates as thrown.
                        if (cabConnDBHelper.accessToken.isTemporary)
                            cabConnDBHelper.deleteConnection().run { throw CabinetException.ApiException.ExpireTokenException() }
                        else
                            tryProceed(chain, true)
                    } else
                        throw exception
                }
                else -> {
                    throw exception
                }
            }
        }
    }

    private fun tryProceed(chain: Interceptor.Chain, forced: Boolean = false): Response {
        if (!cabConnDBHelper.accessToken.isTemporary)
            authenticator.refreshTokenForCall(chain.call(), forced)

        // The token is read after the refresh, so the header carries the refreshed value.
        // removeHeader first leaves exactly one Authorization header.
        return chain.proceed(chain.request().newBuilder().removeHeader("Authorization").addHeader("Authorization", cabConnDBHelper.accessToken.token).build())
    }

}
