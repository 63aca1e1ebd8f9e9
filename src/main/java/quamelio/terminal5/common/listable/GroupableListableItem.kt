/*
 * Mutable, serializable list entry that can carry a group title; a missing description or id is
 * filled in from the title at construction.
 */
package quamelio.terminal5.common.listable

import java.io.Serializable

open class GroupableListableItem(
    title: String,
    description: String? = null,
    id: String? = null,
    groupTitle: String? = null
) : AListable(), Serializable {
    final override var listableTitle: String = title
    final override var listableDescription: String = description ?: title
    /**
     * Uses the raw description, not the defaulted one, so title "Tea" with no description gives id
     * "Tea@null".
     */
    final override var listableId: String = id ?: title + "@" + description
    final override var listableGroupTitle: String? = groupTitle

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another GroupableListableItem can be equal; hashCode is inherited from AListable
        // over the same fields.
        if (other !is GroupableListableItem) return false

        if (listableTitle != other.listableTitle) return false
        if (listableId != other.listableId) return false
        return listableDescription == other.listableDescription
    }

    companion object {
        private const val serialVersionUID = 427848674828568532
    }
}
