/*
 * Fetches an RSS feed from any URL the caller gives; that URL replaces the base URL.
 */
package quamelio.terminal.retrofit.interfaces

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

import quamelio.terminal.news.provider.rss.RssFeed

interface NewsApiFunctions {

    @GET
    fun getFeed(@Url link: String): Call<RssFeed>

}
