/*
 * Maps one page of the article collection response.
 */
package quamelio.terminal5.news.data

import com.google.gson.annotations.SerializedName

data class NewsV2ArticlesCollection(
    val channelTitle: String = "",
    val channelDescription: String = "",
    val copyright: String = "",
    val version: String = "",
    val totalCount: Int = 0,
    @SerializedName(value = "Articles", alternate = ["articles"])
    val articles: ArrayList<NewsV2Article> = ArrayList()
)
