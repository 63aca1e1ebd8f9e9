/*
 * Immutable list entry with one logo; equality ignores the logo.
 */
package quamelio.terminal5.common.listable

class ListableItemLogo(
    override val listableTitle: String,
    override val listableDescription: String? = null,
    override val listableId: String,
    override val listableLogo: String
) : AListable()
