/*
 * A portfolio list row that shows one symbol's open positions: its side, its position count, its
 * net volume and its profit or loss. onFinishInflate must run first, because it looks up the child
 * views that init and the update methods write to. init then binds the row to the symbol's
 * position group and to the brief, and registers the row in brief.rowBySymbolID. After that,
 * updatePositionRowSummary refreshes the counts and volume and goes on to updatePositionRowPL. The
 * row removes itself through the brief once the symbol has no positions left.
 */
package quamelio.terminal.app.portfolio.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_OUTSIDE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import fxopen.mobile.trader.R
import quamelio.terminal.app.portfolio.positions.FBPositionsBrief
import quamelio.terminal.app.portfolio.positions.FDPositionsBrief
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.portfolio.ExecutionReportGroupSymbol
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter

class PositionRow : LinearLayout {

    var symbolView: TextView? = null
    var mPositionsVolumeLabel: TextView? = null
    var mProfitLoss: TextView? = null
    var mPLCurrency: TextView? = null
    @JvmField
    var mCheckBox: CheckBox? = null
    var mSide: TextView? = null

    @JvmField
    var reportsGroup: ExecutionReportGroupSymbol? = null
    @JvmField
    var symbol: Symbol? = null

    var mPositionsCount: TextView? = null
    var mPositionsVolume: TextView? = null
    private lateinit var brief: FBPositionsBrief
    lateinit var symbolID: String
    var mPLVisibility = false
    /**
     * Set true on ACTION_DOWN and back to false on cancel, up or outside by the touch listener in
     * init, so other code can tell when the row is being pressed.
     */
    @JvmField
    var isFocus = false
    var plFormatter: NumericFormatter? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Skipped in the layout editor, so every view field stays null there; the rest of the class
     * writes to views only through null-safe calls or null checks.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            return
        }

        symbolView = findViewById(R.id.symbol)
        mPositionsVolumeLabel = findViewById(R.id.volume_label)
        mProfitLoss = findViewById(R.id.profit_loss)
        mPLCurrency = findViewById(R.id.profit_currency)
        mCheckBox = findViewById(org.koin.android.R.id.checkbox)
        mSide = findViewById(R.id.side)
        mPositionsCount = findViewById(R.id.positions)
        mPositionsVolume = findViewById(R.id.volumes)
    }

    fun init(connection: ConnectionObject, symbolID: String, br: FBPositionsBrief) {
        this.brief = br
        this.reportsGroup = connection.cd.tradeData.getPositionsGroup(symbolID)
        this.symbol = connection.cd.symbolsProvider.getSymbolByID(connection.cd, symbolID)
        plFormatter = Formatters.getByCurrency(connection.cd, connection.cd.crossRates.accountCurrency)

        // Tracks press state, then hands the event to LinearLayout's own onTouchEvent and returns
        // its result, so the click listener set below still fires.
        this.setOnTouchListener(View.OnTouchListener { view: View?, event: MotionEvent ->
            when (event.action) {
                ACTION_DOWN -> isFocus = true
                ACTION_CANCEL, ACTION_UP, ACTION_OUTSIDE -> isFocus = false
            }
            super.onTouchEvent(event)
        })

        this.symbolID = symbolID
        val checked = br.fData.selectedSymbolIds.contains(this.symbolID)
        symbolView?.text = symbolTitle
        mProfitLoss?.setText(R.string.ui_empty)
        mProfitLoss?.visibility = INVISIBLE
        mPLCurrency?.visibility = INVISIBLE

        // Set before the change listener is attached below, so restoring a saved selection does
        // not write the selection back to the trade data.
        if (checked) mCheckBox?.isChecked = true

        setTag(symbolID)

        mPositionsCount?.text = "0"
        this.setOnClickListener(br.rowClickListener)
        // Uses the app connection from MultiConnectionManager rather than the connection passed to
        // init, then refreshes the brief's check-all state even when no connection is found.
        mCheckBox?.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            val terminalAccount = MultiConnectionManager.getAppConnection()
            if (terminalAccount != null) {
                val cd = terminalAccount.cd
                if (cd != null) {
                    val data = cd.tradeData
                    data?.setSelectionForPositions(symbolID, isChecked, true)
                }
            }
            brief.refreshCheckAllState()
        }

        // The row is put into the map before the summary runs, because both update methods do
        // nothing unless rowBySymbolID contains this symbolID.
        synchronized(br.rowBySymbolID) {
            br.rowBySymbolID[this.symbolID] = this
            updatePositionRowSummary(connection)
        }
    }

    /**
     * Falls back to the raw symbolID when no Symbol was found; it reads the lateinit symbolID, so
     * it is only valid after init has set it.
     */
    val symbolTitle: String
        get() = symbol?.title ?: symbolID

    fun updatePositionRowSummary(connection: ConnectionObject) {
        val posNum = connection.cd.tradeData.getPositionsNumber(symbolID)
        // A count of zero means the symbol has no positions, so the row asks the brief to remove
        // it and skips every other update.
        if (posNum == 0) {   //row should be deleted
            brief.removeRow(symbolID)
            return
        }
        if (brief.rowBySymbolID.containsKey(symbolID)) {
            val er = reportsGroup ?: return
            val lng = er.totalLong != 0
            val sht = er.totalShort != 0
            mSide?.text = FBPositionsBrief.getSideText(sht, lng)
            val posNumber = er.totalLong + er.totalShort
            mPositionsCount?.text = posNumber.toString()
            if (mPositionsVolume != null) {
                // The net volume shown is unsigned: a long volume of 5 and a short volume of 2
                // show as 3, and so do 2 long and 5 short.
                val vol = if (symbol != null) er.sumVolumeLong?.subtract(er.sumVolumeShort)?.abs() else null
                mPositionsVolume!!.text = symbol?.getVolumeText(vol, true)
            }

            if (mPositionsVolume != null) {
                val value = er.sumVolumeLong?.subtract(er.sumVolumeShort)?.toDouble() ?: 0.0
                // The color carries the sign the text drops: 5 − 2 = 3 is green, 2 − 5 = −3 is
                // red, and a net of exactly zero is also red.
                val color = if (value > 0.0) TTPref.COLOR_GREEN else TTPref.COLOR_RED
                mPositionsVolume!!.setTextColor(color)
            }

            updatePositionRowPL(connection)
        }
    }

    fun updatePositionRowPL(connection: ConnectionObject) {
        if (brief.rowBySymbolID?.containsKey(symbolID) != true) return
        val er = reportsGroup ?: return
        // The totals are recomputed before sumPLnet is read, so the value shown matches the
        // group's current reports.
        er.refreshTotals()

        // The currency label and P/L text become visible only once a cross rate above zero exists;
        // after that this flag stays true, so the lookup is skipped on later updates.
        if (!mPLVisibility) {
            val rate = connection.cd.crossRates.getCrossRateBySymbolID(symbolID)
            if (rate != null && rate.getRate(true).toDouble() > 0) {
                mPLVisibility = true
                mPLCurrency?.text = rate.destCurrencyId
                mPLCurrency?.visibility = VISIBLE
                mProfitLoss?.visibility = VISIBLE
            }
        }
        // This is a reference check against the shared TTDecimal.ZERO instance; when it matches,
        // the empty placeholder is shown instead of a formatted zero.
        if (TTDecimal.ZERO !== er.sumPLnet) {
            if (mProfitLoss != null) {
                mProfitLoss!!.text = (brief.fData as FDPositionsBrief).totalsFormatter.formatValue(er.sumPLnet)
            }
            mProfitLoss?.setTextColor(ExecutionReport.getColorPL(er.sumPLnet))
        } else {
            mProfitLoss?.setText(R.string.ui_empty)
        }
    }
}
