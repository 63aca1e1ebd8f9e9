package quamelio.terminal.data.type

import java.io.Serializable

/**
 * One row of the transaction details: the field's label and value as shown, the field's name as
 * tag, and the value's colour (-1 when the value keeps the default colour).
 */
class ReportOrderDetail : Serializable {
    var label: String? = null
    var value: String? = null
    var tag: String? = null
    var color: Int = -1
}
