/*
 * Requests the calendar widget as raw HTML through one GET whose options all travel as query
 * parameters; the caller must read and close the returned ResponseBody.
 */
package quamelio.terminal.retrofit.interfaces

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CalendarApiFunctions {
    /**
     * Booleans are sent as true or false, and Ints as decimal text.
     */
    @GET("GetMini")
    fun getCalendarHTML(
        @Query("showcountryname") needShowCountryName: Boolean,
        @Query("isfree") isFree: Boolean,
        @Query("css") urlCss: String,
        @Query("rows") rows: Int,
        @Query("pastevents") pastEvents: Int,
        @Query("hoursbefore") hoursBefore: Int,
        @Query("columns") columns: String,
        @Query("countrycode") countryCode: String,
        @Query("culture") language: String,
        @Query("timezone") timeZone: String,
        @Query("_") timestamp: String
    ): Call<ResponseBody>
}
