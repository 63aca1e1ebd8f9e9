/*
 * Maps an RSS channel element for Simple XML and ignores its unknown children.
 */
package quamelio.terminal.news.provider.rss

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "channel", strict = false)
class RssChannel {
    /**
     * Inline list: item elements sit directly in channel with no wrapper, and the list is null if
     * there are none.
     */
    @get:ElementList(required = false, inline = true)
    @set:ElementList(required = false, inline = true)
    var item: List<RssItem>? = null
}
