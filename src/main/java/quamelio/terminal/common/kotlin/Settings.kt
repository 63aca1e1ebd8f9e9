/*
 * Gson-mapped group of global setting sections, each read from the capitalized JSON key named in
 * its SerializedName, such as "TradeGlobal".
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

data class Settings(

	@SerializedName("TradeGlobal")
	val tradeGlobal: TradeGlobal,

	@SerializedName("LevelTwoGlobal")
	val levelTwoGlobal: LevelTwoGlobal,

	@SerializedName("MiscGlobal")
	val miscGlobal: MiscGlobal,

	@SerializedName("CalendarGlobal")
	val calendarGlobal: CalendarGlobal,

	@SerializedName("Global")
	val global: Global
)
