/*
 * Rate screen that closes by calling closeRight on TTerminal's instance, if any.
 */
package quamelio.terminal.app.about.right

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.rate.RateFragment

class FragAuthRate : RateFragment() {
    override fun closeWindow() {
        TTerminal.instance?.closeRight()
    }
}
