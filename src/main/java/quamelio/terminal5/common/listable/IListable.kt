/*
 * Contract for list entries: title, description and id are required, while group, logos and
 * secondary id default to null and isEnabled defaults to true.
 */
package quamelio.terminal5.common.listable

import java.io.Serializable

interface IListable : Comparable<Any?>, Serializable {
    val listableTitle: String
    val listableDescription: String?
    val listableId: String
    val listableGroupTitle: String?
        get() = null

    val listableLogo: String?
        get() = null

    val listableLogo2: String?
        get() = null

    val secondaryId: String?
        get() = null
    val isEnabled: Boolean
        get() = true

    override fun compareTo(other: Any?): Int {
        if (other == null) return 1
        if (other !is IListable) return 1
        // Orders by title ignoring case, then by id; this entry sorts after null or any
        // non-IListable value.
        val result = listableTitle.compareTo(other.listableTitle, true)
        if (result == 0)
            return listableId.compareTo(other.listableId, true)
        return result
    }
}
