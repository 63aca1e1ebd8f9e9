/*
 * Models one tradable instrument: its currencies, precision, pip multiplier, volume limits,
 * commission, swap and margin settings, plus its live quote state, and turns these into display
 * text and trading amounts. Quotes enter through setSymbolRate, which copies the previous quote
 * into prevTick and the new one into lastTick under the tick's marketMutex, refreshes the ask/bid
 * colors and the day's high/low, then emits the tick on a two-slot replaying shared flow.
 * initSymbol must run after construction to fix currencies, multiplier and precision and to build
 * the formatters and span templates, possibly on the connection's coroutine scope. A private mutex
 * guards those formatters, the templates and the cached cross rate. Daily bars passed to
 * putDailyBars supply the day-close values that the daily-change methods read, and the volume
 * helpers switch between lots and quantity by the application's lots setting.
 */
package quamelio.terminal.data.type

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import fxopen.mobile.trader.R
import java.io.Serializable
import java.lang.reflect.Field
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import lv.dradanex.net.quotefeed.CommissionChargeMethod
import lv.dradanex.net.quotefeed.SwapType
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.charts.provider.type.Bar
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.ONE
import quamelio.terminal.common.utility.TTDecimal.TWO
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.common.utility.TTDecimal.getOrIf
import quamelio.terminal.common.utility.TTDecimal.hasDoubleValue
import quamelio.terminal.common.utility.TTDecimal.isEmpty
import quamelio.terminal.common.utility.TTDecimal.valueOf
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.HistoryDataRequestParam
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.ECurrencyType
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.DateTime
import quamelio.terminal5.helper.convertToDateTimeString
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.minorZerosFormatMath
import quamelio.terminal5.helper.minorZerosFormatValue
import quamelio.terminal5.helper.pricePrefix
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toStyledText
import quamelio.terminal5.helper.toTTDecimal
import quamelio.terminal5.helper.trimStringLR
import quamelio.terminal5.tts.ConnectionDataTts

/**
 * Identity is the id string alone: equals compares ids and hashCode derives only from id, so two
 * instances with the same id count as the same key in hash collections. The span templates are
 * transient and rebuilt on first use when they are null.
 */
class Symbol : Serializable, IListable {

    /**
     * Derives the currencies from the id, then initialises with precision 5 and the multiplier for
     * precision 5. For example, id "EURUSD" gives currency EUR and settlement currency USD before
     * initSymbol runs. initSymbol can still throw, so this constructor can throw too.
     */
    constructor(co: ConnectionDataTts, symbolID: String) : this(symbolID, null) {
        generateCurrencies(id)

        this.initSymbol(co, this.currencyId, this.settlCurrencyId, TTDecimal.valueOf(NumericFormatter.getMultiplier(5)), 5)
    }



    /**
     * The preference is read on every access, so the title changes as soon as the setting changes,
     * with no event needed.
     */
    override val listableTitle: String get() = if (GlobalPreferenceManager.showExtendedNameAsTitle.value) nameExt else id

    override val listableId: String get() = id

    /**
     * Falls back to nameExt, which in turn falls back to id, so the description is never null.
     */
    override val listableDescription: String get() = description ?: nameExt

    override val listableLogo: String? get() = currencyId
    override val listableLogo2: String? get() = settlCurrencyId

    val title: String get() = if (GlobalPreferenceManager.showExtendedNameAsTitle.value) nameExt else id

    /**
     * Picks currencies from the id by its shape. An id starting with "#" takes characters 1 to 3,
     * so "#ABCDE" gives ABC against USD; such an id needs at least four characters or substring
     * throws. A shorter id such as "GOLD" becomes the currency itself against USD. A six-character
     * id splits into two three-letter halves.
     */
    private fun generateCurrencies(str: String) {
        when {
            str.startsWith("#") -> {
                currencyId = str.substring(1, 4)
                settlCurrencyId = "USD"
            }
            str.length < 6 -> {
                currencyId = str
                settlCurrencyId = "USD"
            }
            str.length == 6 -> {
                currencyId = str.substring(0, 3)
                settlCurrencyId = str.substring(3, 6)
            }
            else -> {
                currencyId = str.substring(0, str.length)
                settlCurrencyId = str.substring(str.length - 3, str.length)
            }
        }
    }

    /**
     * Lock object shared by initSymbolFormatters, the span-template readers and getCrossRate, so
     * formatters and templates are never replaced while a copy is being taken.
     */
    private val mutex = Any()

    /**
     * A blank stored name reads back as id, so the getter never returns blank unless id is blank.
     */
    internal var nameExt: String = ""
      get()= if (field.isBlank()) id else field
      set(value) {
          field = value
      }

    @JvmField
    var currencyId = ""

    @JvmField
    var settlCurrencyId: String = ""
    /**
     * Factor from price units to pips: getPips and getSpread multiply by it, and getPriceFromPips
     * and the slippage-delta methods divide by it. initSymbol overwrites this default.
     */
    @JvmField
    var multiplier = TTDecimal.valueOf(NumericFormatter.getMultiplier(5))
    @JvmField
    var commType: Int? = null
    @JvmField
    var limitsCommission: TTDecimal? = null
    @JvmField
    var commission: TTDecimal? = null
    @JvmField
    var lotSize: TTDecimal? = null
    @JvmField
    var stopOrderMarginReduction: TTDecimal? = null
    @JvmField
    var hiddenLimitOrderMarginReduction: TTDecimal? = null
    @JvmField
    var commChargeMethod: CommissionChargeMethod? = null
    @JvmField
    var commChargeType = 0
    @JvmField
    var minCommissionCurrencyId: String?= null
    @JvmField
    var description: String? = null
    @JvmField
    var ISIN: String? = null
    /**
     * Set by initSymbol from the currency types; hasISIN also requires a non-blank ISIN string.
     */
    var isIsin = false
    var isStock = false
    @JvmField
    var minimalTradeVolume: TTDecimal? = null
    @JvmField
    var rebate: TTDecimal? = null
    @JvmField
    var marginHedge: TTDecimal? = null
    /**
     * Set by initSymbol; true only when both currencies pass the currency list's forex check.
     */
    var isForex = false
    @JvmField
    var closeOnly = false
    @JvmField
    var profitCalcMode: String?= null
    @JvmField
    var marginCalcMode: String?= null
    @JvmField
    var longOnly = false
    @JvmField
    var maxSlippage: TTDecimal? = null
    @JvmField
    var marginFactor: TTDecimal? = null
    @JvmField
    var swapLong: TTDecimal? = null
    @JvmField
    var swapShort: TTDecimal? = null
    @JvmField
    var tripleSwapDay: Int = 0
    /**
     * The current day's bid range, held in low and high. setSymbolRate resets it at each day
     * boundary and widens it with every bid; putDailyBars can also widen it from a daily bar.
     */
    var low: TTDecimal? = null
    var high: TTDecimal? = null
    @JvmField
    var tradeEnabled: Boolean = false
    @JvmField
    var tssGroupID: String? = null
    /**
     * Filled lazily by getCrossRate and then reused; volatile so the read outside the lock sees
     * the value written inside it.
     */
    @Volatile
    private var cr: CrossRate? = null
    @JvmField
    var colorRef: Int?= null
    @JvmField
    var sortOrder: Int = -1
    @JvmField
    var groupSortOrder: Int = -1
    @JvmField
    var currencySortOrder: Int = -1
    @JvmField
    var settlCurrencySortOrder: Int = -1
    @JvmField
    var securityGroup: String = "Default"
    @JvmField
    var swapType = SwapType.POINTS
    @JvmField
    var minCommission: TTDecimal = TTDecimal.ZERO
    @JvmField
    var commSuffix: String = ""
    /**
     * Digit counts for the lot and quantity formatters built in initSymbolFormatters. Lot division
     * also uses precisionLot + 2 as its scale, which is 10 for the default of 8.
     */
    @JvmField
    var precisionLot: Int = 8
    @JvmField
    var precisionQty: Int = 8

