/*
 * Fetches files for one brand through suspend calls: its version XML, server list and agreements,
 * each addressed by the brand's web id, plus one shared what's-new page. Each call returns a
 * Response, so the caller checks the status rather than catching an exception.
 */
package quamelio.terminal.retrofit.interfaces

import com.google.gson.JsonElement

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

import quamelio.terminal.common.provider.AppVersionXml

interface BrokerDownloadsApiFunctions {
    @GET("quamelio/android/{appBrandWebId}/version.xml")
    @Headers("Accept-Encoding: x-zip")
    suspend fun getAppVersionXml(@Path("appBrandWebId") appBrandWebId: String): Response<AppVersionXml>

    /**
     * The space in the file name is written as %20 because a URL cannot carry a raw space.
     */
    @GET("quamelio/android/whats%20new%20android.htm")
    @Headers("Accept-Encoding: x-zip")
    suspend fun getAppWhatsNew(): Response<String>

    @GET("quamelio/android/{appBrandWebId}/ttservers.json")
    @Headers("Accept-Encoding: x-zip")
    suspend fun getBrokerServersJson(@Path("appBrandWebId") appBrandWebId: String): Response<JsonElement>

    @GET("quamelio/documents/{appBrandWebId}/agreements.json")
    @Headers("Accept-Encoding: x-zip")
    suspend fun getBrokerAgreements(@Path("appBrandWebId") appBrandWebId: String): Response<JsonElement>
}
