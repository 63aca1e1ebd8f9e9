/*
 * Stops a request with EmptyCabinetConnection before anything is sent when the injected connection
 * is empty. Otherwise the request is passed on unchanged.
 */
package lv.dradanex.core.cabinet.repositories.network.interceptors

import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import okhttp3.Interceptor
import okhttp3.Response

class CabinetConnectionCheckingInterceptor(
        private val cabConn: CabinetConnection
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (cabConn.isEmpty) throw CabinetException.ApiException.EmptyCabinetConnection
        return chain.proceed(chain.request())
    }
}
