/*
 * Serializable row for the balance list, holding a type code, left and right text and a status,
 * settable only through its constructors.
 */
package quamelio.terminal.widget.balance

import java.io.Serializable

class LineItem : Serializable {
    var type = 0
        private set
    var left: String? = null
        private set
    var right: String? = null
        private set
    var status = 0
        private set

    constructor()

    constructor(type: Int, left: String?, right: String?) {
        this.type = type
        this.left = left
        this.right = right
    }

    /**
     * Right text stays null and status stays 0.
     */
    constructor(type: Int, left: String?) {
        this.type = type
        this.left = left
    }

    constructor(type: Int, left: String?, right: String?, status: Int) {
        this.type = type
        this.left = left
        this.right = right
        this.status = status
    }

    companion object {
        /**
         * Named type codes; the constructors accept any Int, so other values are possible.
         */
        const val TYPE_DASH = 4
        const val TYPE_LOGO = 5
        const val TYPE_SYMBOL = 6
    }
}
