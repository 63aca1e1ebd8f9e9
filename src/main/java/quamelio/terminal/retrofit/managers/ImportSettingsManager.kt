/*
 * Applies a list of server-sent SettingsItem entries to local preferences and connection settings.
 * update first turns every item into an Updatable through getSetting, picking the handler by item
 * name, and only then calls update on each one. A handler writes its value only when the item is
 * forced or it is a first login. Some handlers stage a bundle in msgMwBundle. After all items are
 * applied, update raises isGetting, notifies listener, and sends the staged bundle once as
 * MSG_SECURITY_LIST_RECEIVED.
 */
package quamelio.terminal.retrofit.managers

import android.os.Bundle
import java.math.BigDecimal
import quamelio.terminal.app.charts.trading_view.js.JSConverter
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.app.settings.items.L2DepthValue
import quamelio.terminal.app.settings.items.NumberOfPointsToDisplayWarning
import quamelio.terminal.common.kotlin.BasePreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.retrofit.responses.SettingsItem
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.tts.data.symbols.SymbolsProvider

class ImportSettingsManager(private val co: ConnectionObject) {

    /**
     * Becomes true after the first call to update, even if that call got a null list, and nothing
     * in this class sets it back.
     */
    var isGetting = false

    var listener: Updatable? = null

    /**
     * Bundle that waits to be sent after the current batch. The market watch and default symbol
     * handlers set it, and update sends it and then clears it.
     */
    var msgMwBundle: Bundle? = null

    fun update(settings: List<SettingsItem>?) {
        // Every item is built before any is applied, so side effects inside getSetting run for all
        // items first, whether or not they are forced. A null list skips this step, but the flag,
        // the listener and the bundle still run.
        settings?.map { getSetting(it) }?.forEach { it.update() }
        isGetting = true;
        listener?.update()
        msgMwBundle?.let {
            theApp.sendMessageToApp(AppMessages.MSG_SECURITY_LIST_RECEIVED, it)
            msgMwBundle = null
        }
    }

