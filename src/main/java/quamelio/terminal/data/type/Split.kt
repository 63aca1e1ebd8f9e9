/*
 * Holds one split event with its ratio, factors and start time. It also holds mutable sets of the
 * currency and symbol IDs the split covers. As a Collapsible it sorts by start time, groups by the
 * formatted start time and filters by symbol IDs.
 */
package quamelio.terminal.data.type

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Collapsible
import java.util.Date

data class Split(
        @JvmField val id: Long,
        @JvmField val ratio: Double,
        @JvmField val startTime: Date,
        @JvmField val fromFactor: Double,
        @JvmField val toFactor: Double,
): Collapsible<Split> {
        /**
         * These sets are declared in the body, so data-class equals, hashCode and copy ignore
         * them.
         */
        @JvmField val currenciesIDs = HashSet<String>()
        @JvmField val symbolsIDs = HashSet<String>()

        @JvmField val symbolsIDsNotAffectQH = HashSet<String>()

        /**
         * Joins the IDs and does a case-insensitive substring test, so a partial ID also matches.
         */
        override fun isFilter(string: String): Boolean = symbolsIDs.joinToString(", ").contains(string, true)

        override val groupId: String get() = DateTimeManager.makeDateTimeString(startTime)

        override fun compareTo(other: Split): Int {
                return startTime.compareTo(other.startTime)
        }
}
