/*
 * Sends each request through the MFA authenticator's removeUnnecessaryQueryParams. When the call
 * fails with a MultiFactorRequired or MultiFactorNotCompleted inner error, it proceeds once more
 * with the request that getMFAState builds from the original request and the error's state.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import lv.dradanex.core.cabinet.models.errors.ApiError.Companion.getInnerError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.network.MultiFactorAuthenticator
import okhttp3.Interceptor
import okhttp3.Response

class ErrorMfaInterceptor(private val mfaAuthenticator: MultiFactorAuthenticator) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(mfaAuthenticator.removeUnnecessaryQueryParams(request))
        } catch (ex: CabinetException.ApiException.HttpException) {
            // The flag is read from the original request, not the one that was sent. A value of
            // "true", in any case, skips MFA handling and rethrows.
            val queryMfaSkipVerification = request.url.queryParameter("queryMfaSkipVerification")

            if (queryMfaSkipVerification.equals("true", ignoreCase = true)) throw ex

            ex.error.getInnerError(InnerError.Code.MultiFactorRequired, InnerError.Code.MultiFactorNotCompleted)?.run {
                val response = chain.proceed(mfaAuthenticator.getMFAState(chain.call(), request, this.details.state))
                if (response != null) {
                    return response
                }
            }
            // HTTP errors without either MFA inner code also end up here.
            throw ex
        }

    }
}
