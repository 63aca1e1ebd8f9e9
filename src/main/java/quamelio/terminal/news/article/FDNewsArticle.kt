/*
 * Holds which news list the article screen shows and the current item for each list type. rssItems
 * loads lazily from News.getNews(newsType) whenever it is null. put switches the type and records
 * an index, setIndex moves within the current type, and shownIndex reads it back.
 */
package quamelio.terminal.news.article

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.news.provider.News
import quamelio.terminal.news.provider.NewsArray

class FDNewsArticle(connection: ConnectionObject) : FragmentData(connection) {

    var rssItems: NewsArray? = null
        get(){
            if(field == null)
                field = News.getNews(newsType)
            return field
        }

    var newsType = -1
        private set
    /**
     * Maps each list type to its last shown index, so each type keeps its own position.
     */
    private val show = HashMap<Int, Int>()

    fun put(index: Int, type: Int) {
        show[type] = index
        rssItems = News.getNews(type)
        newsType = type
    }

    fun put(index: Int, type: Int, array: NewsArray) {
        show[type] = index
        rssItems = array
        newsType = type
    }

    fun setIndex(index: Int){
        show[newsType] = index
    }

    val shownIndex: Int
        get() {
            // A type that was never given an index reads as 0; for example, after put only for
            // type 2, switching to type 3 reads 0.
            return if (show.contains(newsType)) show[newsType]!! else 0
        }

    val link: String?
        get() {
            // Any failure here, such as a null list or an index out of range, yields an empty
            // string instead of throwing.
            return try {
                rssItems!![shownIndex]["L"]
            } catch (e: Exception) {
                ""
            }
        }

    companion object {
        private const val serialVersionUID = -2439892032328867840L
    }
}
