/*
 * Holds one row of the asset dialog; the constructor used decides whether it is a section title or
 * an asset entry, and records that in type.
 */
package quamelio.terminal.connection.recent

import quamelio.terminal5.common.listable.IListable

class ComplexAssetContainer {
    var type: Int = 0
    var title: String? = null
    var asset: IListable? = null

    constructor(title: String?) {
        this.title = title
        type = TYPE_TITLE
    }

    constructor(asset: IListable?) {
        this.asset = asset
        type = TYPE_ASSETS
    }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_ASSETS = 2
    }
}
