/*
 * Reads symbol groups, their symbols, indicator rankings and terminal configuration from the cloud
 * API as Call objects. Configuration comes in three forms that all parse into HubSettings. The
 * first puts its values in path segments, V2 uses query parameters and V3 sends a body.
 */
package quamelio.terminal.retrofit.interfaces

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import quamelio.terminal.app.mw.common.SymbolsIndicator
import quamelio.terminal.retrofit.responses.HubSettings
import quamelio.terminal.retrofit.responses.RequestServerSettings
import quamelio.terminal.retrofit.responses.SymbolGroup

interface CloudApiFunctions {

    @GET("api/symbolgroups")
    fun getSymbolGroups(): Call<ArrayList<SymbolGroup>>

    @GET("api/allsymbols")
    fun getSymbols(@Query("symbolgroupname") symbolGroupName: String): Call<ArrayList<String>>

    /**
     * Every segment is a String, so the caller formats count and isAsc itself; for example, count
     * "10" and isAsc "true" fill those two segments.
     */
    @GET("api/allsymbolsIndicator/{symbolGroupName}/{indicatorType}/{count}/{isAsc}/{indicatorPeriod}")
    fun getSymbolIndicator(@Path("symbolGroupName") symbolGroupName: String,
                           @Path("indicatorType") indicatorType: String,
                           @Path("count") count: String,
                           @Path("isAsc") isAsc: String,
                           @Path("indicatorPeriod") indicatorPeriod: String): Call<ArrayList<SymbolsIndicator>>

    /**
     * Path values bind by name, not by argument order: getSettings("s1", "7", "b") requests
     * api/android/config/b/s1/7.
     */
    @GET("api/android/config/{brand}/{server}/{login}")
    fun getSettings(@Path("server") server: String,
                    @Path("login") login: String,
                    @Path("brand") brand: String): Call<HubSettings>

    @GET("api/v2/terminal/configurations")
    fun getSettingsV2(@Query("brandId") brandId: String,
                      @Query("serverName") serverName: String,
                      @Query("login") login: String,
                      @Query("accountType") accountType: String,
                      @Query("applicationType") applicationType: String): Call<HubSettings>

    /**
     * Despite its get name, this posts the RequestServerSettings object, which the configured
     * converter serializes into the body.
     */
    @POST("api/v3/terminal/configurations")
    fun getSettingsV3(@Body body: RequestServerSettings): Call<HubSettings>
}
