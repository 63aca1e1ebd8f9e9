/*
 * Holds one row of the symbol property list: a fixed type constant plus whichever text fields that
 * row type shows. Each constructor sets the type, either implied by its parameters or passed in by
 * the caller. Only `value` stays publicly writable after construction. The adapter uses the type
 * as the RecyclerView view type.
 */
package quamelio.terminal.app.mw.property.common

class SymbolPropertyItem {

    var label: String? = null
        private set // ui label
    var value: String? = null
    var status: String? = null // status for Schedules
        private set
    /**
     * Filled only by the vararg constructor. The split and dividend rows need four entries here.
     */
    val columns = ArrayList<String>()
    var isImportant = false
        private set
    /**
     * Assigned exactly once in every constructor and never changed afterwards.
     */
    val type: Int

    constructor(ui: String?) {
        label = ui
        type = TITLE
    }

    constructor() {
        type = DELIM
    }

    constructor(label: String?, value: String?) {
        this.label = label
        this.value = value
        this.type = VALUE
    }

    constructor(label: String?, value: String?, important: Boolean) {
        this.label = label
        this.value = value
        this.type = VALUE
        this.isImportant = important
    }

    constructor(ui: String?, value: String?, status: String?) {
        this.label = ui
        this.value = value
        this.status = status
        this.type = SCHEDULE
    }

    /**
     * Stores any itemType without a check. This constructor is used for balance sheet and cash
     * flow rows.
     */
    constructor(itemType: Int, label: String?, value: String?) {
        this.label = label
        this.value = value
        this.type = itemType
    }

    /**
     * Copies the given columns in order. For example, SPLIT rows get date, ratio, assets and the
     * affects-QH text.
     */
    constructor(itemType: Int, vararg columns: String) {
        this.columns.addAll(columns)
        this.type = itemType
    }

    fun isValue(): Boolean {
        return type == VALUE
    }

    fun isTitle(): Boolean {
        return type == TITLE
    }

    fun isSchedule(): Boolean {
        return type == SCHEDULE
    }

    fun isSplit(): Boolean {
        return type == SPLIT
    }

    fun isDividend(): Boolean {
        return type == DIVIDEND
    }

    fun isBalanceSheet(): Boolean {
        return type == BALANCE_SHEET
    }

    fun isCashFlow(): Boolean {
        return type == CASH_FLOW
    }

    fun isSplitTitle(): Boolean {
        return type == SPLIT_TITLE
    }

    fun isDividendTitle(): Boolean {
        return type == DIVIDEND_TITLE
    }

    /**
     * The values are distinct, and none of them is 0.
     */
    companion object {
        const val VALUE = 1
        const val TITLE = 3
        const val SCHEDULE = 4
        const val SPLIT = 5
        const val SPLIT_TITLE = 7
        const val DIVIDEND_TITLE = 8
        const val DIVIDEND = 6
        const val DELIM = 2
        const val BALANCE_SHEET = 9
        const val CASH_FLOW = 10
    }
}
