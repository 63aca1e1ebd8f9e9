/*
 * Fragment state: ids of symbols whose condition groups are shown expanded.
 */
package quamelio.terminal.app.mw.conditions

import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

internal class FDTradeConditions(cm: ConnectionObject) : FragmentData(cm) {
    var expanded: HashSet<String> = hashSetOf()
}
