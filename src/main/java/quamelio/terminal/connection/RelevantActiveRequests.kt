/*
 * Remembers ids with the time they were added, and contains answers lookups against them. A Timer
 * started at construction runs actualize at once and then every 300000 ms (5*60*1000) to prune old
 * ids.
 */
package quamelio.terminal.connection

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class RelevantActiveRequests {
    companion object{
        const val TIME_TO_REFRESH = 5L*60L*1000L
    }
    private val timer: Timer = Timer("timer:"+this::class.java.simpleName)
    private var map: HashMap<String, Long> = HashMap()

    init {
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    actualize()
                }
            }, 0L, TIME_TO_REFRESH
        )
    }
    fun addId(id: String) {
        synchronized(this) { map[id] = System.currentTimeMillis() }
    }

    fun contains(id: String?): Boolean {
        return synchronized(this) { id != null && map[id] != null }
    }

    // drops ids added more than TIME_TO_REFRESH ago
    fun actualize() {
        val bound = System.currentTimeMillis() - TIME_TO_REFRESH
        synchronized(this) {
            // Only entries newer than the bound survive. For example, an id added at t=0 is
            // dropped by a run at t=300000, because 0 is not greater than the bound of 0.
            map = HashMap(map.filter { it.value > bound }.toMap())
        }
    }

    /**
     * This stops the periodic pruning; ids already stored stay in the map.
     */
    fun clear() {
        timer.cancel()
        timer.purge()
    }
}
