/*
 * Describes one row of a settings screen and builds the rows for each settings screen. Each
 * subclass supplies a title, a description, a layout type and the action in call; the open flags
 * (visible, enabled, debug, in progress, protected) have defaults that subclasses may override. A
 * tap is meant to go through protectedCall, which runs call either at once or only after the
 * passcode check. call gets a FragmentManager for showing dialogs and a bindCallback that the row
 * invokes to have itself redrawn. getPreferenceList picks the rows for a FragmentType and adds
 * rows that need a ConnectionObject only when one is given, and LayoutType maps each row kind to
 * an int code and back.
 */
package quamelio.terminal.app.settings.common

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import quamelio.terminal.app.settings.items.CalendarCountries
import quamelio.terminal.app.settings.items.CalendarCurrencies
import quamelio.terminal.app.settings.items.ChartApplyToAll
import quamelio.terminal.app.settings.items.ChartHistogramPercent
import quamelio.terminal.app.settings.items.ChartHistogramShow
import quamelio.terminal.app.settings.items.ChartHistogramSize
import quamelio.terminal.app.settings.items.ChartShowAsk
import quamelio.terminal.app.settings.items.ChartShowBid
import quamelio.terminal.app.settings.items.ChartShowLineId
import quamelio.terminal.app.settings.items.ChartShowOrder
import quamelio.terminal.app.settings.items.ChartShowOrderSLTPLines
import quamelio.terminal.app.settings.items.ChartShowPosition
import quamelio.terminal.app.settings.items.ChartShowPositionSLTPLines
import quamelio.terminal.app.settings.items.ChartTheme
import quamelio.terminal.app.settings.items.DebugAllowUnsafeRest
import quamelio.terminal.app.settings.items.DebugBalanceUpdate
import quamelio.terminal.app.settings.items.DebugCancelAllPushes
import quamelio.terminal.app.settings.items.DebugChangeSettings
import quamelio.terminal.app.settings.items.DebugDisplayLimitMW
import quamelio.terminal.app.settings.items.DebugEnableSfxLogQuoteFeed
import quamelio.terminal.app.settings.items.DebugEnableSfxLogQuoteStore
import quamelio.terminal.app.settings.items.DebugEnableSfxLogTradeHistory
import quamelio.terminal.app.settings.items.DebugEnableSfxLogTrading
import quamelio.terminal.app.settings.items.DebugFinDataApiUrl
import quamelio.terminal.app.settings.items.DebugIgnoreForNet
import quamelio.terminal.app.settings.items.DebugIgnoreLForGross
import quamelio.terminal.app.settings.items.DebugIsCheckVersion
import quamelio.terminal.app.settings.items.DebugLoadAccounts
import quamelio.terminal.app.settings.items.DebugLogButtonPress
import quamelio.terminal.app.settings.items.DebugMinStopLevelDistance
import quamelio.terminal.app.settings.items.DebugMobileHubServer
import quamelio.terminal.app.settings.items.DebugModificationAlertServer
import quamelio.terminal.app.settings.items.DebugModificationServer
import quamelio.terminal.app.settings.items.DebugPasscodeLocksStoredPasswords
import quamelio.terminal.app.settings.items.DebugPushServer
import quamelio.terminal.app.settings.items.DebugRestart
import quamelio.terminal.app.settings.items.DebugSaveAccounts
import quamelio.terminal.app.settings.items.DebugShowPortfolioProfitInPercent
import quamelio.terminal.app.settings.items.DebugUIUpdate
import quamelio.terminal.app.settings.items.EventInitiatingType
import quamelio.terminal.app.settings.items.FinDataFilter
import quamelio.terminal.app.settings.items.FirebaseToken
import quamelio.terminal.app.settings.items.L2DepthEventNumberRequest
import quamelio.terminal.app.settings.items.L2DepthValue
import quamelio.terminal.app.settings.items.L2HistogramAlignment
import quamelio.terminal.app.settings.items.L2HistogramTypeOnOff
import quamelio.terminal.app.settings.items.L2LastTradesHistogramPositionOnOff
import quamelio.terminal.app.settings.items.L2MarkOwnOrders
import quamelio.terminal.app.settings.items.L2ShowLastTrades
import quamelio.terminal.app.settings.items.L2ShowOwnOrdersBands
import quamelio.terminal.app.settings.items.L2ShowOwnOrdersVolume
import quamelio.terminal.app.settings.items.L2ShowTotals
import quamelio.terminal.app.settings.items.Language
import quamelio.terminal.app.settings.items.NewsEventsCount
import quamelio.terminal.app.settings.items.NumberOfPointsToDisplayWarning
import quamelio.terminal.app.settings.items.OperationConfirm
import quamelio.terminal.app.settings.items.PasscodeChange
import quamelio.terminal.app.settings.items.PasscodeDelete
import quamelio.terminal.app.settings.items.PasscodeLocksScreen
import quamelio.terminal.app.settings.items.PasscodeSet
import quamelio.terminal.app.settings.items.PnlMode
import quamelio.terminal.app.settings.items.PushDeactivateToken
import quamelio.terminal.app.settings.items.PushOnOff
import quamelio.terminal.app.settings.items.ScreenSecurityProtection
import quamelio.terminal.app.settings.items.SecurityAllowSystemLock
import quamelio.terminal.app.settings.items.ShowExtendedSymbolName
import quamelio.terminal.app.settings.items.ShowPopupOrders
import quamelio.terminal.app.settings.items.ShowPopupPositions
import quamelio.terminal.app.settings.items.ShowStockSecondLogo
import quamelio.terminal.app.settings.items.ShowSymbolLogo
import quamelio.terminal.app.settings.items.ShowVolumeInLots
import quamelio.terminal.app.settings.items.SoundNotification
import quamelio.terminal.app.settings.items.SoundPush
import quamelio.terminal.app.settings.items.StartScreen
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.app.settings.items.Theme
import quamelio.terminal.app.settings.items.TimeFormat
import quamelio.terminal.app.settings.items.TimeZone
import quamelio.terminal.app.settings.items.TradeMode
import quamelio.terminal.app.settings.items.TradingMinSLOnOff
import quamelio.terminal.app.settings.items.TradingMinSLValue
import quamelio.terminal.app.settings.items.TradingMinTPOnOff
import quamelio.terminal.app.settings.items.TradingMinTPValue
import quamelio.terminal.app.settings.items.TrustedDevice
import quamelio.terminal.app.settings.items.VibrateOnButton
import quamelio.terminal.app.settings.items.VibrateOnPopup
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.passcode.PasscodeProvider

