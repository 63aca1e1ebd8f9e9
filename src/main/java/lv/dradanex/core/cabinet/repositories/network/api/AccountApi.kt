/*
 * Describes, as a Retrofit interface, the one read of the user's account list. The GET request
 * adds each optional filter as a query parameter only when its value is not null.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody
import retrofit2.http.GET
import retrofit2.http.Query

interface AccountApi {

    /**
     * domainName is the only required argument, so a call with every default sends just the domain
     * and no filters; the reply is read as a list of AccountBody.
     */
    @GET("Account")
    suspend fun getAccountsList(
        @Query("accountNumber") accountNumber: String? = null,
        @Query("accountTypeName") accountTypeName: String? = null,
        @Query("isDemo") isDemo: Boolean? = null,
        @Query("includeDisabled") includeDisabled: Boolean? = null,
        @Query("includeArchived") includeArchived: Boolean? = null,
        @Query("domainName") domainName: String
    ): List<AccountBody>
}
