/*
 * Immutable list entry with two logos; equality and hashing ignore both logos.
 */
package quamelio.terminal5.common.listable

class ListableItemDoubleLogo(
    override val listableTitle: String,
    override val listableDescription: String? = null,
    override val listableId: String,
    override val listableLogo: String,
    override val listableLogo2: String
) : AListable()