    companion object {
        /**
         * Matches the floor of 3 that the precision setter applies to slippagePrecisionToShow.
         */
        const val DEFAULT_MIN_SLIPPAGE_PRECISION = 3
        /**
         * String.format patterns that getQtyText uses for thousands and millions.
         */
        private const val KILO = "%sK"
        private const val MEGA = "%sM"
        private const val serialVersionUID = 7229325225084322390L

        @Deprecated("")
        fun getKey(id: String): String {
            return FxAppHelper.getTableName(id)
        }

        /**
         * Returns the empty string when either price is missing and "0" for a zero spread; any
         * other value goes through the precision-0 formatter. Example: ask 1.10025, bid 1.10010
         * and multiplier 100000 give 0.00015 × 100000 = 15, shown as "15".
         */
        fun getSpreadText(priceAsk: TTDecimal?, priceBid: TTDecimal?, multiplier: TTDecimal?): String {

            val spread = getSpread(priceAsk, priceBid, multiplier)

            return when {
                spread == null -> theEmptyString
                spread == 0L -> "0"
                else -> spreadFormatter.formatMath(valueOf(spread))
            }
        }

        /**
         * Spread in pips as a Long: (ask − bid) × multiplier. It returns null when either price is
         * null, so callers can tell a missing quote from a zero spread.
         */
        fun getSpread(priceAsk: TTDecimal?, priceBid: TTDecimal?, multiplier: TTDecimal?): Long? {
            return if (priceAsk != null && priceBid != null)
                priceAsk.subtract(priceBid).multiply(multiplier).toLong()
            else null
        }

        /**
         * These formats are shared by every Symbol and configured once in the init block below.
         * getLotsCalcText(volume, scale) changes lotFormat2's minimum fraction digits on every
         * call, and the new setting stays in place for later callers.
         */
        private val lotFormat = DecimalFormat()
        private val lotFormat2 = DecimalFormat()
        private val pipsFormat = DecimalFormat()
        private val qtyFormat = DecimalFormat()
        private val spreadFormatter = Formatters.get(0)

        val dot: SpannableStringBuilder = Html.fromHtml("<big><b>*</b></big>") as SpannableStringBuilder

        /**
         * Ten rows of three arguments that initSymbolFormatters spreads into the TTPref
         * price-template formats. The row index is the price precision, clamped to 0..9.
         */
        private val splitArrays = arrayOf(
            arrayOf("********", "**", "*"),
            arrayOf("********", "**", ".*"),
            arrayOf("********", "*.*", "*"),
            arrayOf("********.", "**", "*"),
            arrayOf("*******.*", "**", "*"),
            arrayOf("*******.**", "**", "*"),
            arrayOf("*******.***", "**", "*"),
            arrayOf("*******.****", "**", "*"),
            arrayOf("*******.*****", "**", "*"),
            arrayOf("*******.******", "**", "*"))

        // Internal text buffer of SpannableStringBuilder, patched in place by patchSpannable
        private var SpannableStringBuilder_mText: Field? = null

        /**
         * The block runs in declaration order, after the four DecimalFormat fields are created and
         * before qtyFormat1 to qtyFormat3 clone qtyFormat.
         */
        init {
            lotFormat.decimalFormatSymbols = NumericFormatter.DFS
            lotFormat.groupingSize = 3
            lotFormat.isGroupingUsed = true
            lotFormat.minimumFractionDigits = 1
            lotFormat.maximumFractionDigits = 9

            lotFormat2.decimalFormatSymbols = NumericFormatter.DFS
            lotFormat2.groupingSize = 3
            lotFormat2.isGroupingUsed = true
            lotFormat2.minimumFractionDigits = 1
            lotFormat2.maximumFractionDigits = 9

            pipsFormat.decimalFormatSymbols = NumericFormatter.DFS
            pipsFormat.groupingSize = 3
            pipsFormat.isGroupingUsed = true
            pipsFormat.minimumFractionDigits = 0
            pipsFormat.maximumFractionDigits = 1

            qtyFormat.decimalFormatSymbols = NumericFormatter.DFS
            qtyFormat.groupingSize = 3
            qtyFormat.isGroupingUsed = true
            qtyFormat.minimumFractionDigits = 1
            qtyFormat.maximumFractionDigits = 10

            try {
                // If reflection fails, the field stays null and patchSpannable returns without
                // writing, leaving the template text unchanged.
                SpannableStringBuilder_mText = SpannableStringBuilder::class.java.getDeclaredField("mText")
            } catch (e: Exception) {
                e.printStackTraceDebug()
            }
            SpannableStringBuilder_mText?.isAccessible = true
        }

        /**
         * These clones are declared after the init block, so they copy the configured symbols,
         * grouping and minimum of one fraction digit and only lower the maximum fraction digits.
         * Moving them above the init block would clone unconfigured formats.
         */
        private var qtyFormat1: DecimalFormat = (qtyFormat.clone() as DecimalFormat).apply { maximumFractionDigits = 1 }
        private var qtyFormat2: DecimalFormat = (qtyFormat.clone() as DecimalFormat).apply { maximumFractionDigits = 2 }
        private var qtyFormat3: DecimalFormat = (qtyFormat.clone() as DecimalFormat).apply { maximumFractionDigits = 3 }

        /**
         * The lower bound that getDefaultSlippagePercent returns when it cannot compute a value,
         * and the floor it applies to a computed one.
         */
        val DEFAULT_MIN_SLIPPAGE_IN_PERCENT: TTDecimal = valueOf(0.001)
        val DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT: TTDecimal = valueOf(0.001)

        @JvmStatic
        fun isSalesSymbolID(id: String?): Boolean {
            // A null id gives false; otherwise only the "_L" suffix decides.
            return id != null && id.endsWith("_L")
        }

        @JvmStatic
        fun isForex(co: ConnectionObject, valCurrency: String?, valSettlCurrency: String?): Boolean {
            // Both arguments are force-unwrapped, so a null currency throws instead of returning
            // false.
            return co.cd.currencies.isForex(valCurrency!!) && co.cd.currencies.isForex(valSettlCurrency!!)
        }

        @JvmStatic
        fun addSuffixToVolumeText(volume: CharSequence): String {
            // Only in lots mode is the text changed: a literal "NaN" becomes "-", and the lot
            // label is added after a non-breaking space. In quantity mode the text is returned as
            // is, "NaN" included.
            return if (Application.isSetShowVolumeInLots()) {
                val volumeShowing = if (volume == "NaN") "-" else volume
                String.format("%s\u00a0%s", volumeShowing, theString(R.string.ui_lot))
            }
            else {
                volume.toString()
            }
        }

        /**
         * Shared placeholder with an empty id. Its nameExt falls back to that empty id.
         */
        val EMPTY = Symbol("", "")
    }

    @JvmField
    var id: String


    /**
     * Every assignment also recomputes both slippage precisions. Precision 5 gives show 3 and calc
     * 5, precision 7 gives 5 and 7, and precision 2 gives 3 and 5.
     */
    var precision: Int =0
        set(value) {
            field = value
            slippagePrecisionToShow = (precision - 2).coerceAtLeast(3)
            slippagePrecisionToCalc = precision.coerceAtLeast(5)
        }
    /**
     * Decimal places shown by getUIStringPrecisionCurrency; precisionSettlCurrency does the same
     * for the settlement side.
     */
    @JvmField
    var precisionCurrency: Int =0
    @JvmField
    var precisionSettlCurrency: Int =0

    //seting by Cd
    var eCurrencyTypes: MutableSet<ECurrencyType> = mutableSetOf()

    /**
     * Volatile and replaced together under mutex by initSymbolFormatters. Until that runs,
     * including while it waits on the coroutine scope, the defaults here are used.
     */
    @Volatile
    var formatter: NumericFormatter = Formatters.get(5)
    @Volatile
    var formatterLot: NumericFormatter = Formatters.get(3)
    @Volatile
    var formatterQty: NumericFormatter = Formatters.get(0)
    @JvmField
    var formatterCurrency: NumericFormatter = Formatters.get(8)
    @JvmField
    var formatterSettlCurrency: NumericFormatter = Formatters.get(8)

    //region X-Y
    var tsHiLoNext = 0L
    //endregion

    /**
    Flag that symbol has ISIN code
     */
    val hasISIN: Boolean get() = isIsin && !ISIN.isNullOrBlank()

    /**
     * Fixed at construction from the id suffix, so renaming the extended name never changes it.
     */
    internal val isSalesSymbol: Boolean

    /**
     * -1 means no highlight; otherwise these hold TTPref raise or drop colors set by updateColor.
     * The timeColor fields hold the tick time of the last price change, and the MO colors are
     * tracked separately by setButtonTextPrice.
     */
    var colorAsk: Int = -1
    var colorBid: Int = -1
    var timeColorAsk: Long = -1
    var timeColorBid: Long = -1
    var colorAskMO: Int = -1
    var colorBidMO: Int = -1

    /**
     * Null until initSymbolFormatters builds them. Readers rebuild them lazily, so they are null
     * again after deserialization until first use.
     */
    @Transient
    private var spannablePriceBtn: SpannableStringBuilder? = null
    @Transient
    private var spannablePriceDepth: SpannableStringBuilder? = null
    @Transient
    private var spannablePriceBtn_raise: SpannableStringBuilder? = null
    @Transient
    private var spannablePriceBtn_drop: SpannableStringBuilder? = null

    /**
     * Precision is still 0 here, so slippage precisions start at 3 and 5. Two empty ticks are
     * emitted to fill the two-slot replay cache, so getLastTick2 and getPrevTick2 have values from
     * the start. lastTick and prevTick are separate instances because setSymbolRate copies into
     * them in place. setExtendedName runs after id is set because it reads id.
     */
    constructor(symbolID: String, symbolNameExt: String? ) {
        slippagePrecisionToShow = (precision - 2).coerceAtLeast(3)
        slippagePrecisionToCalc = precision.coerceAtLeast(5)
        this.id = symbolID

        minTradeVolLot = valueOf(0.1)
        maxTradeVolLot = valueOf(100.0)
        tradeVolStepLot = valueOf(0.1)

        minTradeVolQty = valueOf(1000)
        maxTradeVolQty = valueOf(10000000)
        tradeVolStepQty = valueOf(1000)

        processTick(Tick(symbolID))
        processTick(Tick(symbolID))
        lastTick = Tick(symbolID)
        prevTick = Tick(symbolID)
        setExtendedName(symbolNameExt)

        tsHiLoNext = 0L
        isSalesSymbol = Companion.isSalesSymbolID(symbolID)
    }

