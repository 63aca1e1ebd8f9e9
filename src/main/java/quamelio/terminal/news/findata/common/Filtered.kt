/*
 * Contract for deciding whether an item matches a filter text.
 */
package quamelio.terminal.news.findata.common

interface Filtered {
    fun isFilter(text: String): Boolean
}
