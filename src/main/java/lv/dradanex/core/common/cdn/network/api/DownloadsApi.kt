/*
 * Declares the CDN fetches as Retrofit suspend calls resolved against the base url set in
 * NetworkServiceImpl. Templated paths get appBrandWebId filled in, @Url methods take a whole
 * address, and each call returns the decoded body or throws on a non-2xx reply.
 */
package lv.dradanex.core.common.cdn.network.api

import lv.dradanex.core.common.cdn.models.internal.appversion.AppVersionXmlBody
import lv.dradanex.core.common.cdn.models.internal.brokersagreements.BrandAgreementsResponse
import lv.dradanex.core.common.cdn.models.internal.intro.IntroWizardBody
import lv.dradanex.core.common.cdn.models.internal.servers.BrandServersConfigurationBody
import lv.dradanex.core.common.utils.network.ScalarsResponse
import lv.dradanex.core.common.utils.network.XmlResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Retrofit API for CDN downloads
 */
interface DownloadsApi {

    @XmlResponse
    @GET("quamelio/android/{appBrandWebId}/version.xml")
    suspend fun getAppVersionXml(
        @Path("appBrandWebId") appBrandWebId: String
    ): AppVersionXmlBody

    /**
     * The %20 is an already encoded space in the file name, and it is sent as written.
     */
    @ScalarsResponse
    @GET("quamelio/android/whats%20new%20android.htm")
    suspend fun getAppWhatsNew(): String

    @GET("quamelio/android/{appBrandWebId}/ttservers.json")
    suspend fun getBrokerServersJson(
        @Path("appBrandWebId") appBrandWebId: String
    ): BrandServersConfigurationBody

    @GET
    suspend fun getLocalizationJson(
        @Url url: String
    ): Map<String, Any>

    @GET
    suspend fun getAgreementsJson(
        @Url agreementsUrl: String
    ): BrandAgreementsResponse

    @GET("quamelio/introscreens/{appBrandWebId}/introscreens.json")
    suspend fun getIntroScreenJson(
        @Path("appBrandWebId") appBrandWebId: String,
    ): IntroWizardBody
}
