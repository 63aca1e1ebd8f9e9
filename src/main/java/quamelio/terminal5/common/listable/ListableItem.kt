/*
 * Serializable list entry whose group title can be set after construction through a chaining
 * setter; the description falls back to the title and the id to the description.
 */
package quamelio.terminal5.common.listable

import java.io.Serializable

open class ListableItem @JvmOverloads constructor(
    title: String,
    description: String? = null,
    id: String? = null
) : AListable(), Serializable {
    final override var listableTitle: String = title
    final override var listableDescription: String = description ?: title
    /**
     * Reads the already-defaulted description, so ListableItem("Tea") gets id "Tea".
     */
    final override var listableId: String = id ?: listableDescription
    override var listableGroupTitle: String? = null
    /**
     * Returns this so calls can chain; calling it with no argument clears the group.
     */
    fun setGroup(groupName: String? = null): ListableItem {
        this.listableGroupTitle = groupName
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs another ListableItem, not just any AListable.
        if (other !is ListableItem) return false

        if (listableTitle != other.listableTitle) return false
        if (listableId != other.listableId) return false
        return listableDescription == other.listableDescription
    }

    companion object {
        private const val serialVersionUID = 427848674828568532
    }
}
