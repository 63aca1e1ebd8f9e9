/*
 * Maps error statuses and transport failures to CabinetException.ApiException subtypes. Each
 * exception from the IOException branch is logged before it is thrown.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import android.content.Context
import lv.dradanex.core.cabinet.models.errors.ApiError
import lv.dradanex.core.cabinet.models.errors.ApiError.Companion.getInnerError
import lv.dradanex.core.cabinet.models.errors.InnerError
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.models.network.mappers.parseApiError
import lv.dradanex.core.cabinet.repositories.network.HTTP_BAD_RESPONSE
import lv.dradanex.core.cabinet.repositories.network.HTTP_MAX_ERROR
import lv.dradanex.core.common.utils.network.isInternetAvailable
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import timber.log.Timber
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ErrorInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            chain.proceed(chain.request()).run {
                // Codes from HTTP_BAD_RESPONSE to HTTP_MAX_ERROR inclusive become an HttpException
                // carrying the URL, the request body text, the code and the parsed API error. A
                // missing body or a null parse result falls back to ApiError.NONE.
                if (this.code in HTTP_BAD_RESPONSE..HTTP_MAX_ERROR)
                    // The throw sits inside the try, so this HttpException lands in the
                    // IOException handler below and is classified there.
                    throw CabinetException.ApiException.HttpException(this.request.url.toString(), this.request.body.toString(), this.code, this.body?.string()?.parseApiError() ?: ApiError.NONE)
                return this
            }
        } catch (ioException: IOException) {
            val exception: CabinetException.ApiException = when (ioException) {
                is SocketTimeoutException -> {
                    CabinetException.ApiException.RequestTimeOutException
                }
                is SocketException, is UnknownHostException, is ConnectionShutdownException -> {
                    // Socket, DNS and shutdown failures are split by a connectivity check. They
                    // become InternetNotAvailableException when no internet is reported, otherwise
                    // ConnectionAwayException.
                    if (!isInternetAvailable(context)) CabinetException.ApiException.InternetNotAvailableException else CabinetException.ApiException.ConnectionAwayException
                }
                is CabinetException.ApiException.HttpException -> {
                    // An HTTP error whose API error holds a DomainNameInvalid inner error is
                    // narrowed to DomainNameInvalidException. Any other HttpException is kept as
                    // it is.
                    if (ioException.error.getInnerError(InnerError.Code.DomainNameInvalid) != null) CabinetException.ApiException.DomainNameInvalidException else ioException
                }
                else -> {
                    // Any remaining IOException is wrapped, with the original kept as the cause.
                    CabinetException.ApiException.UnknownException(ioException)
                }
            }
            Timber.e(exception)
            throw exception
        }

    }

}
