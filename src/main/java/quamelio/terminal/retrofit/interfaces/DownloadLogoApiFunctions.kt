package quamelio.terminal.retrofit.interfaces

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface DownloadLogoApiFunctions
{
    // type fills a path segment and is URL-encoded, so it cannot span several directories.
    @GET("{type}/version.txt")
    fun getVersionOfLogoImages(@Path("type") type: String): Call<ResponseBody>

    @GET("{type}/{name}@3x.png")
    fun getLogoImage(@Path("type") type: String,
                     @Path("name") name: String): Call<ResponseBody>

    @GET("{type}/{assetType}/{name}@3x.png")
    fun getAssetLogoImage(@Path("type") type: String,
                          @Path("assetType") assetType: String,
                          @Path("name") name: String): Call<ResponseBody>

}
