/*
 * Maps one article from the server, as JSON fields.
 */
package quamelio.terminal5.news.data

import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager

data class NewsV2Article(var articleId: String = "",
                  var pubDate: String = "",
                  var fullLink: String = "",
                  var author: String = "",
                  var category: String = "",
                  var title: String = "",
                  var description: String = "")
{
    /**
     * Parsed once on first read, so later pubDate changes are ignored; not a constructor property,
     * so excluded from equals and hashCode.
     */
    val publicationDate: Date by lazy { DateTimeManager.parseServerUTC(pubDate) }
}
