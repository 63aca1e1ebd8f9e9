@file:JvmName("GroupItemsModelKt")

package quamelio.terminal.news.findata.data

// Class name of the item, or an empty string for null
fun <T> T.getItemsType(): String = if (this == null) "" else (this as Any).javaClass.name
