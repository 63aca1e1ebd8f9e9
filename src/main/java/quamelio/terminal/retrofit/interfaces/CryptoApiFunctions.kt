/*
 * Fetches one page of the crypto news feed from the base URL itself, since the path "." adds
 * nothing to it.
 */
package quamelio.terminal.retrofit.interfaces

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

import quamelio.terminal.news.provider.json.ResponseCrypto

interface CryptoApiFunctions {

    /**
     * The value passed as maxId is sent as the page query parameter. auth_token has a default, so
     * callers may leave it out.
     */
    @GET(".")
    fun getCryptoFeed(@Query("auth_token")auth:String="YOUR_CRYPTO_FEED_AUTH_TOKEN",
                      @Query("page") maxId:Int,
                      @Query("regions") regions:String) : Call<ResponseCrypto?>

}
