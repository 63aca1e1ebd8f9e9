/*
 * Rounds epoch-millisecond times down to the start of their UTC day, or forward to the start of
 * the next one.
 */
package quamelio.terminal5.helper

import java.io.Serializable
import java.util.Date

internal object DateTime : Serializable {
    /**
     * Equals 86,400,000 ms, and the final L makes the product a Long.
     */
    const val DAY_INTERVAL_SIZE = 1000 * 60 * 60 * 24L

    @JvmStatic
    fun startDayTime(timestamp: Long) = timestamp - timestamp % DAY_INTERVAL_SIZE
    fun startDayTime(datetime: Date) = startDayTime(datetime.time)
    @JvmStatic
    fun startNextDayTime(timestamp: Long) = timestamp - timestamp % DAY_INTERVAL_SIZE + DAY_INTERVAL_SIZE
    fun startNextDayTime(datetime: Date) = startNextDayTime(datetime.time)
}
