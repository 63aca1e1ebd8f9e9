/*
 * Exports one connection's terminal settings to a JSON profile file and imports such a profile
 * back into the app's preference managers. Export reads global preferences, main chart, level-2,
 * market watch and trade settings. It turns the app's string codes into small integers through the
 * private ...ToFile converters and serializes either SettingsProfileManager's JSON (VERSION 1) or
 * a ProfileV2 tree (any other VERSION) with Gson. Import asks for confirmation, reads the chosen
 * Uri as text and picks a schema from its version field. It then writes every field into the
 * preference singletons, with the ...ToApp converters mapping codes back, and ends by refreshing
 * language, theme, widgets and time zone and recreating the terminal.
 */
package quamelio.terminal.common.kotlin

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import fxopen.mobile.trader.R
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.settings.items.CalendarCountries
import quamelio.terminal.app.settings.items.CalendarCurrencies
import quamelio.terminal.app.settings.items.StartScreen
import quamelio.terminal.app.settings.items.Theme
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.CalendarGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.data.symbols.SymProp

/**
 * Holds no state of its own besides VERSION; every method reads or writes the global preference
 * managers and the ConnectionObject it is handed.
 */
object ProfileSettingsTransferManager {

    /**
     * Appended to every exported file name, giving names of the form
     * profile_yyyyMMddHHmm.tttprofile.
     */
    const val EXTENSION = "tttprofile"

    /**
     * Chooses the export schema in generateExportFile: 1 writes SettingsProfileManager's JSON with
     * version and platform added, and any other value writes the ProfileV2 tree, which also stores
     * this number. Because it is a var, a change affects every later export in the process.
     */
    var VERSION = 2

    /**
     * Only builds the path and never creates the folder. The public variant sits under shared
     * external storage's Documents directory, and the other under the app-specific external
     * Documents directory, both followed by the app name and "profiles". The default picks the
     * public location only below Android 10 (Q).
     */
    private fun getFolder(context: Context, isPublicFile: Boolean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q): File{
        val path = if (isPublicFile)
            "${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_DOCUMENTS}/${theString(R.string.app_name)}/profiles"
        else
            "${context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath}/${theString(R.string.app_name)}/profiles" //internal file

        return File(path)
    }

