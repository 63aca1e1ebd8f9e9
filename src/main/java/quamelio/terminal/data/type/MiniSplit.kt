/*
 * Holds one split event for a collapsible list. Items are grouped by their formatted start time,
 * sorted by start time and filtered by their optional symbol.
 */
package quamelio.terminal.data.type

import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Collapsible
import quamelio.terminal.news.findata.data.CurrencyIconModel

data class MiniSplit(
  @JvmField val id: Long,
  @JvmField val fromFactor: Double,
  @JvmField val toFactor: Double,
  @JvmField val ratio: Double,
  @JvmField val startTime: Date,

  val currencyId: String,
  val currencyName: String,

  val symbolsList: List<CurrencyIconModel>,
  val symbol:Symbol? //used for filtering
):Collapsible<MiniSplit> {

    /**
     * A null symbol, id or nameExt never matches.
     */
    override fun isFilter(string: String): Boolean {
        if (symbol?.id?.contains(string,true) == true) return true
        if (symbol?.nameExt?.contains(string,true) == true) return true
        return false
  }

  override val groupId: String get() = DateTimeManager.makeDateTimeString(startTime)

  /**
   * The ordering uses only startTime, while the generated equals compares every field.
   */
  override fun compareTo(other: MiniSplit): Int = startTime.compareTo(other.startTime)

}