    /**
     * Trims the name and substitutes id when it is blank. For an id ending in "_L", the prefix is
     * id minus its last three characters: for "EURUSD_L" it is "EURUS", so a name of "EURUSD"
     * becomes "EURUSD_L". Returns whether the visible name changed. The comparison uses the
     * getter, so on "EURUSD" a first call with null yields "EURUSD" against the fallback "EURUSD"
     * and returns false.
     */
    fun setExtendedName(symbolNameExt : String?) : Boolean {
        val trimmed = symbolNameExt.trimStringLR()
        val sym_ext = if (trimmed.isNullOrBlank()) id else trimmed
        // A sales symbol (suffix _L) gets the suffix appended to its extended name when it is missing
        val res = if (id.endsWith("_L")) {
            val subid = id.substring(0, id.length - 3)
            if (sym_ext.startsWith(subid) && !sym_ext.endsWith("_L")) sym_ext+"_L" else sym_ext
        } else {
            sym_ext
        }
        val changed = res != nameExt
        nameExt = res
        return changed
    }

    //region last tick and _tickEvents
    @Volatile
    @JvmField
    var lastTick: Tick
    @Volatile
    @JvmField
    var prevTick: Tick
    /**
     * Daily closes and the bar times they came from, written only by putDailyBars.
     * getLastDayCloseCalc chooses between the last and previous values.
     */
    var lastDayClose: TTDecimal? = null
    var lastDayCloseTs: Long = 0
    var prevDayClose: TTDecimal? = null
    var prevDayCloseTs: Long = 0

