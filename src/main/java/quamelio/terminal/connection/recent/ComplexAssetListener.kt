/*
 * Callback that receives the asset picked in the asset dialog.
 */
package quamelio.terminal.connection.recent

import java.io.Serializable
import quamelio.terminal5.common.listable.IListable

interface ComplexAssetListener : Serializable {
    fun done(listItem: IListable)
}
