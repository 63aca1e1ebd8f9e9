/*
 * Declares the Retrofit contract for identity calls made without a logged-in session: password
 * recovery and the OAuth refresh-token exchange.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.identitypassword.PasswordRecoveryBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.accesstoken.AccessTokenResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface IdentityNotAuthApi {

    @POST("Identity/Password/Recovery")
    suspend fun postPasswordRecovery(
        @Body body: PasswordRecoveryBody
    )

    /**
     * The fields are form-encoded into the body as refresh_token and grant_type, and basicAuth
     * goes in as the whole Authorization header value; a call that gives only the header and the
     * token sends grant_type=refresh_token.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/OauthApi/Token")
    suspend fun postRefreshToken(
        @Header("Authorization") basicAuth: String,
        @Field("refresh_token") token: String,
        @Field("grant_type") grandType: String = GRAND_TYPE_REFRESH_TOKEN
    ): AccessTokenResponse

    companion object {
        private const val GRAND_TYPE_REFRESH_TOKEN = "refresh_token"
    }
}