    /**
     * Replay 2 with DROP_OLDEST: tryEmit never suspends, and a new collector first receives the
     * two most recent ticks.
     */
    private val _tickEvents = MutableSharedFlow<Tick>(2, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    var tickEvents: SharedFlow<Tick> = _tickEvents.asSharedFlow()

    /**
     * Hands out the mutable flow, so code outside this class can emit ticks that bypass
     * setSymbolRate.
     */
    fun get_tickEvents(): MutableSharedFlow<Tick> = _tickEvents
    //endregion

    fun getLastTicks2(): List<Tick>  {
        return tickEvents.replayCache
    }
    fun getLastTick2(): Tick  {
        // An empty cache yields a fresh Tick for this id. With a single cached tick, this getter
        // and getPrevTick2 return the same tick.
        return tickEvents.replayCache.lastOrNull() ?: Tick(id)
    }
    fun getPrevTick2(): Tick  {
        return tickEvents.replayCache.getOrNull(0) ?: Tick(id)
    }
    fun processTick(newTick : Tick) : Boolean {
        return _tickEvents.tryEmit(newTick)
    }



    /**
     * When the newest daily bar started before the day of the last tick, that bar's close is the
     * previous day's close and is used. When the bar belongs to the tick's own day, the close
     * before it (prevDayClose) is used instead.
     */
    fun getLastDayCloseCalc() : TTDecimal? {
        val now = DateTime.startDayTime( lastTick.timestamp )
        val res = if (now > lastDayCloseTs) lastDayClose
        else prevDayClose
        return res
    }

    /**
     * Makes the same choice as getLastDayCloseCalc, so the close and its timestamp always come
     * from the same bar.
     */
    fun getLastDayCloseTsCalc() : Long {
        val now = DateTime.startDayTime( lastTick.timestamp )
        return if ( now > lastDayCloseTs) lastDayCloseTs else prevDayCloseTs
    }

    fun isSalesSymbol(): Boolean {
        return isSalesSymbol
    }

    /**
     * When the set is empty, asks the connection data to fill it, then returns the same mutable
     * set. If it is still empty afterwards, the calculation runs again on the next call.
     */
    fun getCurrenciesETypes(cd: ConnectionDataTts): Set<ECurrencyType> {
        if (eCurrencyTypes.isEmpty())
            cd.currencyTypes.calculateSymbolTypes(cd, this)
        return eCurrencyTypes
    }


    /**
     * Throws when either currency name is null, before changing anything else. Once cd has a
     * coroutine scope, the formatters are built asynchronously, so formatter may still hold its
     * default right after this returns.
     */
    @Throws(Exception::class)
    fun initSymbol(cd: ConnectionDataTts, currencyName: String?, settlCurrencyName: String?, symbolMultiplier : TTDecimal, symbolPrecision: Int) {

        currencyId = currencyName ?: throw Exception("Symbol($id).init: empty currencyId")
        settlCurrencyId = settlCurrencyName ?: throw Exception("Symbol($id).init: empty settlCurrencyId")
        multiplier = symbolMultiplier
        precision = symbolPrecision
        slippagePrecisionToShow = (precision - 2).coerceAtLeast(3)
        slippagePrecisionToCalc = precision.coerceAtLeast(5)

        val infinity = cd.cdCoroutineScope
        if (infinity == null) initSymbolFormatters(symbolPrecision)
        else infinity.launch{
            initSymbolFormatters(symbolPrecision)
        }

        val currencyType = cd.currencies[currencyId].type
        val settlCurrencyType = cd.currencies[settlCurrencyId].type

        val second = settlCurrencyType != ECurrencyType.ASSET_DEFAULT
        val first = currencyType != ECurrencyType.ASSET_DEFAULT

        // group is true when both sides are fiat, or either side is crypto. Example: a share
        // quoted in a fiat currency gives group false and first true, so isIsin becomes true; a
        // fiat/fiat pair gives isIsin false.
        val group =
            (currencyType == ECurrencyType.ASSET_FIAT && settlCurrencyType == ECurrencyType.ASSET_FIAT)
                    ||
                    (currencyType == ECurrencyType.ASSET_CRYPTO || settlCurrencyType == ECurrencyType.ASSET_CRYPTO)
        isIsin = !group && (first || second)

        isForex = cd.currencies.isForex(currencyId) && cd.currencies.isForex(settlCurrencyId)
        // isStock is true when either side is a share or a CFD asset.
        isStock = cd.currencies[currencyId].type == ECurrencyType.ASSET_SHARE || cd.currencies[currencyId].type == ECurrencyType.ASSET_CFD ||
                cd.currencies[settlCurrencyId].type == ECurrencyType.ASSET_SHARE || cd.currencies[settlCurrencyId].type == ECurrencyType.ASSET_CFD

    }

    /**
     * All four templates are built under mutex along with the formatters. Out-of-range precisions
     * are clamped: 12 uses the last row, −1 uses row 0, and 5 uses row 5. Each template is the
     * HTML-parsed TTPref format filled with that row's three arguments.
     */
    private fun initSymbolFormatters(symbolPrecision: Int){
        synchronized(mutex) {
        formatter = Formatters.get(symbolPrecision)
        formatterLot = Formatters.get(precisionLot)
        formatterQty = Formatters.get(precisionQty)

        val splitCursor = if (symbolPrecision >= splitArrays.size)
            splitArrays[splitArrays.size - 1]
        else if (symbolPrecision < 0)
            splitArrays[0]
        else
            splitArrays[symbolPrecision]

        spannablePriceDepth = Html.fromHtml(String.format(TTPref.PRICE_FORMAT_DEPTH,
            *splitCursor), 0) as SpannableStringBuilder
        spannablePriceBtn = Html.fromHtml(String.format(TTPref.PRICE_FORMAT_LS,
            *splitCursor), 0) as SpannableStringBuilder
        spannablePriceBtn_raise =  Html.fromHtml(String.format(TTPref.PRICE_FORMAT_LS_RAISE,
            *splitCursor), 0) as SpannableStringBuilder
        spannablePriceBtn_drop = Html.fromHtml(String.format(TTPref.PRICE_FORMAT_LS_DROP,
            *splitCursor), 0) as SpannableStringBuilder
        }
    }


    /**
     * Copies the current quote into prevTick before overwriting lastTick; the reverse order would
     * make prev equal to new. updateColor needs both copies, so it runs after them. Returns true
     * only when a bid starts a new day range. The tick is emitted after the lock is released.
     */
    fun setSymbolRate(new_tick: Tick) : Boolean {

        var changed = false

        synchronized( lastTick.marketMutex ) {

            prevTick.moveFrom(lastTick, true)
            lastTick.moveFrom(new_tick, false)
            updateColor()

            //region X-Y
            if ( new_tick.hasBidPrice() ) {
                // tsHiLoNext starts at 0, so the first bid always opens a range; it then holds the
                // next day start given for the tick time. Example: ticks before that time only
                // widen high and low, and the first tick at or after it resets both to its bid.
                if ( new_tick.timestamp >= tsHiLoNext) {
                    tsHiLoNext = DateTime.startNextDayTime( new_tick.timestamp )
                    high = new_tick.bid
                    low = new_tick.bid
                    changed = true
                }
                else {
                    if (!hasDoubleValue(high, false) || high!!.compareTo(new_tick.bid)<0) {
                        high = new_tick.bid
                    }

                    if (!hasDoubleValue(low, false) || low!!.compareTo(new_tick.bid)>0) {
                        low = new_tick.bid
                    }
                }
            }
            //endregion
        }
        processTick(new_tick)

        return changed
    }

    /**
     * A tick counts as valid only when it has both bid and ask prices.
     */
    val isValidTick: Boolean get() {
        return lastTick.hasBidPrice() &&  lastTick.hasAskPrice()
    }

    /**
     * && binds tighter than ||: true when either side has both a price and a volume.
     */
    fun isHalfTick(): Boolean {
        return lastTick.hasBidPrice() && lastTick.hasBidVolume() || lastTick.hasAskPrice() &&  lastTick.hasAskVolume()
    }

    /**
     * Return quantity or lots value as string
     * @param volumeValue - volume
     * @param showLabel - show 'lot' label
     * @return text volume value
     */
    fun getVolumeText(volumeValue : TTDecimal?, showLabel: Boolean) : String {
        return if (Application.isSetShowVolumeInLots()) 
             getLotsCalcText(volumeValue, showLabel, precisionLot)
        else
         getTextQtyFull(volumeValue)
    }

    /**
     * Return quantity or lots value as string with control decimal zero's
     * @param volumeValue - volume
     * @param showLabel - show 'lot' label
     * @return text volume value
     */
    fun getVolumeTextReport(volumeValue : TTDecimal?, showLabel: Boolean) : String {
        return if (Application.isSetShowVolumeInLots())
            getLotsCalcText(volumeValue, showLabel, precisionLot)
        else
            getTextQtyFullAsIs(volumeValue)
    }

    /**
     * With isSpan in quantity mode, volume is force-unwrapped, so null throws.
     */
    fun getVolumeText(volumeValue: TTDecimal?, showLabel: Boolean, isSpan: Boolean): CharSequence {
        return if (Application.isSetShowVolumeInLots()) getLotsCalcText(volumeValue, showLabel, precisionLot)
        else getTextQtyFull(volumeValue, isSpan)
    }

    /**
     * scale sets the minimum fraction digits in lots mode only; quantity mode ignores it.
     */
    fun getVolumeText(volumeValue: TTDecimal?, showLabel: Boolean, scale: Int): String {
        return if (Application.isSetShowVolumeInLots()) {
            getLotsCalcText(volumeValue, showLabel, scale)
        }
        else {
            getTextQtyFull(volumeValue)
        }
    }

    /**
     * Return quantity or lots value as decimal
     * @param volumeValue - volume
     * @return volume value
     */
    fun getVolumeByMode(volumeValue : TTDecimal?) : TTDecimal? {
        return if (Application.isSetShowVolumeInLots()) {
            getLotsCalcBigDecimal(volumeValue)
        }
        else {
            getQtyFullBigDecimal(volumeValue)
        }
    }

    fun getVolumeQty(volumeValue : TTDecimal?) : TTDecimal? {
        return if (Application.isSetShowVolumeInLots()) {
            getLotsCalcBigDecimalInverse(volumeValue)
        }
        else {
            getQtyFullBigDecimal(volumeValue)
        }
    }

    /**
     * Divides at scale precisionLot + 2 through divideDown. Example: 150000 with lotSize 100000
     * gives 1.5. A null volume gives null.
     */
    fun getLotsCalcBigDecimal(volume: TTDecimal?): TTDecimal? {
        return volume?.divideDown(lotSize,precisionLot + 2)
    }

    fun getLotsCalcBigDecimalInverse(volume: TTDecimal?): TTDecimal? {
        return volume?.multiply(lotSize)
    }

    private fun getLots(volume: TTDecimal): String {
        val text = lotFormat.format(volume.value)
        return if (text == "NaN") "-" else text
    }

    fun getLots(volume: TTDecimal, showLabel: Boolean): String {
        return if (showLabel) String.format("%s\u00a0%s", getLots(volume), theString(R.string.ui_lot)) else getLots(volume)
    }

    /**
     * A null volume formats 0.0, which shows as "0.0" because the minimum is one fraction digit.
     * Example: 250000 over lotSize 100000 gives "2.5".
     */
    fun getLotsCalcText(volume: TTDecimal?): String {
        val text = lotFormat.format(volume?.divide(lotSize, precisionLot + 2)?.toDouble() ?: 0.0)
        return if (text == "NaN") "-" else text
    }

    fun getLotsCalcText(volume: TTDecimal?, scale: Int): String {
        // The scale sticks on the shared lotFormat2. Example: scale 2 with 1.5 lots gives "1.50".
        val text = lotFormat2.apply { minimumFractionDigits = scale }.format(volume?.divide(lotSize, precisionLot + 2)?.toDouble() ?: 0.0)
        return if (text == "NaN") "-" else text
    }

    fun getLotsCalcText(volume: TTDecimal, showLabel: Boolean): String {
        return if (showLabel) String.format("%s\u00a0%s", getLotsCalcText(volume), theString(R.string.ui_lot)) else getLotsCalcText(volume)
    }

    private fun getLotsCalcText(volume: TTDecimal?, showLabel: Boolean, scale: Int): String {
        return if (showLabel) String.format("%s\u00a0%s", getLotsCalcText(volume, scale), theString(R.string.ui_lot)) else getLotsCalcText(volume, scale)
    }

    fun getUIStringPrecisionCurrency(): String {
        return getUIStringPrecision(precisionCurrency) + " " + currencyId
    }

    fun getUIStringPrecisionSettlCurrency(): String {
        return getUIStringPrecision(precisionSettlCurrency) + " " + settlCurrencyId
    }

    /**
     * Shows the smallest step for a digit count: 3 gives "0.001" and 1 gives "0.1". The count must
     * be at least 1, because repeat throws on a negative count.
     */
    fun getUIStringPrecision(precision: Int): String {
        return "0." + "0".repeat(precision - 1) + "1"
    }

    fun getUIStringPricePrecision(): String {
        return "0." + "0".repeat(this.precision - 1) + "1 " + currencyId + "/" + settlCurrencyId
    }

    fun getUIStringContractCurrency(): String {
        return settlCurrencyId
    }

    /**
     * Abbreviates by magnitude and shows fewer decimals as numbers grow. Example: 2,500,000 gives
     * "2.5M" and 12,340 gives "12.34K". Because of the one-digit minimum, 150,000 gives "150.0K".
     * A null volume gives the "not available" text.
     */
    fun getQtyText(volume: TTDecimal?): String {
        val vol = volume ?: return theString(R.string.ui_na)

        return when {
            vol.toDouble() >= 100_000_000 -> {
                String.format(MEGA, qtyFormat1.format(vol.divide(valueOf(1_000_000), 15).toDouble()))
            }
            vol.toDouble() >= 10_000_000 -> {
                String.format(MEGA, qtyFormat2.format(vol.divide(valueOf(1_000_000), 15).toDouble()))
            }
            vol.toDouble() >= 1_000_000 -> {
                String.format(MEGA, qtyFormat3.format(vol.divide(valueOf(1_000_000), 15).toDouble()))
            }
            vol.toDouble() >= 100_000 -> {
                String.format(KILO, qtyFormat1.format(vol.divide(valueOf(1_000), 15).toDouble()))
            }
            vol.toDouble() >= 10_000 -> {
                String.format(KILO, qtyFormat2.format(vol.divide(valueOf(1_000), 15).toDouble()))
            }
            vol.toDouble() >= 1_000 -> {
                String.format(KILO, qtyFormat3.format(vol.divide(valueOf(1_000), 15).toDouble()))
            }
            vol.toDouble() >= 100 -> {
                qtyFormat1.format(vol.value)
            }
            vol.toDouble() >= 10 -> {
                qtyFormat2.format(vol.value)
            }
            else -> {
                qtyFormat.format(vol.value)
            }
        }
    }

    /**
     * Return quantity only in full representation without groups
     */
    fun getTextQtyFull(volume: TTDecimal?): String {
        return getTextQtyFull(volume, false).toString()
    }

    fun getTextQtyFull(volume: TTDecimal?, isSpan: Boolean): CharSequence {
        return if (isSpan) {
            minorZerosFormatValue(formatterQty, volume!!)
        }
        else {
            formatterQty.nonformat(volume)
        }
    }

    /**
     * Return lots in quantity calculated representation
     */
    fun getTextQtyFullCalc(volume: TTDecimal): String {
        // Converts lots to quantity before formatting. Example: 0.5 lots at lotSize 100000 gives
        // 50000.
        return formatterQty.formatValue(volume.multiply(lotSize))
    }

    /**
     * Return lots in quantity calculated representation with suffix!
     */
    fun getTextQtyFullCalc(volume: TTDecimal, suffix: String?): String {
        return formatterQty.formatValue(volume.multiply(lotSize), suffix)
    }

    fun getTextQtyFullAsIs(volume: TTDecimal?): String {
            return formatterQty.nonformat(volume)
    }

    fun getQtyFullCalcAsIs(volume: TTDecimal): String {
        return formatterQty.nonformat(volume.multiply(lotSize))
    }

    /**
     * Compute pips from value by using symbol's multiplier
     */
    fun getPips(value: TTDecimal?): TTDecimal {
        return if (value == null) TTDecimal.ZERO else value.multiply(
            multiplier
        )
    }

    /**
     * Compute pips from value by symbol's multiplier and user form defined format
     */
    fun getPipsText(value: TTDecimal?): String {
        // The same product as getPips, with at most one decimal and grouping; a null value gives
        // the empty string.
        return if (value == null) theEmptyString else pipsFormat.format(
            value.multiply(
                multiplier
            ).toDouble()
        )
    }

    fun format(value : TTDecimal?) : String {
        return format(value, false, false).toString()
    }

    /**
     * formatCalc price value to display string
     */
    fun format(value: TTDecimal?, withPriceSymbol: Boolean): String {
        return format(value, false, withPriceSymbol).toString()
    }

    /**
     * Formats price value, optionally with minor zeros styled and with the price prefix
     */
    fun format(value: TTDecimal?, deleteNotSignificantZeroes: Boolean, withPricePrefix: Boolean
    ): CharSequence {
        return if(value?.toDouble() == null) {
            val priceSymbol = if (withPricePrefix) pricePrefix else ""
            "$priceSymbol${theEmptyString}"
        }
        else {
            val priceSymbol = if (withPricePrefix) pricePrefix else ""
            "$priceSymbol${
                if (deleteNotSignificantZeroes) minorZerosFormatMath(
                    formatter,
                    value
                ) else formatter.formatMath(value)
            }"
        }
    }

