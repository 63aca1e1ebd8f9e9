/*
 * Declares file-private bundle keys for title, header and list items.
 */
package quamelio.terminal.dialogs

private const val TITLE = "title"
private const val HEADER = "header"
private const val LIST_ITEMS = "listItems"
