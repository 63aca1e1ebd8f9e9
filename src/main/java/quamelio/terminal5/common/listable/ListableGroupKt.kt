@file:JvmName("ListableGroupKt")

package quamelio.terminal5.common.listable

fun <LISTABLE : IListable> Collection<LISTABLE>.toListOfListableGroup(): List<ListableGroup> {
    val listOfGroup = mutableListOf<ListableGroup>()
    val groupMap: MutableMap<String, MutableList<LISTABLE>> = mutableMapOf()

    forEach {
        // A null group title becomes an empty key, so ungrouped items share one group without a
        // name.
        val key = it.listableGroupTitle?.toString() ?: ""
        groupMap.getOrPut(key) { mutableListOf() } += it
    }

    // mutableMapOf keeps insertion order, so groups appear in first-seen order.
    for (entry in groupMap) {
        listOfGroup.add(ListableGroup(entry.key, entry.value))
    }

    return listOfGroup
}
