/*
 * Holds one dividend record: symbol, fee, gross rate and time.
 */
package quamelio.terminal.data.type

import java.util.Date

data class Dividend(@JvmField var id: Long, @JvmField var symbolId: String, @JvmField var fee: Double, @JvmField var grossRate: Double, @JvmField var time: Date)