    /**
     * Makes sure the profiles folder exists, names the file after the current minute and writes
     * the whole profile JSON as one string. It returns null only when the folder cannot be
     * created. Errors opening or writing the file are not caught here and reach the caller.
     */
    fun generateExportFile(context: Context, co: ConnectionObject, isPublicFile: Boolean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q): File?{
        val folder = getFolder(context, isPublicFile)

        // The folder is created only when absent, so an existing folder never causes a null
        // result.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null
            }
        }
        // The timestamp has minute precision, so two exports in the same minute get the same name.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        val fileName =  "${folder.path}/profile_${SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(Date())}.$EXTENSION"
        val myFile = File(fileName)
        // FileWriter(File) starts from an empty file, so a same-minute export replaces the earlier
        // one rather than appending to it.
        val fWriter = FileWriter(myFile)
        var res: JsonObject? = null
        // VERSION 1 and any other value take different schemas; only exactly 1 selects the
        // SettingsProfileManager format.
        if (VERSION == 1) {
            res = SettingsProfileManager.getJsonToExport(co)
            // The version number and platform tag are added on top of the JSON returned for
            // version 1. The V2 path sets both inside the ProfileV2 constructor instead.
            res.addProperty("version", VERSION)
            res.addProperty("platform", "android")
        } else {
            res = getJsonToExportV2(co)
        }
        // The JsonObject's toString form is written without pretty printing, as one line.
        fWriter.append(res.toString())
        fWriter.flush()
        fWriter.close()
        return myFile
    }

    /**
     * Builds the ProfileV2 tree from two parts. The app-wide settings are calendar and misc. The
     * per-account settings are chart, level-2, market watch and trade, bundled with the logged-in
     * account's identity. Gson names the JSON keys after the ProfileV2 fields, so renaming those
     * fields changes the file format that importProfileJson expects.
     */
    fun getJsonToExportV2(co: ConnectionObject): JsonObject {
        // Arguments are positional, so their order must follow the ProfileV2.Misc constructor. The
        // second value is always 1. start_screen_mode is 0 whenever the start screen converts to
        // code 0, which covers LAST and any unrecognized screen, and 1 otherwise. For example,
        // CHARTS gives mode 1 and type 2, while LAST gives mode 0 and type 0.
        val misc = ProfileV2.Misc(themeToFile(MiscGlobalPreferenceManager.appTheme.value), 1,
            GlobalPreferenceManager.isDateTime24H.value, GlobalPreferenceManager.isDateTimeFullYear.value,
            GlobalPreferenceManager.dateTimeLiteralMonth.value, separatorToFile(GlobalPreferenceManager.dateTimeSeparator.value),
            sequenceToFile(GlobalPreferenceManager.dateTimeSequence.value), dateTimeToFile(GlobalPreferenceManager.dateTime.value),
            MiscGlobalPreferenceManager.language.value, if (startScreenToFile(MiscGlobalPreferenceManager.startScreen.value) == 0) 0 else 1,
            startScreenToFile(MiscGlobalPreferenceManager.startScreen.value), MiscGlobalPreferenceManager.timeZoneCustomValue.value,
            timeZoneToFile(MiscGlobalPreferenceManager.timeZone.value))

        // Selected countries are copied into a list and currencies are passed as they are. An
        // unrecognized fin-data filter is stored as 0, which importProfileJson reads back as
        // "def".
        val calendar = ProfileV2.Calendar(CalendarCountries.selectedCountries.toList(), CalendarCurrencies.selectedCurrencies,
            finDataConverterToFile(co.connectionSettings.finDataFilter.value), CalendarGlobalPreferenceManager.economicCalendarEventsNumber.value)

        val settings = ProfileV2.Settings(calendar, misc)

        // Stays empty when no account info is available, so such a profile has no account entries.
        val accounts = mutableListOf<ProfileV2.Account>()
        val mainCharts = co.cda.mainChartsPreferenceManager
        // The colour scheme is always stored as 3 whatever mainCharts.schemeType holds, and import
        // always restores it as "custom". The final argument is a fixed 0. The order again has to
        // match the ProfileV2.Charts.Global constructor.
        val chartGlob = ProfileV2.Charts.Global(chartSchemeToFile(mainCharts.schemeType.value), chartTypeToFile(mainCharts.chartType.value),
            mainCharts.chartValuesType.value, mainCharts.histogramSize.value, mainCharts.histogramPercent.value, mainCharts.period.value, mainCharts.isShowAsk.value, mainCharts.isShowBid.value,
            mainCharts.isShowGrid.value, mainCharts.isShowHistogram.value, mainCharts.isShowOHLC.value, mainCharts.isShowOrders.value, mainCharts.isShowLineLabel.value, mainCharts.isShowPositions.value, 0
             )

        val chart = ProfileV2.Charts(chartGlob, "1.17")
        // The histogram type and alignment are kept as strings in the app and converted with toInt
        // here, which throws NumberFormatException for non-numeric text. Import turns them back
        // into strings with toString.
        val level = ProfileV2.LastTradesAndLevel2(LevelTwoGlobalPreferenceManager.l2Depth.value, LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff.value.toInt(),
            LevelTwoGlobalPreferenceManager.l2HistogramAlignment.value.toInt(),
            lastTradesHistogramToFile(LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff.value), LevelTwoGlobalPreferenceManager.l2MarkOwnOrders.value,
            LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value, LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value
             )

        // Only visible symbols are exported, as IDs in copyVisible's order. That order becomes
        // each symbol's index on import.
        val watch = ProfileV2.MarketWatch(co.connectionSettings.mwMode.value, co.connectionSettings.mwIsHeatMapEnabled.value,
                co.cd.symbolsProvider.copyVisible.map{ it.symbolID }, co.connectionSettings.mwTilesPerRow.value,
            tiledPriceToFile(co.connectionSettings.priceSmallTabs.value), GlobalPreferenceManager.mwSort.value )
        // Collects one code per enabled notification target, always in the order 1 (device), 2
        // (all terminals), 3 (server), so the list has zero to three entries. Import turns its
        // text form back into names, for example [1, 3] into [device, server].
        val showPopups = mutableListOf<Int>()
        if (TradeGlobalPreferenceManager.isShowNotificationDevice()) {
            showPopups.add(1)
        }
        if (TradeGlobalPreferenceManager.isShowNotificationAllTerminals()) {
            showPopups.add(2)
        }
        if (TradeGlobalPreferenceManager.isShowNotificationServer()) {
            showPopups.add(3)
        }
        // The confirmation mode, gross PnL mode and SL/TP display mode are strings in the app and
        // are parsed with toInt. A non-numeric value aborts the export with NumberFormatException.
        val trade = ProfileV2.Trade(GlobalPreferenceManager.isAdvancedTradeMode.value,
                GlobalPreferenceManager.tradeOperationConfirmMode.value.toInt(), TradeGlobalPreferenceManager.isShowPopupOnOrderChange.value,
                TradeGlobalPreferenceManager.isShowPopupOnPositionChange.value, GlobalPreferenceManager.grossPnlMode.value.toInt(),
                TradeGlobalPreferenceManager.isShowVolumesInLots.value, GlobalPreferenceManager.isShowSecondStockLogo.value,
                showPopups.toList(), GlobalPreferenceManager.isShowLogo.value, TradeGlobalPreferenceManager.sltpDisplayMode.value.toInt(),
                TradeGlobalPreferenceManager.pointsNumberToDisplayWarning.value, TradeGlobalPreferenceManager.isVibratePopup.value, TradeGlobalPreferenceManager.isVibrateButton.value)

        val accountSettings = ProfileV2.Account.Settings(chart, level, watch, trade)

        // A null accountID is written as an empty string. The accounting type character is coded
        // by accountTypeToFile, and the server address is stored alongside.
        val acc = co.ttsAccountInfo
        if (acc != null) {
            accounts.add(ProfileV2.Account(acc.currency, acc.accountName, acc.accountID ?: "", acc.login,
                accountTypeToFile(acc.accountingType), acc.serverInfo.address, accountSettings,
            ))
        }

        // The platform is always "android". Converting to a tree, rather than to a string, lets
        // generateExportFile treat both schemas as a JsonObject.
        return Gson().toJsonTree(ProfileV2(accounts.toList(), "android", settings, VERSION)).asJsonObject

    }

    /**
     * Shows a yes/no alert. done() runs the import and cancel() leaves every setting untouched.
     * The file is read and applied inside the click callback, on whatever thread the Alert
     * delivers it.
     */
    fun importProfile(profile: Uri, co: ConnectionObject, manager: FragmentManager, context: Context) {
        Alert()
            .setButtons(R.string.ui_no, R.string.ui_yes)
            .setTitle(R.string.ui_import_profile)
            .setMessage(theString(R.string.ui_ask_import_profile))
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() {
                    // readFile runs before importProfileJson is entered, so a failure while
                    // reading the Uri is caught here rather than by its try block.
                    try {
                        importProfileJson(readFile(profile, context), co)
                    } catch (e: Exception) {
                        // Uses the same log entry and toast as importProfileJson's catch, so a
                        // read failure and a parse failure look the same to the user.
                        FxLog.warning(theString(R.string.ui_invalid_file_type), "34",
                            AppComponent.MOBILE_HUB, true, null)
                        showToast(R.string.ui_invalid_file_type)
                    }
                }

                override fun cancel() {}
            }).show(manager)
    }


    /**
     * Writes the fields one by one with no rollback. An exception partway leaves every value set
     * before it in place and skips the refresh steps at the end. The UI refresh and the success
     * toast run only when the whole branch completes.
     */
    fun importProfileJson(profileJson: String, co: ConnectionObject) {
        try {
            // Only the version field is read first, to choose which schema to parse with. A
            // version other than 1 or 2 applies no settings and is reported as an invalid file
            // by the catch below.
            val version = Gson().fromJson(profileJson, Version::class.java).version
            // The V1 schema stores almost everything as strings. toInt and toLong throw on
            // non-numeric text, which the catch below reports as an invalid file. Kotlin's
            // String.toBoolean yields true only for "true" in any letter case, so any other text
            // silently becomes false.
            if(version == 1) {
                val profileToImport = Gson().fromJson(profileJson, ProfileV1::class.java)
                CalendarGlobalPreferenceManager.economicCalendarCountries.value = profileToImport.settings.calendarGlobal.appsettingsAppCalendarCountries
                CalendarGlobalPreferenceManager.economicCalendarCurrency.value = profileToImport.settings.calendarGlobal.appsettingsAppCalendarCurrency
                CalendarGlobalPreferenceManager.economicCalendarEventsNumber.value = profileToImport.settings.calendarGlobal.appsettingsEconomicCalendarRequestNumberValue.toInt()

                TradeGlobalPreferenceManager.pointsNumberToDisplayWarning.value = profileToImport.settings.tradeGlobal.appsettingsDisplayPointsWarningNumberValue.toInt()
                TradeGlobalPreferenceManager.isShowPopupOnOrderChange.value = profileToImport.settings.tradeGlobal.appsettingsPopupOrders.toBoolean()
                TradeGlobalPreferenceManager.isShowPopupOnPositionChange.value = profileToImport.settings.tradeGlobal.appsettingsPopupPositions.toBoolean()
                TradeGlobalPreferenceManager.isShowVolumesInLots.value = profileToImport.settings.tradeGlobal.appsettingsShowVolumesInLots.toBoolean()
                TradeGlobalPreferenceManager.soundNotification.value = profileToImport.settings.tradeGlobal.appsettingsSoundNotif
                TradeGlobalPreferenceManager.soundPush.value = profileToImport.settings.tradeGlobal.appsettingsSoundPush
                TradeGlobalPreferenceManager.sltpDisplayMode.value = profileToImport.settings.tradeGlobal.appsettingsTpslMode
                TradeGlobalPreferenceManager.isVibrateButton.value = profileToImport.settings.tradeGlobal.appsettingsVibrateOnButton.toBoolean()
                TradeGlobalPreferenceManager.isVibratePopup.value = profileToImport.settings.tradeGlobal.appsettingsVibrateOnPopup.toBoolean()

                LevelTwoGlobalPreferenceManager.l2Depth.value = profileToImport.settings.levelTwoGlobal.appsettingsDepthValue.toInt()
                LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff.value = profileToImport.settings.levelTwoGlobal.appsettingsHistogram
                LevelTwoGlobalPreferenceManager.l2HistogramAlignment.value = profileToImport.settings.levelTwoGlobal.appsettingsHistogramAlignment
                LevelTwoGlobalPreferenceManager.l2MarkOwnOrders.value = profileToImport.settings.levelTwoGlobal.appsettingsMarkOwnOrders.toBoolean()
                LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff.value = profileToImport.settings.levelTwoGlobal.appsettingsTnsHistogramStyle
                LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value = profileToImport.settings.levelTwoGlobal.appsettingsTnsRequestNumberValue.toInt()
                LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value = profileToImport.settings.levelTwoGlobal.appsettingsTotalDepth.toBoolean()

                MiscGlobalPreferenceManager.appTheme.value = profileToImport.settings.miscGlobal.appsettingsAppTheme
                MiscGlobalPreferenceManager.language.value = profileToImport.settings.miscGlobal.appsettingsLang
                MiscGlobalPreferenceManager.startScreen.value = profileToImport.settings.miscGlobal.appsettingsStartScreen
                MiscGlobalPreferenceManager.timeZoneCustomValue.value = profileToImport.settings.miscGlobal.appsettingsTimeZoneCustomOffset
                MiscGlobalPreferenceManager.timeZone.value = profileToImport.settings.miscGlobal.appsettingsTimeZoneSession

                GlobalPreferenceManager.isShowFilterNews.value = profileToImport.settings.global.appsettingsFilterNewsShow.toBoolean()
                GlobalPreferenceManager.grossPnlMode.value = profileToImport.settings.global.appsettingsGrossPnlDisplayMode4
                GlobalPreferenceManager.langNews.value = profileToImport.settings.global.appsettingsLangNews
                GlobalPreferenceManager.mwSort.value = profileToImport.settings.global.appsettingsMwSort.toInt()
                GlobalPreferenceManager.showAlertAdditionalTradingSession.value = profileToImport.settings.global.appsettingsShowAlertAdditionalTrading.toBoolean()
                GlobalPreferenceManager.isAdvancedTradeMode.value = profileToImport.settings.global.appsettingsTradeMod.toBoolean()
                GlobalPreferenceManager.tradeOperationConfirmMode.value = profileToImport.settings.global.appsettingsTradeOperationsConfirm
                GlobalPreferenceManager.lastOpenScreen.value = profileToImport.settings.global.lastOpenScreen.toInt()
                GlobalPreferenceManager.isBalancePie.value = profileToImport.settings.global.prefBalanceIsPie.toBoolean()
                GlobalPreferenceManager.dateTime.value = profileToImport.settings.global.prefDatetime
                GlobalPreferenceManager.isDateTime24H.value = profileToImport.settings.global.prefDatetime24h.toBoolean()
                GlobalPreferenceManager.isDateTimeFullYear.value = profileToImport.settings.global.prefDatetimeFullYear.toBoolean()
                GlobalPreferenceManager.dateTimeLiteralMonth.value = profileToImport.settings.global.prefDatetimeLiteralMonth.toBoolean()
                GlobalPreferenceManager.dateTimeSeparator.value = profileToImport.settings.global.prefDatetimeSeparator
                GlobalPreferenceManager.dateTimeSequence.value = profileToImport.settings.global.prefDatetimeSequence
                GlobalPreferenceManager.favoriteNews.value = profileToImport.settings.global.prefFavNews0
                GlobalPreferenceManager.isShowLogo.value = profileToImport.settings.global.quamelioTerminalShowLogoMw.toBoolean()
                GlobalPreferenceManager.isShowSecondStockLogo.value = profileToImport.settings.global.quamelioTerminalShowSecondStockLogo.toBoolean()
                // isHistorySkipCancel is also assigned from accountSettings further down, and that
                // later assignment is the value that remains.
                co.connectionSettings.isHistorySkipCancel.value = profileToImport.settings.global.tradeHistoryTradeRequestType.toBoolean()


                // All main-chart fields go to co.cda.mainChartsPreferenceManager, so they apply to
                // the connection passed in rather than globally.
                co.cda.mainChartsPreferenceManager.isShowHistogram.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartHistogramShow.toBoolean()
                co.cda.mainChartsPreferenceManager.chartType.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartType
                co.cda.mainChartsPreferenceManager.chartValuesType.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartValuesType
                co.cda.mainChartsPreferenceManager.chartsCount.value = profileToImport.connectionSettings.chartsSettings.chartCount.toInt()
                co.cda.mainChartsPreferenceManager.histogramPercent.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartHistogramPercent.toInt()
                co.cda.mainChartsPreferenceManager.histogramSize.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartHistogramSize.toInt()
                co.cda.mainChartsPreferenceManager.isShowAsk.value = profileToImport.connectionSettings.chartsSettings.appsettingsDefAsk.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowBid.value = profileToImport.connectionSettings.chartsSettings.appsettingsDefBid.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowGrid.value = profileToImport.connectionSettings.chartsSettings.appsettingsDefGrid.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowLineLabel.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartLineid.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowOHLC.value = profileToImport.connectionSettings.chartsSettings.appsettingsDefShowOhlc.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowOrders.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartOrdersLine.toBoolean()
                co.cda.mainChartsPreferenceManager.isShowOrdersSLTP.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartOrdersSlTpLines.toBoolean()
                co.cda.mainChartsPreferenceManager.period.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartPeriodicity
                co.cda.mainChartsPreferenceManager.schemeColors.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartThemeColors
                co.cda.mainChartsPreferenceManager.schemeType.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartTheme
                co.cda.mainChartsPreferenceManager.isShowPositionsSLTP.value = profileToImport.connectionSettings.chartsSettings.appsettingsChartSlTpLines.toBoolean()

                // The history bounds are parsed with toLong, so they must be whole numbers in the
                // file.
                co.connectionSettings.historyRange.value = profileToImport.connectionSettings.accountSettings.prefHistoryRange.toInt()
                co.connectionSettings.historyFrom.value = profileToImport.connectionSettings.accountSettings.prefHistoryFrom.toLong()
                co.connectionSettings.historyTo.value = profileToImport.connectionSettings.accountSettings.prefHistoryTo.toLong()
                co.connectionSettings.isHistorySkipCancel.value = profileToImport.connectionSettings.accountSettings.prefHistorySkipCancel.toBoolean()
                co.connectionSettings.isHistoryLoadAtOnce.value = profileToImport.connectionSettings.accountSettings.prefHistoryLoadAtOnce.toBoolean()
                co.connectionSettings.mwIsHeatMapEnabled.value = profileToImport.connectionSettings.accountSettings.quamelioTerminalHeatmapMode.toBoolean()
                co.connectionSettings.mwTilesPerRow.value = profileToImport.connectionSettings.accountSettings.appsettingsAppMwTableCardsPerRow1.toInt()
                co.connectionSettings.mwMode.value = profileToImport.connectionSettings.accountSettings.quamelioTerminalDisplayMw.toInt()
                co.connectionSettings.balanceCurrency.value = profileToImport.connectionSettings.accountSettings.balanceCurrency
                co.connectionSettings.vwapEnabled.value = profileToImport.connectionSettings.accountSettings.varVwapEnabled.toInt()
                co.connectionSettings.mwFilterToHide.value = profileToImport.connectionSettings.accountSettings.prefMwHideFilter

                // The push switch is called only when the imported flag differs from the current
                // one, which avoids a redundant toggle. The empty trailing lambda ignores its
                // completion callback.
                if (co.connectionSettings.isPushEnable.value != profileToImport.connectionSettings.accountSettings.appsettingsPushNotif.toBoolean()) {
                    PushSwitcher.pushSwitchApplyTo(
                        co,
                        PermissionActivity.currentInstance as FragmentActivity?,
                        profileToImport.connectionSettings.accountSettings.appsettingsPushNotif.toBoolean()
                    ) {}
                }

                // Parses a bracketed, comma-separated list. For example, "[A, B]" splits into "[A"
                // and " B]", and stripping the brackets and trimming leaves "A" and "B".
                val newMw = profileToImport.connectionSettings.accountSettings.marketWatchList.split(",").map{ it.replace("[", "").replace("]","").trim() }
                // Keeps the provider's own order, not the file's order. Each matched symbol is
                // rebuilt as a new SymProp marked visible with its existing index, and IDs with no
                // matching property are dropped.
                val symbolsToSet = co.cd.symbolsProvider.properties.filter { newMw.contains(it.symbolID) }.map { SymProp(it.symbol, it.symbolID, true, it.index) }

                co.cd.symbolsProvider.updateData(ArrayList(symbolsToSet))

                // Each style entry is applied to the chart style found for its symbol and index
                // through getStyle. Its fields overwrite that style one by one, in the same way as
                // the main chart settings above.
                profileToImport.connectionSettings.chartsStyles.forEach { styleV1 ->
                    val cd = co.cd
                    val symbol = styleV1.symbol
                    val style = co.cda.mainChartsPreferenceManager.getStyle(co.cd.symbolsProvider.getSymbolByID(cd, symbol), styleV1.index.toInt())
                    style.isShowHistogram.value = styleV1.currentShowHistogram.toBoolean()
                    style.chartType.value = styleV1.currentChartType
                    style.histogramPercent.value = styleV1.currentPercentHistogram.toInt()
                    style.histogramSize.value = styleV1.currentSizeHistogram.toInt()
                    style.isShowAsk.value = styleV1.currentAsk.toBoolean()
                    style.isShowBid.value = styleV1.currentBid.toBoolean()
                    style.isShowGrid.value = styleV1.currentGrid.toBoolean()
                    style.isShowOHLC.value = styleV1.currentShowOhlc.toBoolean()
                    style.isShowOrders.value = styleV1.appsettingsChartOrdersLineCh.toBoolean()
                    style.period.value = styleV1.currentChartPeriodicity
                    style.schemeColors.value = styleV1.appsettingsChartThemeColors
                    style.schemeType.value = styleV1.appsettingsChartTheme
                    style.isShowPositions.value = styleV1.appsettingsChartPositionsLineCh.toBoolean()
                }
            }else if(version == 2){
                // The V2 schema carries typed values, so most fields are assigned directly.
                // Integer codes go through the ...ToApp converters or toString to reach the app's
                // string form.
                val profileToImport = Gson().fromJson(profileJson, ProfileV2::class.java)
                // The country and currency lists are joined with commas, for example ["US","EU"]
                // becomes "US,EU".
                CalendarGlobalPreferenceManager.economicCalendarCountries.value = profileToImport.settings.calendar.filter_by_country.joinToString(separator = ",")
                CalendarGlobalPreferenceManager.economicCalendarCurrency.value = profileToImport.settings.calendar.filter_by_currency.joinToString(separator = ",")
                CalendarGlobalPreferenceManager.economicCalendarEventsNumber.value = profileToImport.settings.calendar.number_of_events_economic_calendar
                co.connectionSettings.finDataFilter.value = finDataConverterToApp(profileToImport.settings.calendar.fin_data_filter)
                MiscGlobalPreferenceManager.language.value = profileToImport.settings.misc.language
                MiscGlobalPreferenceManager.timeZone.value = timeZoneToApp(profileToImport.settings.misc.timezone_mode)
                MiscGlobalPreferenceManager.timeZoneCustomValue.value = profileToImport.settings.misc.timezone_custom_offset
                MiscGlobalPreferenceManager.appTheme.value = themeToApp(profileToImport.settings.misc.app_theme)
                GlobalPreferenceManager.dateTime.value = dateTimeToApp(profileToImport.settings.misc.date_time_type)
                GlobalPreferenceManager.dateTimeSeparator.value = separatorToApp(profileToImport.settings.misc.date_time_separator)
                GlobalPreferenceManager.dateTimeSequence.value = sequenceToApp(profileToImport.settings.misc.date_time_sequence)
                GlobalPreferenceManager.isDateTime24H.value = profileToImport.settings.misc.date_time_24h_format
                GlobalPreferenceManager.isDateTimeFullYear.value = profileToImport.settings.misc.date_time_four_digit_format
                GlobalPreferenceManager.dateTimeLiteralMonth.value = profileToImport.settings.misc.date_time_month_literal
                // Mode 0 forces the LAST start screen whatever start_screen_type holds. Only a
                // non-zero mode uses the stored screen code.
                if (profileToImport.settings.misc.start_screen_mode == 0){
                    MiscGlobalPreferenceManager.startScreen.value = StartScreen.StartScreenType.LAST.itemId
                } else {
                    MiscGlobalPreferenceManager.startScreen.value = startScreenToApp(profileToImport.settings.misc.start_screen_type)
                }


                // Only the first account's settings are imported. first() throws
                // NoSuchElementException on an empty list, as written by an export with no account
                // info. That is reported as an invalid file, but the calendar and misc settings
                // above have already been applied.
                val accountToImport = profileToImport.accounts.first()

                val accSettings = accountToImport.settings
                val mwToImport = accSettings.market_watch
                val newMw = mwToImport.symbols
                var index: Int = 0
                // Unknown symbols are skipped and do not consume an index
                val symbolsToSet = newMw.mapNotNull {
                    // Each match is the provider's own SymProp, changed in place. Symbols not
                    // named in the file keep whatever visible flag and index they already had. For
                    // example, the file list [A, X, B] with X unknown gives A index 0 and B index
                    // 1.
                    val sym = co.cd.symbolsProvider.properties.find { s -> s.symbolID == it }
                    sym?.visible = true
                    sym?.index = index++
                    sym
                }
                val symbolsList = ArrayList<SymProp>(symbolsToSet)
                co.cd.symbolsProvider.update(symbolsList, true)

                GlobalPreferenceManager.mwSort.value = mwToImport.sort_mode
                co.connectionSettings.mwMode.value = mwToImport.display_mode
                co.connectionSettings.mwTilesPerRow.value = mwToImport.tiled_mode
                co.connectionSettings.mwIsHeatMapEnabled.value = mwToImport.heatmap
                co.connectionSettings.priceSmallTabs.value = tiledPriceToApp(mwToImport.tiled_price_mode)

                val tradeToImport = accSettings.trade
                GlobalPreferenceManager.isAdvancedTradeMode.value = tradeToImport.advanced_trade_mode
                // Stored as an Int in V2 but as a string in the app, hence toString; the same
                // applies to stop_levels and profit_mode.
                GlobalPreferenceManager.tradeOperationConfirmMode.value = tradeToImport.confirm_trade_requests.toString()
                TradeGlobalPreferenceManager.isShowVolumesInLots.value = tradeToImport.qty_in_lots
                TradeGlobalPreferenceManager.sltpDisplayMode.value = tradeToImport.stop_levels.toString()
                GlobalPreferenceManager.grossPnlMode.value = tradeToImport.profit_mode.toString()
                TradeGlobalPreferenceManager.pointsNumberToDisplayWarning.value = tradeToImport.tp_sl_pips_warning_value
                TradeGlobalPreferenceManager.isShowPopupOnPositionChange.value = tradeToImport.position_status_popup
                TradeGlobalPreferenceManager.isShowPopupOnOrderChange.value = tradeToImport.order_status_popup
                // The list's text form is rewritten digit by digit, for example [1, 3] becomes
                // "[device, 3]" and then "[device, server]". The stored value therefore keeps
                // brackets and ", " separators. The replacement words contain no digits, so later
                // replacements never touch earlier ones.
                TradeGlobalPreferenceManager.notificationRequestType.value = tradeToImport.show_popus.toString().replace("1", "device").replace("2", "terminals").replace("3", "server")
                TradeGlobalPreferenceManager.isVibrateButton.value = tradeToImport.vibrate_on_trade_requests
                TradeGlobalPreferenceManager.isVibratePopup.value = tradeToImport.vibrate_on_trade_notifications
                GlobalPreferenceManager.isShowLogo.value = tradeToImport.show_symbols_logo
                GlobalPreferenceManager.isShowSecondStockLogo.value = tradeToImport.show_asset2_stock_logo

                val l2ToImport = accSettings.last_trades_and_level2
                LevelTwoGlobalPreferenceManager.l2ShowL2Totals.value = l2ToImport.total_row_enabled
                LevelTwoGlobalPreferenceManager.l2MarkOwnOrders.value = l2ToImport.mark_by_asteriks_own_orders
                LevelTwoGlobalPreferenceManager.l2HistogramAlignment.value = l2ToImport.l2_histogram_aligment.toString()
                LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff.value = l2ToImport.l2_histogram.toString()
                LevelTwoGlobalPreferenceManager.l2Depth.value = l2ToImport.l2_depth
                LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value = l2ToImport.max_last_trades_count
                // Uses a shifted mapping: file 0, 1 and 2 become app "2", "0" and "1". This is the
                // inverse of lastTradesHistogramToFile, so an app value of "2" round-trips through
                // code 0.
                LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff.value = lastTradesHistogramToApp(l2ToImport.last_trades_histogram)

                val chartsToImport = accSettings.charts.global
                val  mainCharts = co.cda.mainChartsPreferenceManager
                mainCharts.period.value = chartsToImport.periodicity
                mainCharts.chartType.value = chartTypeToApp(chartsToImport.chart_type)
                mainCharts.chartValuesType.value = chartsToImport.chart_values_type
                // Always "custom", matching the fixed scheme code 3 written by chartSchemeToFile.
                mainCharts.schemeType.value = "custom"
                mainCharts.isShowOHLC.value = chartsToImport.show_ohlc
                mainCharts.isShowHistogram.value = chartsToImport.show_l2_histogram
                mainCharts.histogramSize.value = chartsToImport.histogram_bar_size
                mainCharts.histogramPercent.value = chartsToImport.histogram_bar_thickness
                mainCharts.isShowLineLabel.value = chartsToImport.show_period_separator
                mainCharts.isShowGrid.value = chartsToImport.show_grid
                mainCharts.isShowBid.value = chartsToImport.show_bid_line
                mainCharts.isShowAsk.value = chartsToImport.show_ask_line
                mainCharts.isShowOrders.value = chartsToImport.show_order_line
                mainCharts.isShowPositions.value = chartsToImport.show_position_line
            } else {
                throw IllegalArgumentException("Unsupported profile version $version")
            }
            // Refreshes language, theme, widget symbol sort and time zone from the newly written
            // preferences before recreate(). The success toast appears only if none of these calls
            // threw.
            theApp.updateLang()
            Theme.updateTheme()
            WidgetSettingsManager.manager?.updateSymbolsSort(co)
            DateTimeManager.updateTimeZoneInApp(co)
            TTerminal.instance?.recreate()
            showToast(R.string.ui_profile_has_been_import)
        }catch (e: Exception){
            FxLog.warning(theString(R.string.ui_invalid_file_type), "34",
                AppComponent.MOBILE_HUB, true, null)
            showToast(R.string.ui_invalid_file_type)
        }

    }


    /**
     * Writes unrecognized themes as 3 (SYSTEM), so after a round trip they come back as SYSTEM.
     */
    private fun themeToFile(data: String): Int {
        return when(data){
            Theme.ThemeType.AUTO.itemId -> 0
            Theme.ThemeType.DAY.itemId -> 1
            Theme.ThemeType.NIGHT.itemId -> 2
            Theme.ThemeType.SYSTEM.itemId -> 3
            Theme.ThemeType.BATTERY.itemId -> 4

            else -> 3
        }
    }

    /**
     * Any code outside 0 to 4 falls back to SYSTEM, the same default used on export.
     */
    private fun themeToApp(data: Int): String {
        return when(data){
            0 -> Theme.ThemeType.AUTO.itemId
            1 -> Theme.ThemeType.DAY.itemId
            2 -> Theme.ThemeType.NIGHT.itemId
            3 -> Theme.ThemeType.SYSTEM.itemId
            4 -> Theme.ThemeType.BATTERY.itemId

            else -> Theme.ThemeType.SYSTEM.itemId
        }
    }

    /**
     * Unrecognized time zone modes are written as 0 and come back as "device".
     */
    private fun timeZoneToFile(data: String): Int {
        return when(data){
            "device" -> 0
            "server" -> 1
            "utc" -> 2
            "custom" -> 3

            else -> 0
        }
    }

    /**
     * Codes outside 0 to 3 import as "device".
     */
    private fun timeZoneToApp(data: Int): String {
        return when(data){
            0 -> "device"
            1 -> "server"
            2 -> "utc"
            3 -> "custom"

            else -> "device"
        }
    }

    /**
     * Codes start at 1 and unrecognized filters get 0. finDataConverterToApp maps both 0 and 1 to
     * "def".
     */
    private fun finDataConverterToFile(data: String): Int {
        return when(data){
            "def" -> 1
            "mw" -> 2
            "portfolio" -> 3
            "mw&portfolio" -> 4

            else -> 0
        }
    }

    /**
     * Every code other than 2, 3 or 4 yields "def".
     */
    private fun finDataConverterToApp(data: Int): String{
        return when(data){
            1 -> "def"
            2 -> "mw"
            3 -> "portfolio"
            4 -> "mw&portfolio"
            else -> "def"
        }
    }

    /**
     * Only "custom" gets 1, and everything else, "device" included, gets 0.
     */
    private fun dateTimeToFile(data: String): Int {
        return when(data){
            "custom" -> 1
            "device" -> 0

            else -> 0
        }
    }

    /**
     * Every code other than 1 imports as "device".
     */
    private fun dateTimeToApp(data: Int): String {
        return when(data){
            0 -> "device"
            1 -> "custom"

            else -> "device"
        }
    }

    /**
     * Code 7 is never produced, as the mapping jumps from NEWS (6) to JOURNAL (8). Unrecognized
     * screens share code 0 with LAST, which also makes getJsonToExportV2 write start_screen_mode
     * 0.
     */
    private fun startScreenToFile(data: String): Int {
        return when(data){
            StartScreen.StartScreenType.LAST.itemId -> 0
            StartScreen.StartScreenType.MW.itemId -> 1
            StartScreen.StartScreenType.CHARTS.itemId -> 2
            StartScreen.StartScreenType.BALANCE.itemId -> 3
            StartScreen.StartScreenType.PORTFOLIO.itemId -> 4
            StartScreen.StartScreenType.HISTORY.itemId -> 5
            StartScreen.StartScreenType.NEWS.itemId -> 6
            StartScreen.StartScreenType.JOURNAL.itemId -> 8
            StartScreen.StartScreenType.ABOUT.itemId -> 9

            else -> 0
        }
    }

    /**
     * Codes 7, out-of-range values and 0 all import as LAST.
     */
    private fun startScreenToApp(data: Int): String {
        return when(data){
            0 -> StartScreen.StartScreenType.LAST.itemId
            1 -> StartScreen.StartScreenType.MW.itemId
            2 -> StartScreen.StartScreenType.CHARTS.itemId
            3 -> StartScreen.StartScreenType.BALANCE.itemId
            4 -> StartScreen.StartScreenType.PORTFOLIO.itemId
            5 -> StartScreen.StartScreenType.HISTORY.itemId
            6 -> StartScreen.StartScreenType.NEWS.itemId
            8 -> StartScreen.StartScreenType.JOURNAL.itemId
            9 -> StartScreen.StartScreenType.ABOUT.itemId

            else -> StartScreen.StartScreenType.LAST.itemId
        }
    }

    /**
     * The app stores the date order as space-separated letters. Unrecognized orders are written as
     * 0 ("m d y").
     */
    private fun sequenceToFile(data: String): Int {
        return when(data){
            "m d y" -> 0
            "d m y" -> 1
            "y m d" -> 2
            "y d m" -> 3

            else -> 0
        }
    }

    /**
     * Out-of-range codes import as "m d y".
     */
    private fun sequenceToApp(data: Int): String {
        return when(data){
            0 -> "m d y"
            1 -> "d m y"
            2 -> "y m d"
            3 -> "y d m"

            else -> "m d y"
        }
    }

    /**
     * A space separator is code 3. Any other unrecognized separator becomes 0 and imports as ".".
     */
    private fun separatorToFile(data: String): Int {
        return when(data){
            "." -> 0
            "/" -> 1
            "-" -> 2
            " " -> 3

            else -> 0
        }
    }

    /**
     * Codes outside 0 to 3 import as ".".
     */
    private fun separatorToApp(data: Int): String {
        return when(data){
            0 -> "."
            1 -> "/"
            2 -> "-"

            3 -> " "
            else -> "."
        }
    }

    /**
     * Ignores its argument and always returns 3; importProfileJson pairs this with a fixed
     * "custom" scheme.
     */
    private fun chartSchemeToFile(data: String): Int {
        return 3
    }

    /**
     * App chart types mix resource-name keys and STYLE_ constants. Codes 4 to 7 are never
     * produced, and unrecognized types are written as 0 (OHLC bars).
     */
    private fun chartTypeToFile(data: String): Int {
        return when(data){
            "chart_name_hiloopenclose" -> 0
            "chart_name_candle" -> 1
            "chart_name_line" -> 2
            "STYLE_AREA" -> 3
            "STYLE_HOLLOW_CANDLES" -> 9
            "STYLE_HEIKEN_ASHI" -> 8
            "STYLE_BASELINE" -> 10

            else -> 0
        }
    }

    /**
     * Codes 4 to 7 and any other unlisted value import as "chart_name_hiloopenclose".
     */
    private fun chartTypeToApp(data: Int): String {
        return when(data){
            0 -> "chart_name_hiloopenclose"
            1 -> "chart_name_candle"
            2 -> "chart_name_line"
            3 -> "STYLE_AREA"
            8 -> "STYLE_HEIKEN_ASHI"
            9 -> "STYLE_HOLLOW_CANDLES"
            10 -> "STYLE_BASELINE"

            else -> "chart_name_hiloopenclose"
        }
    }

    /**
     * Maps app "0" to 1 and "1" to 2; "2" and anything else becomes 0.
     */
    private fun lastTradesHistogramToFile(data: String): Int {
        return when(data){
            "0" -> 1
            "1" -> 2

            else -> 0
        }
    }

    private fun lastTradesHistogramToApp(data: Int): String {
        return when(data){
            0 -> "2"
            1 -> "0"
            2 -> "1"

            else -> "2"
        }
    }

    /**
     * Unrecognized price modes are written as 0 ("Ask"). Out-of-range codes, however, import as
     * "(Bid+Ask)/2", so the two directions use different defaults.
     */
    private fun tiledPriceToFile(data: String): Int {
        return when(data){
            "Ask" -> 0
            "Bid" -> 1
            "Bid/Ask" -> 2
            "(Bid+Ask)/2" -> 3

            else -> 0
        }
    }

    private fun tiledPriceToApp(data: Int): String {
        return when(data){
            0 -> "Ask"
            1 -> "Bid"
            2 -> "Bid/Ask"
            3 -> "(Bid+Ask)/2"

            else -> "(Bid+Ask)/2"
        }
    }

    /**
     * Accounting type characters N, G and C map to 0, 1 and 2, and any other character is also
     * written as 2.
     */
    private fun accountTypeToFile(data: Char): Int {
        return when(data){
            'N' -> 0
            'G' -> 1
            'C' -> 2

            else -> 2
        }
    }

    /**
     * Inverse of accountTypeToFile; every code other than 0 or 1 yields 'C'.
     */
    private fun accountTypeToApp(data: Int): Char {
        return when(data){
            0 -> 'N'
            1 -> 'G'
            2 -> 'C'

            else -> 'C'
        }
    }

     /**
      * Reads the whole Uri content as text in the platform default charset, which is UTF-8 on
      * Android. Line terminators are removed rather than replaced. If openInputStream returns
      * null, InputStreamReader throws NullPointerException, which importProfile's catch turns into
      * the invalid-file toast.
      */
     fun readFile(uri: Uri, context: Context): String {
        var res = ""
        val reader = BufferedReader(InputStreamReader(context.contentResolver.openInputStream(uri)))
        val stringBuilder = StringBuilder()
        // use closes the reader, and with it the underlying stream, even when readLine throws.
        reader.use {
            var line: String? = reader.readLine()
            while(line != null) {
                stringBuilder.append(line)
                line = reader.readLine()
            }
        }
         res = stringBuilder.toString()
        return res
    }




}
