/*
 * Declares two verification reads: the grade configuration, with countryCode left out of the query
 * when null, and a list of GradeNameBody for the user grade configuration. Both paths start with a
 * slash, so they resolve against the host root.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradeNameBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.grades.GradesResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface VerificationApi {
    @GET("/Verification/Configuration")
    suspend fun getConfiguration(
        @Query("countryCode") countryCode: String? = null,
        @Query("domainName") domainName: String
    ): GradesResponse

    @GET("/Verification/User/Grade/Configuration")
    suspend fun getUserGradeConfigurations(@Query("domainName") domainName: String): List<GradeNameBody>
}
