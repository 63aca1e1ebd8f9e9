/*
 * Callback that receives a chosen Serializable item along with its position.
 */
package quamelio.terminal.common.alert.dialogs.list

import java.io.Serializable

interface AlertListInterface<T : Serializable>: Serializable {
    fun choose(item: T, position: Int)
}