    /**
     * Formats value for history; null or negative value gives the empty string
     */
    fun formatHistory(value: TTDecimal?) : String {
        // Negative values are hidden as the empty string, while zero is still formatted.
        return if(value == null || value.toDouble() < 0) theEmptyString else  formatter.formatMathHistory(value)
    }

    /**
     * Formats value with a plus sign for non-negative values
     */
    fun formatWithSign(value: TTDecimal?): String {
        // Zero counts as non-negative here and gets a "+", unlike the overload below.
        return when {
            value == null -> theEmptyString
            value.toDouble() < 0 -> formatter.formatMath(value)
            else -> String.format(Locale.CANADA, "%s%s", "+", formatter.formatMath(value))
        }
    }

    /**
     * Formats value with a plus sign for positive values, using the given formatter
     */
    fun formatWithSign(value: TTDecimal?, formatter: NumericFormatter): String {
        // Here only positive values get a "+", so zero shows without a sign.
        return when {
            value == null -> theEmptyString
            value.toDouble() <= 0 -> formatter.formatMath(value)
            else -> String.format(
                Locale.CANADA,
                "%s%s",
                "+",
                formatter.formatMath(value)
            )
        }
    }

    /**
     * In lots mode returns 1; in quantity mode returns lotSize, or 1 when lotSize is null.
     * qty2LotDivider is the counterpart and can be null in lots mode.
     */
    fun getLot2QtyMult(): TTDecimal {
        return if (Application.isSetShowVolumeInLots()) ONE else lotSize ?: ONE
    }

    val qty2LotDivider: TTDecimal? get() {
        return if (Application.isSetShowVolumeInLots()) lotSize else ONE
    }

    /**
     * Example: minTradeVolLot 0.01 gives 1000 in quantity mode with lotSize 100000, and 0.01 in
     * lots mode. A non-positive minimum falls back to the app-wide default volume.
     */
    val defaultTradeVolume: TTDecimal get() {
        val lot2QtyMult = getLot2QtyMult()
        if (minTradeVolLot.toDouble() > 0) {
            return minTradeVolLot.multiply(lot2QtyMult)
        }
        return FxAppHelper.DEF_TRADE_VOLUME.multiply(lot2QtyMult)
    }

    /**
     * Caches the first non-null result. A null lookup is retried on each call until the cross rate
     * becomes available.
     */
    fun getCrossRate(cd: ConnectionDataTts): CrossRate? {
        synchronized(mutex) {
            if (cr == null) {
                cr = cd.crossRates.getCrossRateBySymbolID(id)
            }
        }
        return cr
    }

    fun containsCurrency(currencyName: String?): Boolean {
        return currencyName != null && (currencyName == currencyId || currencyName == settlCurrencyId)
    }

    override fun toString(): String {
        return id
    }

    fun getLogString(): String {
        return "$id {ask:${lastTick.ask}; bid:${lastTick.bid}} ${lastTick.timestamp.convertToDateTimeString()}"
    }

    /**
     * Any non-Symbol argument falls back to identity equality.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Symbol) {
            id == other.id
        } else {
            super.equals(other)
        }
    }

    /**
     * @param withISIN - with ISIN
     * @return description, followed by the ISIN code in brackets when requested and present
     */
    fun getDescription(withISIN: Boolean): String? {
        // A null description stays null even when an ISIN is present; otherwise the ISIN is added
        // as "Name (CODE)".
        return if (withISIN) {
            description?.plus(if (hasISIN) " (${getISIN()})" else "")
        } else {
            description
        }
    }

    /**
     * ISIN code of symbol or the empty string
     * @return
     */
    fun getISIN(): String {
        return if (ISIN.isNullOrBlank()) theEmptyString else ISIN!!
    }

    /**
     * Copies the template under mutex so the shared template is never patched. The raise or drop
     * template is chosen by the color, and any other color gets the plain one. patchSpannable then
     * writes the formatted price into the copy outside the lock.
     */
    private fun getSpannedPriceNewOrder(value: TTDecimal?, color: Int): Spanned {
        val spannableStringBuilder: SpannableStringBuilder = synchronized(mutex) {
            if (spannablePriceBtn == null) initSymbolFormatters(precision)
            when (color) {
            TTPref.COLOR_GREEN -> {
                SpannableStringBuilder(spannablePriceBtn_raise)
            }
            TTPref.COLOR_RED -> {
                SpannableStringBuilder(spannablePriceBtn_drop)
            }
            else -> {
                SpannableStringBuilder(spannablePriceBtn)
            }
            }
        }
        patchSpannable(spannableStringBuilder, format(value))
        return spannableStringBuilder
    }

    /**
     * A null value is drawn as zero so the depth cell keeps its layout.
     */
    fun getSpannedPriceMDepth(value: TTDecimal?): Spanned {
        val spannableStringBuilder = synchronized(mutex) {
            if (spannablePriceDepth == null) initSymbolFormatters(precision)
            SpannableStringBuilder(spannablePriceDepth)
        }
        patchSpannable(spannableStringBuilder, format(value ?: ZERO))
        return spannableStringBuilder
    }

    // Raise color when the price went up, drop color when it went down;
    // an unchanged price keeps the color for one second after the last change.
    fun updateColor() {

        val prevBid = if (Tick.tickHasBidPrice(prevTick)) prevTick.bid else ZERO
        val lastBid = if (Tick.tickHasBidPrice(lastTick)) lastTick.bid!! else ZERO
        val lastTsBid = if (Tick.tickHasBidPrice(lastTick)) lastTick.timestamp else 0L

        if(prevBid == null || prevBid.toDouble() == 0.0)
            colorBid = -1
        else if(prevBid.compareTo(lastBid) == 0) {
            if (timeColorBid < (lastTsBid - 1000L))
                colorBid = -1
        }
        else {
            timeColorBid = lastTsBid
            val c = lastBid.compareTo(prevBid)
            colorBid = if (c > 0)
                TTPref.COLOR_RAISE
            else
                TTPref.COLOR_DROP
        }

        val prevAsk = if (Tick.tickHasAskPrice(prevTick)) prevTick.ask else ZERO
        val lastAsk = if (Tick.tickHasAskPrice(lastTick)) lastTick.ask!! else ZERO
        val lastTsAsk = if (Tick.tickHasAskPrice(lastTick)) lastTick.timestamp else 0L

        if(prevAsk == null || prevAsk.toDouble() == 0.0)
            colorAsk = -1
        else if(prevAsk.compareTo(lastAsk) == 0) {
            if (timeColorAsk < (lastTsAsk - 1000L))
                colorAsk = -1
        }
        else {
            timeColorAsk = lastTsAsk
            val c = lastAsk.compareTo(prevAsk)
            colorAsk = if (c > 0)
                TTPref.COLOR_RAISE
            else
                TTPref.COLOR_DROP
        }
    }

    /**
     * Only the raise and drop colors are mapped; -1 and any other value pass through unchanged.
     */
    fun convertToHeatmapColor(color: Int) : Int {
        return if (color == TTPref.COLOR_RAISE) {
            TTPref.COLOR_HEATMAP_RAISE
        } else if (color == TTPref.COLOR_DROP) {
            TTPref.COLOR_HEATMAP_DROP
        } else {
            color
        }
    }

    /**
     * Inverse of getPips, rounded HALF_UP to the price precision. Example: 15 pips with multiplier
     * 10000 at precision 5 gives 0.00150.
     */
    fun getPriceFromPips(value:TTDecimal?) : TTDecimal {
        return if (value == null || value == ZERO)
            ZERO
        else
            value.divide(multiplier, precision, RoundingMode.HALF_UP)
    }

    /**
     * Unlike updateColor, this returns heatmap colors directly. On an unchanged price it clears
     * the color once lastTick and prevTick are more than 1000 ms apart, and otherwise keeps
     * prevColor.
     */
    private fun getPriceColor(value: TTDecimal?, previousValue: TTDecimal?, prevColor: Int, isHeatmap: Boolean) : Int {
        return when {
            (previousValue == null || previousValue.toDouble() == 0.0 || value == null) -> -1
            (value.compareTo(previousValue) != 0) ->
                if (isHeatmap)
                    if (value.compareTo(previousValue) > 0) TTPref.COLOR_HEATMAP_RAISE else TTPref.COLOR_HEATMAP_DROP
                else
                    if (value.compareTo(previousValue) > 0) TTPref.COLOR_RAISE else TTPref.COLOR_DROP
            (( lastTick.timestamp - prevTick.timestamp ) > 1000L) -> -1
            else -> prevColor
        }
    }

