package quamelio.terminal.common.alert.dialogs.checkBoxList

import java.io.Serializable
import java.util.LinkedHashSet
import java.util.TreeSet

/**
 * Items keep insertion order and indexes are ascending.
 */
interface AlertCheckBoxListInterface<T : Serializable> : Serializable {

    fun choose(items: LinkedHashSet<T>, indexes: TreeSet<Int>)
}
