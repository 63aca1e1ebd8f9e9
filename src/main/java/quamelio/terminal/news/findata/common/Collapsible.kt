/*
 * Contract for items that sort, match filter text and carry a group key.
 */
package quamelio.terminal.news.findata.common

interface Collapsible<T> : Comparable<T>, Filtered {
    val groupId: String
}
