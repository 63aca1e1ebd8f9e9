/*
 * Gives list entries value equality over title, id and description, with a hash built from the
 * same three fields so that equal entries also hash alike.
 */
package quamelio.terminal5.common.listable

abstract class AListable : IListable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AListable) return false

        if (listableTitle != other.listableTitle) return false
        if (listableId != other.listableId) return false
        return listableDescription == other.listableDescription
    }

    override fun hashCode(): Int {
        var result = listableTitle.hashCode()
        // A null description hashes as 0.
        result = 31 * result + (listableDescription?.hashCode() ?: 0)
        result = 31 * result + listableId.hashCode()
        return result
    }
}