/**
 * Subclasses must provide the three abstract properties and call; every other member has a
 * default, and protectedCall is final so the passcode gate cannot be bypassed by overriding it.
 */
abstract class AppPreference {

    abstract val preferenceTitle: String
    abstract val preferenceDescription: String
    abstract val preferenceLayoutType: LayoutType

    /**
     * Unlike the flags below, this is a function, so subclasses can compute it fresh on every
     * query.
     */
    open fun inProgress(): Boolean = false
    open val isVisible: Boolean
        get() = true

    open val isEnabled: Boolean
        get() = true

    open val isDebug: Boolean
        get() = false

    /**
     * By default the key is the runtime class's simple name, so a subclass named Foo gets key
     * "Foo" and every instance of one subclass shares a key; the typed subclasses replace this
     * with the stored preference's key.
     */
    open val preferenceKey: String
        get() { return javaClass.simpleName ?: "" }
    /**
     * Unlike the getter-based flags above, this is a stored value fixed when the instance is
     * created; protectedCall reads it on each tap.
     */
    open val isProtected: Boolean = false

    /**
     * Runs the row's action; the subclasses in this package call bindCallback after the stored
     * value has changed so the row can be redrawn with the new description.
     */
    abstract fun call(fm: FragmentManager, bindCallback: ()->Unit)

    // Protected preferences ask for the passcode before running the action
    fun protectedCall(fm: FragmentManager, lifecycleOwner: LifecycleOwner, bindCallback: ()->Unit) {
        if(isProtected) {
            // call runs only from the lambda handed to PasscodeProvider, so whether and when the
            // action happens depends on that check; the row title and lifecycleOwner are passed
            // along to it.
            PasscodeProvider.checkPasscodeIfItHasSet(preferenceTitle, fm, lifecycleOwner, false, {
                call(fm, bindCallback)
            })
        } else {
            // Unprotected rows run their action immediately, on the caller's thread.
            call(fm, bindCallback)
        }
    }