    private fun getSetting(item: SettingsItem): Updatable {
        return try {
            when (item.name) {

                    // This is a global setting. After storing the theme, it sends the night-mode
                    // message with the connection's initBundle after a delay.
                    APP_THEME -> object: Setting<String>(item, true) {
                        override fun up() {
                            debugWarn("get day/night theme: $itemValue")
                            MiscGlobalPreferenceManager.appTheme.value = itemValue
                            theApp.sendMessageToAppDelayed(AppMessages.MSG_APPLICATION_NIGHT_MODE.id, co.initBundle, 1332)
                        }
                    }
                    FIRST_APP_SCREEN -> HubStringSetting(item, MiscGlobalPreferenceManager.startScreen, true)
                    TRADING_MODE -> object: Setting<String>(item, true) {
                        override fun up() {
                            // Only "simple" turns advanced mode off. "simple" gives false, while
                            // "advanced" or any other value gives true.
                            GlobalPreferenceManager.isAdvancedTradeMode.value = itemValue != "simple" || itemValue == "advanced"
                        }
                    }

                    CONFIRM_TRADE_REQUEST -> object: Setting<String>(item, true) {
                        override fun up() {
                            // The raw item value is mapped as follows. "1" or "false" gives "1",
                            // "2" gives "2", and anything else, null included, gives "0".
                            GlobalPreferenceManager.tradeOperationConfirmMode.value = when(item.value) {
                                "1", "false" -> "1"
                                "2" -> "2"
                                else -> "0"
                            }
                        }
                    }

                    SHOW_VOLUMES -> object: Setting<Any>(item) {
                        override fun up() {
                        }
                    }
                    VOLUME_UNITS -> object: Setting<String>(item) {
                        override fun up() {
                            // Every value except "qty" shows volumes in lots.
                            TradeGlobalPreferenceManager.isShowVolumesInLots.value = itemValue != "qty"
                        }
                    }

                    CHART_TYPE -> object: Setting<String>(item) {
                        override fun up() {
                            // A value not listed here leaves the chart type unchanged.
                            when (itemValue) {
                                "heikin_ashi" -> co.cda.mainChartsPreferenceManager.chartType.value = "STYLE_HEIKEN_ASHI"
                                "baseline" -> co.cda.mainChartsPreferenceManager.chartType.value = "STYLE_BASELINE"
                                "hollow_candles" -> co.cda.mainChartsPreferenceManager.chartType.value = "STYLE_HOLLOW_CANDLES"
                                "bar" -> co.cda.mainChartsPreferenceManager.chartType.value = "chart_name_hiloopenclose"
                                "area" -> co.cda.mainChartsPreferenceManager.chartType.value = "STYLE_AREA"
                                "line" -> co.cda.mainChartsPreferenceManager.chartType.value = "chart_name_line"
                                "candlestick" -> co.cda.mainChartsPreferenceManager.chartType.value = "chart_name_candle"
                            }
                        }
                    }

                    // PERIODICITY and PERIOD write the same preference. When both are present, the
                    // one later in the list wins, because items are applied in list order.
                    PERIODICITY -> object : Setting<String>(item) {
                        override fun up() {
                            co.cda.mainChartsPreferenceManager.period.value = JSConverter.convertPeriodFromJS(itemValue)
                        }
                    }

                    PERIOD -> object : Setting<String>(item) {
                        override fun up() {
                            co.cda.mainChartsPreferenceManager.period.value = JSConverter.convertPeriodFromJS(itemValue)
                        }
                    }

                    CHART_SCHEME -> object: Setting<String>(item) {
                        override fun up() {
                            // The item's value is ignored. A forced or first-login item always
                            // sets the scheme to "custom".
                            co.cda.mainChartsPreferenceManager.schemeType.value = "custom"
                        }
                    }

                    MARKET_WATCH_MODE -> object: Setting<String>(item) {
                        override fun up() {
                            // Mode 1 is simple and mode 2 is extended. The table variants use mode
                            // 3 and also set tiles per row. An unknown value leaves the mode as it
                            // is, but the bundle below is still staged.
                            when (itemValue) {
                                "simple" -> co.connectionSettings.mwMode.value = 1
                                "extended" -> co.connectionSettings.mwMode.value = 2
                                "table2" -> { co.connectionSettings.mwMode.value = 3; co.connectionSettings.mwTilesPerRow.value = 2 }
                                "table3" -> { co.connectionSettings.mwMode.value = 3; co.connectionSettings.mwTilesPerRow.value = 3 }
                                "table4" -> { co.connectionSettings.mwMode.value = 3; co.connectionSettings.mwTilesPerRow.value = 4 }
                            }
                            // If co.initBundle is null, msgMwBundle stays null and no message is
                            // sent for this batch.
                            msgMwBundle = co.initBundle.also {
                                it?.putBoolean("quamelio.terminal.security_list_modified", true)
                            }
                            msgMwBundle?.putBoolean("quamelio.terminal.security_list_modified", true)
                        }
                    }

                    // The bundle is staged while the handler is built. It is therefore marked even
                    // when the item is not forced and the preference is left untouched.
                    MARKET_WATCH_HEATMAP -> HubBooleanSetting(item, co.connectionSettings.mwIsHeatMapEnabled, false).also {
                        msgMwBundle = co.initBundle.also {
                            it?.putBoolean("quamelio.terminal.security_list_modified", true)
                        }
                    }

                    DEFAULT_SYMBOL_ARRAY -> {
                        // The symbol lists below are replaced while the handler is built, so this
                        // happens regardless of the forced or first-login check.
                        val symbolsValue = item.value
                        if (symbolsValue != null && symbolsValue is String) {
                            // Semicolon-separated symbol ids, quotes stripped
                            val symbols = symbolsValue.replace("\"", "").replace("'", "").split(";").map { it.trim() }
                            debugInfo("HUB.SETTINGS.DEFAULT_SYMBOL_ARRAY -> ${item.value}")
                            // Cash accounts replace only the cash list. Other accounts replace the
                            // main list and empty the _ME list.
                            if (co.isCashAccountType) {
                                SymbolsProvider.MAJOR_SYMBOLS_IDS_CASH.clear()
                                SymbolsProvider.MAJOR_SYMBOLS_IDS_CASH.addAll(symbols)
                            } else {
                                SymbolsProvider.MAJOR_SYMBOLS_IDS.clear()
                                SymbolsProvider.MAJOR_SYMBOLS_IDS_ME.clear()
                                SymbolsProvider.MAJOR_SYMBOLS_IDS.addAll(symbols)
                            }
                        } else {
                            debugInfo("HUB.SETTINGS.DEFAULT_SYMBOL_ARRAY -> {EMPTY LIST}")
                        }
                        object: Setting<String>(item) {
                            override fun up() {
                                // This step runs only when the item is forced or on a first login.
                                // Through the safe call, a null initBundle sets msgMwBundle to
                                // null, which drops any bundle staged earlier in the same batch.
                                if (itemValue.isNotEmpty()) {
                                    co.cd.symbolsProvider.updateData(co.cd.symbolsProvider.createDefaultSymbolsProperties())
                                    msgMwBundle = co.initBundle?.also {
                                        it.putBoolean("quamelio.terminal.security_list_modified", true)
                                    }
                                }
                            }
                        }
                    }

                    // The server value is clamped to the range of the L2DepthValue input before it
                    // is stored.
                    MAX_DEPTH -> HubIntegerSetting(item, L2DepthValue(), false)

                    WARNING_DISTANCE_SLTP -> HubIntegerSetting(item, NumberOfPointsToDisplayWarning(), false)



                else -> object : Updatable { override fun update() {} }
            }
        } catch (e: Exception) {
            // An exception while building a handler turns that item into a no-op, and the other
            // items still apply.
            e.printStackTraceDebug()
            object : Updatable { override fun update() {} }
        }
    }