    /**
     * If setting the spanned text throws, the view is cleared and the exception is logged instead
     * of propagating.
     */
    fun setSpannedText(textView: TextView, text: Spanned?) {
        try {
            textView.setText(text, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            textView.text = ""
            AnalyticsTracker.logProcessedException(e, Application.getTracker())
        }
    }

    fun setAskValueView(view: TextView?) {
        view?.text = getAskValue(false)
    }

    /**
     * Empty when the ask side has no volume, even if an ask price exists.
     */
    fun getAskValue(isHeatmap: Boolean): SpannableStringBuilder {
        return if (!lastTick.hasAskVolume())
            theEmptyString.toStyledText()
        else
            lastTick.ask.toStyledText(formatter.mathFormat, getColorAsk(isHeatmap))
    }

    fun getAskValue(isHeatmap: Boolean, count: Int): SpannableStringBuilder {
        return if (!lastTick.hasAskVolume())
            theEmptyString.toStyledText()
        else
            lastTick.ask.toStyledText(formatter.mathFormat, getColorAsk(isHeatmap), count, null, null)
    }

    /**
     * Needs volume on both sides. A missing price is replaced by the other side's price before
     * averaging. Example: ask 1.1002 and bid 1.1000 give 1.1001, colored with the ask color.
     */
    fun getAskBidValue(isHeatmap: Boolean): SpannableStringBuilder {
        return if (!lastTick.hasAskVolume() || !lastTick.hasBidVolume())
            theEmptyString.toStyledText()
        else
            (lastTick.ask ?: lastTick.bid ?: ZERO).add(lastTick.bid ?: lastTick.ask ?: ZERO).divide(TWO).toStyledText(formatter.mathFormat, getColorAsk(isHeatmap))
    }

    /**
     * Drops the leading spaces that patchSpannable pads with. An all-space text yields an empty
     * builder.
     */
    private fun deleteSpace(spanned: Spanned): Spanned {
        val indexNumber = getFirstCharIndex(spanned)
        val builder = SpannableStringBuilder()
        if (indexNumber != -1) {
            builder.append(spanned.subSequence(indexNumber, spanned.length))
        }
        return builder
    }

    private fun getFirstCharIndex(spanned: Spanned): Int {
        for (i in 0 until spanned.length) {
            if (spanned[i] != ' ') {
                return i
            }
        }
        return -1
    }

    fun setBidValueView(view: TextView?) {
        view?.text = getBidValue(false)
    }

    fun getBidValue(isHeatmap: Boolean): SpannableStringBuilder {
        return if (!lastTick.hasBidVolume())
            theEmptyString.toStyledText()
        else
            lastTick.bid.toStyledText(formatter.mathFormat, getColorBid(isHeatmap))
    }

    fun getBidValue(isHeatmap: Boolean, count: Int): SpannableStringBuilder {
        return if (!lastTick.hasBidVolume())
            theEmptyString.toStyledText()
        else
            lastTick.bid.toStyledText(formatter.mathFormat, getColorBid(isHeatmap), count, null, null)
    }

    /**
     * Keeps a color state separate from updateColor for each side. A null view is ignored, and
     * then the color state is not updated either.
     */
    fun setButtonTextPrice(view: TextView?, value: TTDecimal?, prevValue: TTDecimal? , useBidValue : Boolean) {
        if (view != null) {
            val color: Int
            if (useBidValue){
                colorBidMO = getPriceColor(value, prevValue, colorBidMO, false)
                color = colorBidMO
            }else{
                colorAskMO = getPriceColor(value, prevValue, colorAskMO, false)
                color = colorAskMO
            }
            setSpannedText(view, deleteSpace(getSpannedPriceNewOrder(value, color)))
        }
    }

    /**
     * Writes the value into the template's text buffer in place, padding the start with spaces
     * and skipping line breaks
     */
    private fun patchSpannable(spanString: SpannableStringBuilder, value: String ) {
        // Writes straight into the internal char array, so the text length and span positions stay
        // fixed and only the characters change. If the field is unavailable, the method returns
        // with the template unchanged.
        val newStr = value.toCharArray()
        val text: CharArray = try {
            val mTextField: Field = SpannableStringBuilder_mText!!
            mTextField[spanString] as CharArray
        } catch (e: Exception) {
            e.printStackTraceDebug()
            return
        }
        val buffer = spanString.toString()
        val catches = buffer.split("\n").toTypedArray()
        // length is the number of writable slots: the template length minus its line breaks, since
        // split yields one piece more than there are breaks.
        val length = spanString.length - catches.size + 1
        // A positive gap right-aligns the value after that many spaces. Example: 8 slots and
        // "1.2345" give 2 spaces, then the value in slots 2 to 7. A longer value is cut to its
        // first length characters.
        val lastZeroIndex = length - newStr.size
        for (i in 0 until lastZeroIndex) text[i] = ' '
        val start = if (lastZeroIndex >= 0) newStr.size else length
        var insertIndex = if (lastZeroIndex < 0) 0 else lastZeroIndex
        for (i in 0 until start) {
            // Each line break in the buffer shifts the remaining characters one place right so the
            // break is kept.
            if (text[i + insertIndex] == '\n') insertIndex++
            text[i + insertIndex] = newStr[i]
        }
    }

    /**
     * True when this is itself a sales symbol, or when the provider maps this id to another id
     * that resolves to a loaded symbol.
     */
    fun hasSalesSymbol(cd: ConnectionDataTts?): Boolean {
        return cd != null && (isSalesSymbol || cd.symbolsProvider.getLastSymbolIDByID(id)?.let {
            cd.symbolsProvider.getSymbolByID(cd, it, false) != null } == true)
    }

    fun hasSalesSymbolOrMyTrades(cd: ConnectionDataTts?): Boolean {
        return hasSalesSymbol(cd) || hasTrades(cd)
    }

    fun hasTrades(cd: ConnectionDataTts?): Boolean {
        return cd != null && !cd.reportLoader.getMyTradesList(this).isEmpty()
    }

    fun hasOrders(cd: ConnectionDataTts?): Boolean {
        return cd != null && (cd.tradeData.getOrdersNumber(id) > 0 || cd.tradeData.hasStrategyActiveOrders(id))
    }

    fun hasPositions(cd: ConnectionDataTts?): Boolean {
        return cd != null && (cd.tradeData.getPositionsNumber(id) > 0|| cd.tradeData.hasNetPositionReport(id))
    }


    /**
     * Returns itself when already a sales symbol; otherwise the provider's lookup, which can be
     * null.
     */
    fun getSalesSymbol(cd: ConnectionDataTts?): Symbol? {
        return if (isSalesSymbol) this else cd?.symbolsProvider?.getLastSymbolByID(this.id)
    }

    /**
     * Percent-per-year swaps are multiplied by 100 with a "%" sign, so 0.025 shows as 2.5%; other
     * swap types are formatted as plain numbers.
     */
    fun getSwap(swap:TTDecimal?) : String {
        return if(isPercentSwapType)
            NumericFormatter.formatIndicatorValue(D100.multiply(swap), "%")
        else
            NumericFormatter.formatIndicatorValue(swap)
    }

    val isPercentSwapType : Boolean
        get() = swapType == SwapType.PERCENT_PER_YEAR

    /**
     * @return [human swap type (percent per year or points)]
     */
    fun getHumanSwapType(): String {
        // Any swap type other than the two listed shows the points text.
        val id: Int = when (swapType) {
            SwapType.PERCENT_PER_YEAR -> R.string.ui_swap_type_percent_per_year
            SwapType.POINTS -> R.string.ui_swap_type_points
            else -> R.string.ui_swap_type_points
        }
        return theString(id)
    }

    /**
     * @return [human day of week for triple swap]
     */
    fun getHumanTripleSwapDay(): String {
        // Values 1 to 5 map to DateTimeManager.getDay(value + 1); 0 and any other value show the
        // disabled text.
        val id: String = when (tripleSwapDay) {
            1 -> DateTimeManager.getDay(2)
            2 -> DateTimeManager.getDay(3)
            3 -> DateTimeManager.getDay(4)
            4 -> DateTimeManager.getDay(5)
            5 -> DateTimeManager.getDay(6)
            else -> theString(R.string.ui_disabled)
        }
        return id
    }

    var lastDayCloseRequestTime: Long = 0
    /**
     * Sends at most one daily history request per next-day-start value. While lastDayClose is
     * null, every call sends one.
     */
    fun requestPreviousDayClose(co: ConnectionObject) {
        val currentTime = System.currentTimeMillis()
        if (lastDayClose == null || lastDayCloseRequestTime != DateTime.startNextDayTime( currentTime )) {
            lastDayCloseRequestTime =  DateTime.startNextDayTime(currentTime)
            val params = HistoryDataRequestParam(id, lastDayCloseRequestTime, "D1", 2, false)
            params.isDaily = true
            co.requestHistorySingle(params)
        }
    }

    /**
     * Formats volume as lots with label, or as quantity without label; no lot size division
     * @param volume
     * @param showLabel
     * @return
     */
    fun getVolumeWithoutDivision(volume: TTDecimal, showLabel: Boolean) : String {
        return if (showLabel)
            String.format("%s\u00a0%s", if (volume.toDouble().isNaN()) "-" else lotFormat.format(volume.toDouble()), theString(R.string.ui_lot))
        else
            formatterQty.formatValue(volume)
    }

    /**
     * Zero change counts as a rise for the color; only a negative percent gets the drop color.
     */
    fun setDailyChangeView(dailyView: TextView?, simpleFormat: Boolean, cd: ConnectionDataTts) {
        if (dailyView != null) {
            dailyView.setTextColor(theColor(if (dailyChangePercent(cd).toDouble() < 0) R.color.tt_drop else R.color.tt_raise))
            dailyView.text = getDailyChangeString(cd, simpleFormat)
        }
    }

    /**
     * Overwrites decimal.value in place, so the caller's object changes. A whole number drops its
     * decimals. A nonzero integer part leaves length minus its digit count decimals: 1.23456 with
     * length 3 gives 1.23. Below one, a value with more leading fraction zeros than length keeps
     * one significant digit, so 0.0000123 gives 0.00001; otherwise its scale is kept.
     */
    private fun getFormatDecimal(decimal: TTDecimal, length: Int) : BigDecimal {
        val integer: BigInteger = decimal.value.stripTrailingZeros().toBigInteger()
        val lengthInteger = integer.toString().length
        val precision: Int = decimal.value.scale() - decimal.value.precision()
        val maxLength = if (integer.compareTo(BigInteger.ZERO) == 0) {
            if (precision > length) {
                precision + 1
            } else {
                decimal.value.scale()
            }
        } else {
            maxOf(0, length - lengthInteger)
        }
        decimal.value = if (decimal.value.compareTo(decimal.value.setScale(0, RoundingMode.UP)) == 0) {
            decimal.value.setScale(0, RoundingMode.FLOOR)
        } else {
            decimal.value.setScale(maxLength, RoundingMode.HALF_UP).stripTrailingZeros()
        }
        return decimal.value
    }

    /**
     * Requires a bid, a usable day close, and a close timestamp that differs from the day start of
     * the last tick.
     */
    fun hasDailyChange() : Boolean {
        return lastTick.hasBidPrice() && getLastDayCloseCalc() != null && getLastDayCloseTsCalc() != DateTime.startDayTime(lastTick.timestamp)
    }

    fun dailyChange(cd: ConnectionDataTts): TTDecimal {
        return dailyChange(isTradeSessionOpen(cd)) ?: ZERO
    }

    /**
     * With an open session and a last tick from an earlier day than now, the change is reported as
     * zero. Otherwise it is bid minus the chosen close, so bid 1.1110 against close 1.1000 gives
     * 0.0110.
     */
    fun dailyChange(openSession: Boolean): TTDecimal? {
        return if (hasDailyChange()) {
            if (openSession && DateTime.startDayTime( lastTick.timestamp ) < DateTime.startDayTime( System.currentTimeMillis() )) ZERO else lastTick.bid!!.subtract( getLastDayCloseCalc() )
        } else null
    }

    fun dailyChangePercentSort(cd: ConnectionDataTts) : TTDecimal? {
        return dailyChangePercent(isTradeSessionOpen(cd))
    }

    fun dailyChangePercent(cd: ConnectionDataTts): TTDecimal {
        return dailyChangePercent(isTradeSessionOpen(cd)) ?: ZERO
    }

    fun dailyChangePercentOrNull(cd: ConnectionDataTts): TTDecimal? {
        return dailyChangePercent(isTradeSessionOpen(cd))
    }

    /**
     * Percent = change × 100 / close at scale 2. Example: 0.0110 × 100 / 1.1000 = 1.00.
     */
    fun dailyChangePercent(openSession: Boolean): TTDecimal? {
        return if (hasDailyChange()) {
            dailyChange(openSession)!!.multiply(D100).divide(getLastDayCloseCalc(), 2)
        } else {
            null
        }
    }

    /**
     * Returns "-" when there is no percent. Example: 1.00 becomes "+1%"; with the change, 0.0110
     * is cut to 0.011 and formatted at 3 decimals, giving something like "+0.011 (+1%)".
     */
    fun getDailyChangeString(cd: ConnectionDataTts, onlyPercents: Boolean): String {
        var dailySummaryString = "-"
        val percentDaily = dailyChangePercent(isTradeSessionOpen(cd)) ?: return dailySummaryString
        val finalPercent = getFormatDecimal(percentDaily, 3)
        dailySummaryString = (if (finalPercent.toDouble() > 0) "+" else "") + finalPercent.toPlainString() + "%"
        if (!onlyPercents) {
            val dChange = dailyChange(cd)
            val finalChange = getFormatDecimal(dChange, 8)
            val formatter = Formatters.get(finalChange.scale())
            val value = formatWithSign(TTDecimal(finalChange), formatter)
            dailySummaryString = String.format(Locale.CANADA, "%s (%s)", value, dailySummaryString)
        }
        return dailySummaryString
    }

    /**
     * The session counts as open unless the session service reports this symbol as closed.
     */
    private fun isTradeSessionOpen(cd: ConnectionDataTts): Boolean {
        return !cd.tss.isClosedByFeatures(this, false)
    }

    fun getHumanCommChargeMethod(): String {
        return theString(
            when (commChargeMethod) {
                CommissionChargeMethod.ONE_WAY -> {
                    R.string.fix_one_way
                }
                CommissionChargeMethod.ROUND_TURN -> {
                    R.string.fix_round_turn
                }
                else -> {
                    R.string.ui_unknown
                }
            }
        )
    }

    /**
     * 0 means per trade and 1 per lot; any other code shows "unknown".
     */
    fun getHumanCommChargeType(type: Int): String {
        return theString(
            when (type) {
                0 -> {
                    R.string.ui_commission_type_per_trade
                }
                1 -> {
                    R.string.ui_commission_type_per_lot
                }
                else -> {
                    R.string.ui_unknown
                }
            }
        )
    }

    /**
     * slippagePrecisionToCalc is the scale for slippage arithmetic and is at least 5.
     * slippagePrecisionToShow is the display scale and is at least 3. Both are kept in step with
     * precision by its setter.
     */
    var slippagePrecisionToCalc: Int = 0
    @JvmField
    var slippagePrecisionToShow: Int = 0

    /**
     * Reference price for slippage conversion; zero when the last tick has no average price.
     */
    fun getSlippagePrice(): TTDecimal {
        return lastTick.avgPrice ?: ZERO
    }

    /**
     * When maxSlippage is already stored in the unit the user prefers (pips with a pips
     * preference, or percent without one), it is returned as is. Otherwise it is converted at the
     * current slippage price.
     */
    val defaultSlippage: TTDecimal? get() {
        return when {
            GlobalPreferenceManager.isSlippageInPips() && !slippageInPercent || !GlobalPreferenceManager.isSlippageInPips() && slippageInPercent -> maxSlippage
            else -> getDefaultSlippage(getSlippagePrice())
        }
    }

    fun getDefaultSlippage(price: TTDecimal): TTDecimal? {
        return if(GlobalPreferenceManager.isSlippageInPips()) getDefaultSlippagePips(price)
            else getDefaultSlippagePercent(price)
    }

    val defaultSlippagePercent: TTDecimal? get() {
        return if(slippageInPercent) maxSlippage else getDefaultSlippagePercent(getSlippagePrice())
    }

    /**
     * A percent-type symbol returns maxSlippage directly, which may be null. Otherwise a
     * non-positive price is replaced by the bid, and a missing price or slippage returns 0.001.
     * Example: slippage 20, price 1.1, and a factor of 1000 from getMultiplier(precision − 2) give
     * 20 / 1100, rounded up at scale 5 to 0.01819. This beats the 0.001 floor.
     */
    fun getDefaultSlippagePercent(price: TTDecimal?): TTDecimal?  {
        var defaultSlippage: TTDecimal? = DEFAULT_MIN_SLIPPAGE_IN_PERCENT
        var price = price
        if(slippageInPercent)  defaultSlippage = maxSlippage
        else {
            if(ZERO.compareTo(price) >= 0) price = lastTick.bid
            if(price == null || price.compareTo(ZERO) == 0) return defaultSlippage

            if(maxSlippage == null || maxSlippage!!.compareTo(ZERO) == 0) return defaultSlippage
            val maxSlippageTemp = maxSlippage!!.divide(
                price.multiply(valueOf(NumericFormatter.getMultiplier(precision - 2))),
                this.slippagePrecisionToCalc,
                RoundingMode.UP
            )
            defaultSlippage = if(maxSlippageTemp.compareTo(defaultSlippage) >= 0) maxSlippageTemp else defaultSlippage
        }

        return defaultSlippage
    }

    /**
     * Converts the percent to a fraction at the calc precision; it requires defaultSlippagePercent
     * to be non-null.
     */
    val defaultSlippagePercentCalc: TTDecimal get() {
        val defaultSlippage = defaultSlippagePercent
        return defaultSlippage!!.divide(D100, slippagePrecisionToCalc)
    }

    val defaultSlippagePips: TTDecimal? get() {
        return if(!slippageInPercent) maxSlippage else getDefaultSlippagePips(getSlippagePrice())
    }

    /**
     * A pips-type symbol returns maxSlippage as is. A percent-type one converts it to pips as
     * price × getMultiplier(precision − 2) × maxSlippage.
     */
    fun getDefaultSlippagePips(price: TTDecimal): TTDecimal? {
        return if(!slippageInPercent) maxSlippage
        else price.multiply(valueOf(NumericFormatter.getMultiplier(precision - 2))).multiply(maxSlippage, ZERO)
    }

    /**
     * Turns pips into a price offset at the price precision. Example: 20 pips with multiplier
     * 100000 at precision 5 give 0.00020.
     */
    fun getMaxSlippageDelta(): TTDecimal {
        val defaultSlippagePips = defaultSlippagePips
        return defaultSlippagePips!!.divide(getOrIf(multiplier, ONE, ZERO), precision)
    }

    fun getSlippageDelta(slippage: TTDecimal): TTDecimal {
        return slippage.divide(getOrIf(multiplier, ONE, ZERO), precision)
    }

    fun getSpreadText(): String {
        return if (isValidTick) getSpreadText(lastTick.ask, lastTick.bid, multiplier) else theEmptyString
    }

    /**
     * Null unless both ask and bid are present, so a one-sided quote never shows a spread.
     */
    val spread: Long? get() {
        return if (isValidTick) getSpread(lastTick.ask, lastTick.bid, multiplier) else null
    }

    fun getColorBid(isHeatmap: Boolean): Int {
        return if (isHeatmap) convertToHeatmapColor(
            colorBid
        ) else colorBid
    }

    fun getColorAsk(isHeatmap: Boolean): Int {
        return if (isHeatmap) convertToHeatmapColor(
            colorAsk
        ) else colorAsk
    }

    @Deprecated("")
    val key: String get() {
        return getKey(id)
    }

    /**
     * True only for a non-empty, non-NaN close from getLastDayCloseCalc.
     */
    fun hasLastDayClose(): Boolean {
        return !isEmpty( getLastDayCloseCalc() ) && !getLastDayCloseCalc()!!.toDouble().isNaN()
    }

    /**
     * A newest bar at or after the day start of the last tick widens high and low (any bar
     * qualifies while there is no tick yet). tsHiLoNext is set only while still zero, so the day
     * roll in setSymbolRate keeps control. Both closes only move forward in bar time. Returns true
     * when any value was updated.
     */
    fun putDailyBars(newest: Bar?, second: Bar?): Boolean {
        var strict = false
        if (newest == null) return false

        val now: Long = if(lastTick.timestamp == 0L) 0 else DateTime.startDayTime( lastTick.timestamp )

        if (newest.time >= now) {

            if( isEmpty(high) || high!!.toDouble().isNaN()
                || high!!.toDouble() < newest.high){
                strict = true
                high = valueOf(newest.high)
            }

            if( isEmpty(low) || low!!.toDouble().isNaN()
                || low!!.toDouble() > newest.low){
                strict = true
                low = valueOf(newest.low)
            }

            if (tsHiLoNext == 0L)
                tsHiLoNext = DateTime.startNextDayTime( newest.time )
        }

        if (second != null && prevDayCloseTs < second.time) {
            strict = true
            prevDayClose = TTDecimal.getDecimalOrNull(second.close)
            prevDayCloseTs = second.time
        }

        if (lastDayCloseTs < newest.time) {
            strict = true

            lastDayClose = TTDecimal.getDecimalOrNull( newest.close )
            lastDayCloseTs = newest.time
        }

        return strict
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    /**
     * Stop and stop-limit orders take the stop reduction, and hidden limit orders the hidden-limit
     * one. A missing value, or any other order, gives 1.
     */
    fun getLockedFactor(request: TradeOrderRequest): TTDecimal {
        return when {
            request.isStop || request.isStopLimit -> stopOrderMarginReduction ?: ONE
            request.isLimit && request.isHidden() -> hiddenLimitOrderMarginReduction ?: ONE
            else -> ONE
        }
    }

    /**
     * Converts the minimum quantity to the current display unit. Any exception yields the empty
     * string.
     */
    fun getMinTradeVolumeForUI(): String {
        var result = ""
        try {
            val formatter = Formatters.get(if (Application.isSetShowVolumeInLots()) precisionLot else precisionQty)
            val volume = minTradeVolQty.qtyToVolume(this)
            result = formatter.formatMathHistory(volume)
        } catch (ignore: Exception) {
        }
        return result
    }

    /**
     * Exact, case-sensitive match on the server's mode name. An unknown name gives null, and
     * getMarginPosition then returns zero.
     */
    private fun String.toCalcMode() : Margin.CalculatedMode? {
        return when (this) {
            "CFD Leverage" -> Margin.CalculatedMode.CFD_Leverage
            "CFD" -> Margin.CalculatedMode.CFD
            "Forex" -> Margin.CalculatedMode.Forex
            "Futures" -> Margin.CalculatedMode.Futures
            "CFD Index" -> Margin.CalculatedMode.CFD_Index
            else -> null
        }
    }

    /**
     * Reduces the five modes to the two formulas used below: the index, CFD and futures modes use
     * the CFD formula, and the leverage and forex modes use the Forex formula.
     */
    private fun Margin.CalculatedMode.selectCalculateMode() : Margin.CalculatedMode {
        return when (this) {
            Margin.CalculatedMode.CFD_Index -> Margin.CalculatedMode.CFD
            Margin.CalculatedMode.CFD -> Margin.CalculatedMode.CFD
            Margin.CalculatedMode.Forex -> Margin.CalculatedMode.Forex
            Margin.CalculatedMode.Futures -> Margin.CalculatedMode.CFD
            Margin.CalculatedMode.CFD_Leverage -> Margin.CalculatedMode.Forex
        }
    }

    enum class CalculatedMode {
        CFD, Forex, Futures, CFD_Index, CFD_Leverage
    }

    /**
     * Moves the decimal point left by the price precision. Example: 100000 at precision 5 gives
     * 1.00000.
     */
    fun getPointValue(volume: TTDecimal?): TTDecimal {
        return TTDecimal(volume?.value?.movePointLeft(precision))
    }


    /**
     * CFD: volume × margin rate × marginFactor. Forex: volume × margin rate × (marginFactor /
     * account leverage at scale 6). Example: 100000 × 1.1 × (1 / 100) = 1100. The stop flag is
     * checked before the hidden-limit flag, and either multiplies by its reduction. A null
     * connection or an unknown mode gives zero.
     */
    fun getMarginPosition(co: ConnectionObject?, volume : TTDecimal, isStopOrder: Boolean = false, isLimitHiddenOrder: Boolean = false) : TTDecimal {

        if(co == null)
            return ZERO

        val calculationVolume= volume
        val margin = Margin(co, this)

        return when (marginCalcMode?.toCalcMode()?.selectCalculateMode()) {
            Margin.CalculatedMode.CFD -> {
                if (isStopOrder) {
                    calculationVolume.multiply(margin.getMarginRate()).multiply(marginFactor).multiply(
                        stopOrderMarginReduction)
                } else if (isLimitHiddenOrder) {
                    calculationVolume.multiply(margin.getMarginRate()).multiply(marginFactor).multiply(
                        hiddenLimitOrderMarginReduction)
                } else {
                    calculationVolume.multiply(margin.getMarginRate()).multiply(marginFactor)
                }
            }

            Margin.CalculatedMode.Forex -> {
                val mRate = volume.multiply(margin.getMarginRate())
                var factor : TTDecimal? =  null
                marginFactor?.let {
                    factor = it.divide(co.ttsAccountInfo?.leverage?.toTTDecimal(), 6)
                }

                if(isStopOrder){
                    mRate.multiply(factor).multiply(stopOrderMarginReduction)
                } else if (isLimitHiddenOrder) {
                    mRate.multiply(factor).multiply(hiddenLimitOrderMarginReduction)
                } else {
                    mRate.multiply(factor)
                }
            }
            else -> ZERO
        }
    }

    /**
     * Available quantities at or above the maximum are capped, and those below the minimum give
     * zero. Anything between goes to divideDownWithStep with the quantity step. Null or zero input
     * gives zero.
     */
    fun getMaxAvailableTradeX(available: TTDecimal?): TTDecimal {
        return if(available == null || available == ZERO) ZERO
            else (if (available.compareTo(maxTradeVolQty) >= 0) {
            maxTradeVolQty
        } else if (available.compareTo(minTradeVolQty) < 0) {
            ZERO
        } else {
            available.divideDownWithStep(tradeVolStepQty, 0)
        }) ?: ZERO
    }

    /**
     * Turns money into quantity by dividing by a price, then applies the same cap, minimum and
     * step as getMaxAvailableTradeX. With no order price the ask is used. Otherwise the order
     * price is raised by (1 + slippageRate). Example: 11000 at 1.1 with no slippage gives 10000.
     */
    fun getMaxAvailableTradeY(available: TTDecimal?, orderPrice: TTDecimal = ZERO, slippageRate : TTDecimal? = null): TTDecimal {

        if( available == null || available.compareTo(ZERO) == 0)
            return ZERO

        if (orderPrice == ZERO) {
            return if (available.divide(lastTick.ask, slippagePrecisionToCalc).compareTo( maxTradeVolQty) >= 0) {
                maxTradeVolQty
            } else if (available.divide(lastTick.ask, slippagePrecisionToCalc).compareTo(minTradeVolQty) < 0) {
                    ZERO
            } else {
                available.divide(lastTick.ask, slippagePrecisionToCalc).divideDownWithStep(tradeVolStepQty, 0)
            }
        }
        else {

            val maxAvailableY =
                    if (slippageRate == null)
                        available.divide(orderPrice, slippagePrecisionToCalc)
                    else
                        available.divide(orderPrice.multiply(slippageRate.add(ONE)), slippagePrecisionToCalc)

            return if (maxAvailableY.compareTo( maxTradeVolQty) >= 0) {
                maxTradeVolQty
            } else if (maxAvailableY.compareTo(minTradeVolQty) < 0) {
                ZERO
            } else {
                maxAvailableY.divideDownWithStep(tradeVolStepQty, 0)
            }
        }
    }

    /**
     * Says whether maxSlippage is a percentage (true) or in pips (false); every slippage getter
     * above branches on it.
     */
    @JvmField
    var slippageInPercent: Boolean = false

    /**
     * The constructor seeds the lot bounds with 0.1 to 100, step 0.1. The quantity bounds start at
     * 1000 to 10,000,000, step 1000.
     */
    @JvmField
    var minTradeVolLot: TTDecimal
    @JvmField
    var maxTradeVolLot: TTDecimal
    @JvmField
    var tradeVolStepLot: TTDecimal
    @JvmField
    var minTradeVolQty: TTDecimal
    @JvmField
    var maxTradeVolQty: TTDecimal
    @JvmField
    var tradeVolStepQty: TTDecimal

    /**
     * Returns the volume unchanged; it is the quantity-mode branch of getVolumeByMode and
     * getVolumeQty.
     */
    fun getQtyFullBigDecimal(volume: TTDecimal?): TTDecimal? {
        return volume
    }


}
