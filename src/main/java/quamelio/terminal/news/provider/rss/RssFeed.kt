/*
 * Root of a parsed RSS document; its channel element is required.
 */
package quamelio.terminal.news.provider.rss

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "rss", strict = false)
class RssFeed {
    @get:Element
    @set:Element
    var channel: RssChannel? = null
}
