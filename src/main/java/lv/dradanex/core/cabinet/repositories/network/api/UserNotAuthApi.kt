/*
 * Declares the single login call, which posts a UserLoginBody to User/Login; the Boolean flag is
 * always sent under the key queryMfaStraitOrderVerification, as false unless the caller sets it.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.userlogin.UserLoginBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.userlogin.UserLoginResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface UserNotAuthApi {
    @POST("User/Login")
    suspend fun postUserLogin(
        @Body body: UserLoginBody,
        @Query("queryMfaStraitOrderVerification") mfaStraitOrderVerification: Boolean = false
    ): UserLoginResponse
}
