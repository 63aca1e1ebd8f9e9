/*
 * Lazily creates one shared NewsV2Collection per article type name.
 */
package quamelio.terminal5.news.data

object NewsV2 {
    val liveNews: NewsV2Collection by lazy {
        NewsV2Collection("LiveNews")
    }

    val analyticsNews: NewsV2Collection by lazy {
        NewsV2Collection("Analytics")
    }
}
