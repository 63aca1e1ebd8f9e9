package quamelio.terminal5.common.listable

data class ListableGroup(
    val groupName: String,
    val listItems: List<IListable>,
) {
    /**
     * Groups with the same name are equal even when their item lists differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ListableGroup) {
            other.groupName == this.groupName
        } else {
            super.equals(other)
        }

    }

    // Equality is by group name only, so the hash must be too
    override fun hashCode(): Int {
        return groupName.hashCode()
    }
}
