/*
 * Declares the Retrofit contract for authenticated identity actions: enabling and disabling an
 * identity, reading and updating external device settings, binding a device, logging in on the web
 * by QR code and listing identities. The calls that return nothing give back Unit, so a non-2xx
 * status shows up only as a thrown HttpException.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings.ExternalDeviceSettingsBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.binddevice.BindDeviceBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.identitydisable.IdentityDisableBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.identityenable.IdentityEnableBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.LoginOnWebBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.binddevice.BindDeviceResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.identity.IdentityBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface IdentityApi {

    /**
     * Both MFA flags default to false and are not nullable, so each request always carries them,
     * as "false" unless the caller passes true.
     */
    @POST("Identity/Disable")
    suspend fun postDisableIdentity(
        @Body requestBody: IdentityDisableBody,
        @Query("queryMfaSkipVerification") queryMfaSkipVerification: Boolean = false,
        @Query("queryMfaDoNotShowMissConfig") queryMfaDoNotShowMissConfig: Boolean = false
    )

    @GET("Identity/ExternalDevice")
    suspend fun getExternalDeviceSettings(
        @Query("deviceId") deviceId: String? = null,
        @Query("domainName") domainName: String
    ): List<ExternalDeviceSettingsBody>

    @PUT("Identity/ExternalDevice/Setting/Update")
    suspend fun putExternalDeviceSettings(
        @Body body: ExternalDeviceSettingsBody
    ): ExternalDeviceSettingsBody

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of
     * appending it to the base URL's path, unlike the relative paths around it.
     */
    @POST("/Identity")
    suspend fun postIdentity(
        @Body body: IdentityEnableBody,
        @Query("queryMfaDoNotShowMissConfig") queryMfaDoNotShowMissConfig: Boolean = false
    )

    @POST("Identity/QrCode/Login")
    suspend fun signInOnWeb(
        @Body body: LoginOnWebBody
    )

    @POST("Identity/ExternalDevice/Binding")
    suspend fun postBindDevice(
        @Body bindDeviceBody: BindDeviceBody
    ): BindDeviceResponse

    /**
     * The path is also absolute, so it resolves against the host root instead of the base URL
     * path, and it sends no domainName.
     */
    @GET("/v3/Identity")
    suspend fun getIdentities(): List<IdentityBody>
}