    private inner class HubBooleanSetting(item: SettingsItem, preference: PreferenceBoolean, isGlobal: Boolean)
        : HubSetting<Boolean>(item, preference, isGlobal) {
        override val value: Boolean
            get() {
                // Kotlin's toBoolean is true only for "true", ignoring case. A null value becomes
                // the text "null" and therefore gives false.
                return "${item.value}".toBoolean()
            }
    }

    private inner class HubIntegerSetting(item: SettingsItem, val intPreference: AppPreferenceIntegerInput, isGlobal: Boolean)
        : HubSetting<Int>(item, intPreference.preference, isGlobal) {
        override val value: Int
            get() {
                // BigDecimal accepts decimal text, and toInt truncates it, so "12.7" gives 12. A
                // non-numeric value throws here, inside up, and the exception is caught by
                // Setting.update.
                val newValue = BigDecimal("${item.value}").toInt()
                // Out-of-range numbers are pinned to the nearest bound. With min 1 and max 10, a
                // value of 25 is stored as 10.
                return when {
                    newValue < intPreference.min -> intPreference.min
                    newValue > intPreference.max -> intPreference.max
                    else -> newValue
                }
            }
    }

    private inner class HubStringSetting(item: SettingsItem, preference: PreferenceString, isGlobal: Boolean)
        : HubSetting<String>(item, preference, isGlobal) {
        override val value: String
            get() {
                // A list value is joined with the default ", " separator, so [a, b] becomes "a,
                // b". A null value becomes the text "null".
                return item.value.let { if (it is List<*>) "${it.joinToString()}" else "${it}" }
            }
    }

    private abstract inner class HubSetting<T>(item: SettingsItem, val preference: BasePreference<T>, isGlobal: Boolean)
        : Setting<T>(item, isGlobal) {
        /**
         * Each write reads value at this moment, so any parsing failure in a subclass happens
         * here.
         */
        override fun up() { preference.value = value }
        abstract val value: T
    }

    private abstract inner class Setting<T>(protected val item: SettingsItem, private val isGlobal: Boolean = false) : Updatable {
        abstract fun up()
        /**
         * An item's forced flag always applies it. Otherwise the first-login flag decides, taken
         * from the global preference when isGlobal is true and from the connection otherwise.
         */
        protected fun isForced() = item.forced || if (isGlobal) GlobalPreferenceManager.isFirstAppLogin.value else co.isFirstLogin.value

        /**
         * The cast is unchecked, so a value of the wrong type fails only where itemValue is used
         * inside up, and update catches that failure.
         */
        val itemValue: T get() = item.value as T

        /**
         * Exceptions from up are logged and swallowed, so one bad setting does not stop the others
         * in the batch.
         */
        override fun update() { if (isForced()) { try { up() } catch (e: Exception) { e.printStackTraceDebug() } } }
    }

    interface Updatable {
        fun update()
    }

    /**
     * These names are compared with SettingsItem.name in getSetting. Any other name gets a no-op
     * handler.
     */
    companion object {

        const val APP_THEME = "AppTheme"
        const val CHART_SCHEME = "ChartScheme"
        const val CHART_TYPE = "ChartType"
        const val CONFIRM_TRADE_REQUEST = "ConfirmTradeRequest"
        const val DEFAULT_SYMBOL_ARRAY = "DefaultSymbolsArray"
        const val FIRST_APP_SCREEN = "FirstAppScreen"
        const val MARKET_WATCH_HEATMAP = "MarketWatchShowHeatmap"
        const val MARKET_WATCH_MODE = "MarketWatchMode"
        const val MAX_DEPTH = "MaxDepth"
        const val PERIOD = "Period"
        const val PERIODICITY = "Periodicity"
        const val SHOW_VOLUMES = "ShowVolumes"
        const val TRADING_MODE = "TradingMode"
        const val VOLUME_UNITS = "VolumeUnits"
        const val WARNING_DISTANCE_SLTP = "WarningDistanceSLTP"
    }
}
