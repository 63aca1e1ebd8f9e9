/*
 * Base record holding a last-use time in epoch milliseconds; the no-argument constructor stamps
 * the current time.
 */
package quamelio.terminal.connection.recent

import java.io.Serializable

open class RecentItem : Serializable {
    constructor(lastUsage: Long) {
        this.lastUsage = lastUsage
    }

    constructor() {
        up()
    }
    var lastUsage: Long = 0
    fun up(){
        lastUsage = System.currentTimeMillis()
    }
}