    companion object {
        /**
         * Returns a new list in display order on every call. A null connection silently drops
         * every row that needs one, and activity is only passed to PasscodeDelete and PushOnOff.
         * For example, FRAG_NEWS_SETTINGS with no connection yields three rows.
         */
        fun getPreferenceList(
            type: FragmentType,
            connection: ConnectionObject?,
            activity: AppCompatActivity?
        ): MutableList<AppPreference> {
            val list = mutableListOf<AppPreference>()
            when(type) {
                FragmentType.FRAG_NEWS_SETTINGS -> {
                    list.add(NewsEventsCount())
                    list.add(CalendarCurrencies())
                    list.add(CalendarCountries())
                    // FinDataFilter is the only news row that needs the connection, so it is
                    // always last when present.
                    connection?.let { list.add(FinDataFilter(it)) }
                }
                FragmentType.FRAG_MISC_SETTINGS -> {
                    list.add(Language())
                    // Time zone and time format sit between Language and Theme only when a
                    // connection exists; otherwise Theme follows Language directly.
                    connection?.let {
                        list.add(TimeZone(it))
                        list.add(TimeFormat(it))
                    }
                    list.add(Theme())

                    list.add(StartScreen())

                    list.add(ShowSymbolLogo())
                    list.add(ShowStockSecondLogo())
                    list.add(ShowExtendedSymbolName())
                }
                FragmentType.FRAG_SECURITY_SETTINGS -> {
                    // No security row depends on the connection; PasscodeDelete receives the
                    // activity even when it is null.
                    list.add(PasscodeSet())
                    list.add(PasscodeLocksScreen())
                    list.add(PasscodeChange())
                    list.add(PasscodeDelete(activity))
                    list.add(SecurityAllowSystemLock())
                    list.add(ScreenSecurityProtection())
                    list.add(TrustedDevice())
                }
                FragmentType.FRAG_CHART_SETTINGS -> {
                    // The whole chart screen depends on the connection, so with none the list is
                    // empty; every chart row shares the connection's mainChartsPreferenceManager
                    // from cda.
                    connection?.let { C ->

                        list.add(ChartShowAsk(C.cda.mainChartsPreferenceManager))
                        list.add(ChartShowBid(C.cda.mainChartsPreferenceManager))

                        list.add(ChartShowPosition(C.cda.mainChartsPreferenceManager))
                        list.add(ChartShowOrder(C.cda.mainChartsPreferenceManager))

                        list.add(ChartShowLineId(C.cda.mainChartsPreferenceManager))

                        list.add(ChartTheme(C, C.cda.mainChartsPreferenceManager))

                        list.add(ChartHistogramShow(C, C.cda.mainChartsPreferenceManager))
                        list.add(ChartHistogramSize(C.cda.mainChartsPreferenceManager))
                        list.add(ChartHistogramPercent(C.cda.mainChartsPreferenceManager))

                        // Both SL/TP line rows need a gross account while the global simple trade
                        // mode is off; the two conditions are identical, so both rows appear or
                        // neither does. A gross account in simple mode gets 10 rows, and with
                        // simple mode off it gets 12.
                        if (!GlobalPreferenceManager.isSimpleTradeMode && C.isGrossAccountType) {
                            list.add(ChartShowPositionSLTPLines(C.cda.mainChartsPreferenceManager))
                        }
                        if (!GlobalPreferenceManager.isSimpleTradeMode && C.isGrossAccountType) {
                            list.add(ChartShowOrderSLTPLines(C.cda.mainChartsPreferenceManager))
                        }
                        // ChartApplyToAll is always the last chart row whenever a connection
                        // exists.
                        list.add(ChartApplyToAll(C))
                    }
                }
                FragmentType.FRAG_LEVEL_TWO_SETTINGS -> {

                    // These ten rows need no connection; the last four also appear on the
                    // time-and-sales screen, and two of them are created there again as new
                    // instances.
                    list.add(L2ShowTotals())
                    list.add(L2MarkOwnOrders())
                    list.add(L2ShowOwnOrdersBands())
                    list.add(L2ShowOwnOrdersVolume())
                    list.add(L2HistogramTypeOnOff())
                    list.add(L2HistogramAlignment())
                    list.add(L2DepthValue())
                    list.add(L2DepthEventNumberRequest())
                    list.add(L2LastTradesHistogramPositionOnOff())
                    list.add(L2ShowLastTrades())


                }
                FragmentType.FRAG_TRADE_SETTINGS -> {
                    list.add(TradeMode())
                    list.add(OperationConfirm())
                    list.add(ShowVolumeInLots())
                    // Gross accounts get the PnL, points-warning and stop-level rows right after
                    // the three unconditional rows.
                    connection?.let {
                        if(it.isGrossAccountType) {
                            list.add(PnlMode())
                            list.add(NumberOfPointsToDisplayWarning())
                            list.add(StopLevelsMode())
                        }
                    }
                    connection?.let {
                        // Non-cash accounts get the minimum SL/TP rows and ShowPopupPositions.
                        // With no connection the screen has only the 8 unconditional rows; a
                        // connection that is gross and not cash gets all 16.
                        if(!it.isCashAccountType) {
                            list.add(TradingMinSLOnOff(it))
                            list.add(TradingMinSLValue(it))
                            list.add(TradingMinTPOnOff(it))
                            list.add(TradingMinTPValue(it))
                            list.add(ShowPopupPositions())
                        }
                    }
                    list.add(ShowPopupOrders())
                    list.add(EventInitiatingType())
                    list.add(VibrateOnButton())
                    list.add(VibrateOnPopup())
                    list.add(SoundNotification())
                }
                FragmentType.FRAG_PUSH_SETTINGS -> {
                    // PushOnOff and PushDeactivateToken both need the connection, so without one
                    // only SoundPush remains.
                    connection?.let { list.add(PushOnOff(it, activity)) }
                    list.add(SoundPush())
                    connection?.let { list.add(PushDeactivateToken(it)) }
                }
                FragmentType.FRAG_TIME_AND_SALES_SETTINGS -> {
                    // Only two rows shared with the level-two screen, neither needing a
                    // connection.
                    list.add(L2DepthEventNumberRequest())
                    list.add(L2LastTradesHistogramPositionOnOff())
                }
                FragmentType.FRAG_CHART_HISTOGRAM_SETTINGS ->  {
                    // Same three histogram rows as on the chart screen, in the same order, and
                    // empty without a connection.
                    connection?.let { C ->
                        list.add(ChartHistogramShow(C, C.cda.mainChartsPreferenceManager))
                        list.add(ChartHistogramSize(C.cda.mainChartsPreferenceManager))
                        list.add(ChartHistogramPercent(C.cda.mainChartsPreferenceManager))
                    }
                }
                FragmentType.FRAG_DEBUG_SETTINGS -> {

                    // The debug rows are added unconditionally; nothing in this method reads
                    // isDebug. ScreenSecurityProtection is also listed on the security screen.
                    list.add(ScreenSecurityProtection())

                    list.add(DebugMobileHubServer())
                    list.add(DebugModificationServer())
                    list.add(DebugFinDataApiUrl())
                    list.add(FirebaseToken())
                    list.add(DebugPushServer())
                    list.add(DebugModificationAlertServer())
                    list.add(DebugPasscodeLocksStoredPasswords())
                    list.add(DebugIsCheckVersion())
                    list.add(DebugCancelAllPushes())
                    list.add(DebugLogButtonPress())
                    list.add(DebugChangeSettings())
                    list.add(DebugIgnoreLForGross())
                    list.add(DebugIgnoreForNet())
                    list.add(DebugUIUpdate())
                    list.add(DebugBalanceUpdate())
                    list.add(DebugDisplayLimitMW())
                    list.add(DebugMinStopLevelDistance())
                    list.add(DebugShowPortfolioProfitInPercent())
                    list.add(DebugAllowUnsafeRest())

                    list.add(DebugEnableSfxLogQuoteFeed())
                    list.add(DebugEnableSfxLogTrading())
                    list.add(DebugEnableSfxLogQuoteStore())
                    list.add(DebugEnableSfxLogTradeHistory())
                    list.add(DebugSaveAccounts())
                    list.add(DebugLoadAccounts())

                    list.add(DebugRestart())

                }
                FragmentType.FRAG_FIN_DATA_SETTINGS -> {
                    connection?.let {
                        // The fin-data screen holds only this row, so with no connection it is
                        // empty.
                        list.add(FinDataFilter(it))
                    }
                }
                else -> {}
            }
            // Any FragmentType not matched above falls through to the else branch and returns an
            // empty list.
            return list
        }
    }

    /**
     * value is the int code for each row kind, and getType turns a code back into the enum.
     */
    enum class LayoutType(val value: Int) {
        LISTABLE(0),
        SIMPLE(1),
        TOGGLE(2),
        INPUT(3)
        ;
        companion object {
            fun getType(value: Int): LayoutType {
                // first throws NoSuchElementException when no entry has that code, e.g.
                // getType(4).
                return entries.first { it.value == value }
            }
        }
    }
}
