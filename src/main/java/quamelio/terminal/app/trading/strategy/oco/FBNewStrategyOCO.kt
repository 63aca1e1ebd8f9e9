/*
 * Drives a screen that builds two linked pending order requests on one symbol. It copies values
 * from the fragment's numeric line views into fData.requestOne and fData.requestTwo, and fills the
 * info lines inside each line's numeric input dialog. initFragmentByCurrentSymbol wires every
 * line's listeners, then seeds volumes, tick, radios and dialogs; after that, ticks, step buttons
 * and line refreshes rerun validateControls, refreshInfoRows and the dialog updates. Cash accounts
 * see asset balances and locked amounts, where an order on the same side as the other is reduced
 * by the other's lock; margin accounts see equity, margin and per-order margin. isCorrectOrder
 * applies the pairing rules.
 */
package quamelio.terminal.app.trading.strategy.oco

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.Application
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.TTPref
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.volumeToQty

/**
 * Binds a FragNewStrategyOCO to its FDNewStrategyOCO data. It registers itself as the button click
 * listener on the volume, visible volume, price and slippage lines, so every step on those lines
 * ends in inc or dec below.
 */
class FBNewStrategyOCO(fragment: FragNewStrategyOCO) :
    WindowBinder<FragNewStrategyOCO, FDNewStrategyOCO>(fragment),
    NumericTextView.ButtonClickListener {

    /**
     * Left empty. The real setup is in initFragmentByCurrentSymbol, which needs fData.symbol and
     * the fragment's line views, and leaves the screen when either is missing.
     */
    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update() {
    }

    /**
     * Runs after a step up on any line wired to this listener, not only the visible volume line.
     * It keeps a nonzero first visible volume from sitting below the symbol's minimum trade
     * volume. If such a value is found, both visible volume lines are raised to minTradeVolLot,
     * multiplied by getLot2QtyMult when the screen shows amounts instead of lots. It then
     * refreshes the info rows and the visible volume dialog.
     */
    override fun inc() {
        var value = fragment.lineVisibleVolumeOne!!.value

        if (!Application.isSetShowVolumeInLots()) {
            // In amount mode the comparison below is made in lots, so the amount is divided by the
            // lot multiplier with two extra digits over the lot precision. For example, an amount
            // of 5000 with a multiplier of 100000 becomes 0.05 before it is compared with
            // minTradeVolLot.
            value = value.divide(fData.symbol!!.getLot2QtyMult(), fData.symbol!!.precisionLot + 2)
        }

        if (value.compareTo(fData.symbol!!.minTradeVolLot) < 0) {
            if (fragment.lineVisibleVolumeOne!!.value!!.value!!.toDouble() != 0.0) {
                fragment.lineVisibleVolumeOne!!.setValue(if (Application.isSetShowVolumeInLots()) fData.symbol!!.minTradeVolLot else fData.symbol!!.minTradeVolLot.multiply(fData.symbol!!.getLot2QtyMult()))
                fragment.lineVisibleVolumeTwo!!.setValue(if (Application.isSetShowVolumeInLots()) fData.symbol!!.minTradeVolLot else fData.symbol!!.minTradeVolLot.multiply(fData.symbol!!.getLot2QtyMult()))
            }
        }

        this.updateAssetValues()
        refreshInfoRows()
        updateVisibleVolumeDialog()
    }

    /**
     * A step down skips the minimum check in inc and only refreshes the dependent views. A nonzero
     * visible volume below minTradeVolLot is reset to zero only when checkIceberg runs, which
     * happens from initFragmentByCurrentSymbol and refreshVolume.
     */
    override fun dec() {
        this.updateAssetValues()
        refreshInfoRows()
        updateVisibleVolumeDialog()
    }

    private fun logStringVolumeOne(): String = logStringVolume(fData.requestOne)

    private fun logStringVolumeTwo(): String = logStringVolume(fData.requestTwo)

    /**
     * Picks the analytics key passed to the volume line's setTitle from the request's order type.
     * isLimit is tested first, then isStop, then isStopLimit, so the first flag that is true wins.
     */
    private fun logStringVolume(request: TradeOrderRequest): String {
        return when {
            request.isLimit -> "advanced_new_order_limit_volume"
            request.isStop -> "advanced_new_order_stop_volume"
            request.isStopLimit -> "advanced_new_order_stop_limit_volume"
            else -> ""
        }
    }

    /**
     * Must run once a symbol is set and the fragment's views exist. If lineVolumeOne or
     * fData.symbol is null, it leaves through onBackPressed. Otherwise it configures both orders'
     * lines and their listeners, then seeds values in a fixed order: radios, volume, tick, iceberg
     * check, control access, and finally each dialog's info lines.
     */
    fun initFragmentByCurrentSymbol() {
        val symbol = fData.symbol
        if (fragment.lineVolumeOne == null || symbol == null) {
            fragment.onBackPressed()
            return
        }

        fragment.lineExpirationOne!!.setEnableIOC(false)
        fragment.lineExpirationOne!!.init(null)
        fragment.lineExpirationTwo!!.setEnableIOC(false)
        fragment.lineExpirationTwo!!.init(null)

        fragment.lineVisibleVolumeOne!!.setEnabled(true)
        fragment.lineVisibleVolumeTwo!!.setEnabled(true)

        // Both order summaries and the extra second-order line show the same symbol, because the
        // two requests always share fData.symbol.
        fragment.infoSymbolOne?.text = symbol.title
        fragment.infoSymbolTwo?.text = symbol.title
        fragment.vb.tvOrderSecondSymbolAddLine.text = symbol.title

        // Volume
        fragment.lineVolumeOne!!.setVolumeParams(symbol, Application.isSetShowVolumeInLots())
            .setButtonClickListener(this).setActivity(activity)
            .setOnRefreshListener {
                // When the volume changes, it stores it on the request as a quantity through
                // getVolumeQty. It then rechecks access and validation, since validateControls
                // compares qty with maxVisibleQty. Last, it rebuilds every dialog so the locked,
                // available and margin lines follow the new volume.
                fData.requestOne.qty = symbol.getVolumeQty(fragment.lineVolumeOne!!.value)
                refreshControlsAccess()
                this.validateControls()
                this.updateAllDialogs()
            }
            .setTitle(
                if (Application.isSetShowVolumeInLots()) theString(R.string.ui_volume_label) else theString(
                    R.string.ui_amount_label
                ),
                getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolumeOne!!.minValue + " - " + fragment.lineVolumeOne!!.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(
                    R.string.ui_lot
                ) else "",
                logStringVolumeOne()
            )
        // Same wiring as the first volume line, but it writes to requestTwo. The dialog title
        // shows the line's own min and max, plus the lot unit only in lot mode.
        fragment.lineVolumeTwo!!.setVolumeParams(symbol, Application.isSetShowVolumeInLots())
            .setButtonClickListener(this)
            .setActivity(activity)
            .setOnRefreshListener {
                fData.requestTwo.qty = symbol.getVolumeQty(fragment.lineVolumeTwo!!.value)
                refreshControlsAccess()
                this.validateControls()
                this.updateAllDialogs()
            }
            .setTitle(
                if (Application.isSetShowVolumeInLots()) theString(R.string.ui_volume_label) else theString(
                    R.string.ui_amount_label
                ),
                getString(R.string.ui_enter_order_volume) + "\n" + fragment.lineVolumeTwo!!.minValue + " - " + fragment.lineVolumeTwo!!.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(
                    R.string.ui_lot
                ) else "",
                logStringVolumeTwo()
            )
        // Visible Volume
        fragment.lineVisibleVolumeOne!!.setIcebergParams(
            symbol,
            Application.isSetShowVolumeInLots()
        )
            .setValue(TTDecimal.ZERO)
            .setLogTitle("advanced_new_order_limit_visible_volume")
            .setActivity(activity)
            .setButtonClickListener(this)
            .setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    // Checking the iceberg box copies the current visible volume into
                    // maxVisibleQty as a quantity. Unchecking it stores null, which
                    // validateControls treats as zero.
                    fData.requestOne.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeOne!!.value)
                } else {
                    fData.requestOne.maxVisibleQty = null
                }
                refreshControlsAccess()
            }
            .setOnRefreshListener {
                // On a value change, maxVisibleQty follows the line only while it is checked. This
                // keeps an unchecked line from sending a visible quantity with the order.
                if (fragment.lineVisibleVolumeOne!!.isChecked) {
                    fData.requestOne.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeOne!!.value)
                } else {
                    fData.requestOne.maxVisibleQty = null
                }
                refreshControlsAccess()
                this.validateControls()
            }
            .setOnVisibilityChangeListener {
                // A hidden or unchecked line clears maxVisibleQty. initTypeSideRadio hides this
                // line for stop orders, so a stop request carries no visible quantity once this
                // listener runs.
                if (fragment.lineVisibleVolumeOne!!.visibility == View.VISIBLE
                    && fragment.lineVisibleVolumeOne!!.isChecked
                ) {
                    fData.requestOne.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeOne!!.value)
                } else {
                    fData.requestOne.maxVisibleQty = null
                }
            }
        fragment.lineVisibleVolumeTwo!!.setIcebergParams(
            symbol,
            Application.isSetShowVolumeInLots()
        )
            .setValue(TTDecimal.ZERO)
            .setLogTitle("advanced_new_order_limit_visible_volume")
            .setActivity(activity)
            .setButtonClickListener(this)
            .setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    // Mirror of the first order's checkbox handler, writing maxVisibleQty of
                    // requestTwo.
                    fData.requestTwo.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeTwo!!.value)
                } else {
                    fData.requestTwo.maxVisibleQty = null
                }
                refreshControlsAccess()
            }
            .setOnRefreshListener {
                if (fragment.lineVisibleVolumeTwo!!.isChecked) {
                    fData.requestTwo.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeTwo!!.value)
                } else {
                    fData.requestTwo.maxVisibleQty = null
                }
                refreshControlsAccess()
                this.validateControls()
            }
            .setOnVisibilityChangeListener {
                // Mirror of the first order's visibility rule: only a visible, checked second line
                // keeps a maxVisibleQty.
                if (fragment.lineVisibleVolumeTwo!!.visibility == View.VISIBLE
                    && fragment.lineVisibleVolumeTwo!!.isChecked
                ) {
                    fData.requestTwo.maxVisibleQty = symbol.getVolumeQty(fragment.lineVisibleVolumeTwo!!.value)
                } else {
                    fData.requestTwo.maxVisibleQty = null
                }
            }
        // At Price
        val oneTick = FxAppHelper.DEF_TRADE_PRICE_STEP!!.divide(
            symbol.multiplier,
            symbol.precision + 2
        )
        // The step, oneTick, is computed just above as DEF_TRADE_PRICE_STEP divided by
        // symbol.multiplier, kept at two digits beyond symbol.precision. The price has a lower
        // bound of zero and no upper bound.
        fragment.lineOpenPriceOne!!.setPrecision(symbol.precision).setMinMax(
            TTDecimal.ZERO,
            null,
            oneTick
        ).setButtonClickListener(this).setActivity(activity)
            .setOnRefreshListener {
                // Copies the entered price into the request and revalidates. The price error in
                // validateControls depends on fData.distance for this request, so it must see the
                // new price.
                fData.requestOne.price = fragment.lineOpenPriceOne!!.value
                this.validateControls()
            }
            .setTitle(
                getString(R.string.ui_order_price_camel_case_label),
                getString(R.string.ui_enter_order_price)
            )
        // Same price setup for the second order, with the same oneTick step.
        fragment.lineOpenPriceTwo!!.setPrecision(symbol.precision).setMinMax(
            TTDecimal.ZERO,
            null,
            oneTick
        ).setButtonClickListener(this).setActivity(activity)
            .setOnRefreshListener {
                // Copies the second order's entered price into requestTwo, then revalidates the
                // distance error.
                fData.requestTwo.price = fragment.lineOpenPriceTwo!!.value
                this.validateControls()
            }
            .setTitle(
                getString(R.string.ui_order_price_camel_case_label),
                getString(R.string.ui_enter_order_price)
            )
        // Expire Time
        fragment.lineExpirationOne!!.setActivity(activity)
            .setUpdateListener {
                // The time in force is copied on each update. An expiry time is kept only for
                // GOOD_TILL_DATE, and any other type clears it, so an older date never rides along
                // with a different type.
                fData.requestOne.timeInForce = fragment.lineExpirationOne!!.type
                fData.requestOne.expireTime = if (fData.requestOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.lineExpirationOne!!.value else null
            }.setOnRefreshListener {
                // The refresh listener repeats the update rule so both paths leave the request in
                // the same state.
                fData.requestOne.timeInForce = fragment.lineExpirationOne!!.type
                fData.requestOne.expireTime = if (fData.requestOne.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.lineExpirationOne!!.value else null
            }
        // Second order's expiration wiring. It has the same rule: expireTime is set only for
        // GOOD_TILL_DATE.
        fragment.lineExpirationTwo!!.setActivity(activity)
            .setUpdateListener {
                fData.requestTwo.timeInForce = fragment.lineExpirationTwo!!.type
                fData.requestTwo.expireTime = if (fData.requestTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.lineExpirationTwo!!.value else null
            }.setOnRefreshListener {
                fData.requestTwo.timeInForce = fragment.lineExpirationTwo!!.type
                fData.requestTwo.expireTime = if (fData.requestTwo.timeInForce == ETimeInForce.GOOD_TILL_DATE) fragment.lineExpirationTwo!!.value else null
            }
        // Slippage
        fragment.lineSlippageOne!!.setOnRefreshListener {
            // Slippage is stored on the request as the entered value divided by 100, rounded to
            // slippagePrecisionToCalc digits. For example, 0.5 entered becomes 0.005.
            // restoreCellValues computes the same ratio with two more digits.
            fData.requestOne.slippage = (
                fragment.lineSlippageOne!!.value!!.divide(
                    TTDecimal.D100,
                    symbol.slippagePrecisionToCalc
                )
            )
        }
        // Second order's slippage conversion. It uses the same divide-by-100 rule and precision as
        // the first.
        fragment.lineSlippageTwo!!.setOnRefreshListener {
            fData.requestTwo.slippage = (
                fragment.lineSlippageTwo!!.value!!.divide(
                    TTDecimal.D100,
                    symbol.slippagePrecisionToCalc
                )
            )
        }
        // Comment
        fragment.etCommentOne!!.setText(fData.requestOne.comment)
        fragment.etCommentTwo!!.setText(fData.requestTwo.comment)

        // The order of these calls matters. initControls runs initTypeSideRadio, which sets each
        // request's type and side. The later dialog and slippage updates read those sides to
        // choose assets, prices and defaults.
        initControls()
        refreshVolume()
        // Wraps symbol.lastTick in a new Tick, so the bid and ask views and the validation run
        // once at start even before any live tick arrives.
        putTick(Tick(symbol.lastTick))
        checkIceberg()
        refreshControlsAccess()

        // The dialog info lines are built last, after volumes, prices and radios hold their
        // starting values.
        this.updateLineVolumeDialog()
        this.updateAtPriceDialog()
        this.updateVisibleVolumeDialog()
        this.updateSlippage()
    }

    /**
     * The tick argument is only checked for null. The bid and ask views are bound through the
     * symbol itself, which then drives the displayed prices. Nothing happens when the data is not
     * correct or the fragment is gone.
     */
    fun putTick(tick: Tick?) {
        if (tick == null || !fData.isCorrectData()
            || fragment == null
        ) return
        fData.symbol?.setBidValueView(
            fragment.vb.sellPrice as TextView
        )
        fData.symbol?.setAskValueView(
            fragment.vb.buyPrice as TextView
        )
        // Every tick revalidates both orders, because the distance behind the price error is
        // measured against current prices. It also rebuilds the info rows and dialogs so their
        // values stay current.
        validateControls()
        refreshInfoRows()
        this.updateAllDialogs()
    }

    /**
     * Single entry point used by ticks and volume refreshes to rebuild every dialog's info lines.
     * It does nothing without a symbol.
     */
    fun updateAllDialogs() {
        if (fData.symbol == null) return
        this.updateAssetValues()
        this.updateLineVolumeDialog()
        this.updateAtPriceDialog()
        this.updateVisibleVolumeDialog()
        this.updateSlippage()
    }

    fun updateVisibleVolumeDialog() {
        if (fData.symbol == null) return
        fragment.lineVisibleVolumeOne?.setLine(
            0,
            getString(R.string.ui_order_volume_camel_case_label),
            fData.symbol!!.getVolumeWithoutDivision(
                fragment.lineVolumeOne!!.value,
                Application.isSetShowVolumeInLots()
            ),
            { dialog ->
                updateAssetValues()
                dialog.setFullValue(fragment.lineVolumeOne?.value)
            },
            { dialog ->
                dialog.setLineValue(
                    0,
                    fData.symbol!!.getVolumeWithoutDivision(
                        fragment.lineVolumeOne!!.value,
                        Application.isSetShowVolumeInLots()
                    )
                )
            })
        // Second order's visible volume dialog, built from lineVolumeTwo in the same way.
        fragment.lineVisibleVolumeTwo?.setLine(
            0,
            getString(R.string.ui_order_volume_camel_case_label),
            fData.symbol!!.getVolumeWithoutDivision(
                fragment.lineVolumeTwo!!.value,
                Application.isSetShowVolumeInLots()
            ),
            { dialog ->
                updateAssetValues()
                dialog.setFullValue(fragment.lineVolumeTwo!!.value)
            },
            { dialog ->
                dialog.setLineValue(
                    0,
                    fData.symbol!!.getVolumeWithoutDivision(
                        fragment.lineVolumeTwo!!.value,
                        Application.isSetShowVolumeInLots()
                    )
                )
            })
    }

    /**
     * Fills the info lines of both price dialogs. On cash accounts these are two asset balances,
     * the volume and the locked amount. On margin accounts they are point value, equity, margin,
     * volume and order margin. Without account info it only calls requestAccountInfo, so the lines
     * get filled on a later call.
     */
    private fun updateAtPriceDialog() {
        val symbol = fData.symbol ?: return
        val requestOne = fData.requestOne
        val requestTwo = fData.requestTwo

        if (connection!!.isCashAccountType) {
            // A buy order's locked amount is shown through the settlement currency asset, and a
            // sell order's through the symbol currency asset. The !! means a missing asset entry
            // throws here.
            val assetsOrder1 =
                connection!!.cd.ttAssets.get(if (requestOne.isBuy) symbol.settlCurrencyId else symbol.currencyId)!!
            fragment.lineOpenPriceOne?.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                symbol.formatterCurrency.formatValue(getAvailable1(1), symbol.currencyId),
                null,
                null
            )
            fragment.lineOpenPriceOne?.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                symbol.formatterSettlCurrency.formatValue(
                    getAvailable2(1),
                    symbol.settlCurrencyId
                ),
                null,
                null
            )
            fragment.lineOpenPriceOne?.setLine(
                2,
                getString(R.string.ui_order_volume_camel_case_label),
                symbol.getVolumeWithoutDivision(
                    fragment.lineVolumeOne!!.value,
                    Application.isSetShowVolumeInLots()
                ),
                null,
                { line ->
                    line.setLineValue(
                        2,
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeOne!!.value,
                            Application.isSetShowVolumeInLots()
                        )
                    )
                })
            fragment.lineOpenPriceOne?.setLine(
                3,
                getString(R.string.ui_order_locked_camel_case_label),
                assetsOrder1.getFormatted(
                    getOrderLocked(1),
                    true
                ),
                null,
                { line ->
                    line.setLineValue(
                        3,
                        assetsOrder1.getFormattedLocked(
                            getOrderLocked(
                                1
                            ), true
                        )
                    )
                })

            // Same asset choice for the second order, driven by requestTwo.isBuy.
            val assetsOrderTwo =
                connection!!.cd.ttAssets.get(if (requestTwo.isBuy) symbol.settlCurrencyId else symbol.currencyId)!!
            fragment.lineOpenPriceTwo?.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                symbol.formatterCurrency.formatValue(getAvailable1(2), symbol.currencyId),
                null,
                null
            )
            fragment.lineOpenPriceTwo?.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                symbol.formatterSettlCurrency.formatValue(
                    getAvailable2(2),
                    symbol.settlCurrencyId
                ),
                null,
                null
            )
            fragment.lineOpenPriceTwo?.setLine(
                2,
                getString(R.string.ui_order_volume_camel_case_label),
                symbol.getVolumeWithoutDivision(
                    fragment.lineVolumeTwo!!.value,
                    Application.isSetShowVolumeInLots()
                ),
                null,
                { line ->
                    line.setLineValue(
                        2,
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeTwo!!.value,
                            Application.isSetShowVolumeInLots()
                        )
                    )
                })
            fragment.lineOpenPriceTwo?.setLine(
                3,
                getString(R.string.ui_order_locked_camel_case_label),
                assetsOrderTwo.getFormatted(
                    getOrderLocked(2),
                    true
                ),
                null,
                { line ->
                    line.setLineValue(
                        3,
                        assetsOrderTwo.getFormattedLocked(
                            getOrderLocked(
                                2
                            ), true
                        )
                    )
                })
        } else {
            // Margin accounts need account info. When it is absent, the branch only requests it
            // and leaves the lines unchanged.
            if (connection?.hasAccountInfo() == true) {
                val accountInfo = connection?.ttsAccountInfo
                if (accountInfo != null) {
                    // Point value is computed from the volume line converted to a quantity with
                    // volumeToQty, and formatted in the settlement currency.
                    fragment.lineOpenPriceOne?.setLine(
                        0,
                        getString(R.string.ui_point_value_label),
                        accountInfo.formatter.formatValue(
                            symbol.getPointValue(
                                fragment.lineVolumeOne?.value?.volumeToQty(symbol)
                            ), symbol.settlCurrencyId
                        ),
                        null,
                        null
                    )
                    fragment.lineOpenPriceOne?.setLine(
                        1,
                        getString(R.string.ui_equity_label),
                        accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                        null,
                        null
                    )
                    fragment.lineOpenPriceOne?.setLine(
                        2,
                        getString(R.string.ui_margin_label),
                        accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                        null,
                        null
                    )
                    fragment.lineOpenPriceOne?.setLine(
                        3,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeOne?.value!!,
                            Application.isSetShowVolumeInLots()
                        ),
                        null,
                        null
                    )
                    // Order margin depends on the iceberg and stop flags, which calculateMarginStr
                    // reads for the order selected by its last argument.
                    fragment.lineOpenPriceOne?.setLine(
                        4,
                        getString(R.string.ui_order_margin_camel_case_label),
                        calculateMarginStr(accountInfo, fragment.lineVolumeOne!!.value, true),
                        null,
                        null
                    )

                    fragment.lineOpenPriceTwo?.setLine(
                        0,
                        getString(R.string.ui_point_value_label),
                        accountInfo.formatter.formatValue(
                            symbol.getPointValue(
                                fragment.lineVolumeTwo?.value?.volumeToQty(symbol)
                            ), symbol.settlCurrencyId
                        ),
                        null,
                        null
                    )
                    fragment.lineOpenPriceTwo?.setLine(
                        1,
                        getString(R.string.ui_equity_label),
                        accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                        null,
                        null
                    )
                    fragment.lineOpenPriceTwo?.setLine(
                        2,
                        getString(R.string.ui_margin_label),
                        accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                        null,
                        null
                    )
                    fragment.lineOpenPriceTwo?.setLine(
                        3,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeTwo?.value!!,
                            Application.isSetShowVolumeInLots()
                        ),
                        null,
                        null
                    )
                    // The false flag makes calculateMarginStr read the second order's visible
                    // volume line and request type.
                    fragment.lineOpenPriceTwo?.setLine(
                        4,
                        getString(R.string.ui_order_margin_camel_case_label),
                        calculateMarginStr(accountInfo, fragment.lineVolumeTwo!!.value, false),
                        null,
                        null
                    )
                }
            } else connection!!.requestAccountInfo()
        }
    }

    /**
     * Builds the margin text for one order. emptyLimit is true only for a limit order whose
     * iceberg box is checked with a visible value of exactly zero. stopLimit is true for stop or
     * stop-limit orders. Both flags and the volume as a quantity go to getMarginPosition, and the
     * result is formatted with formatValueUp. For example, a stop order gives stopLimit true and
     * emptyLimit false, whatever its visible line holds.
     */
    private fun calculateMarginStr(
        accountInfo: AccountInfo,
        volume: TTDecimal,
        isFirst: Boolean
    ): String {
        var emptyLimit: Boolean
        if (isFirst) {
            emptyLimit = fragment.lineVisibleVolumeOne!!.isChecked && fragment.lineVisibleVolumeOne!!.value.compareTo(
                TTDecimal.ZERO
            ) == 0
        } else {
            emptyLimit =
                fragment.lineVisibleVolumeTwo!!.isChecked && fragment.lineVisibleVolumeTwo!!.value.compareTo(
                    TTDecimal.ZERO
                ) == 0
        }
        val stopLimit =
            if (isFirst) fData.requestOne.isStop || fData.requestOne.isStopLimit else fData.requestTwo.isStop || fData.requestTwo.isStopLimit
        // The first emptyLimit value only reflects the visible volume line. This step also
        // requires the request to be a limit order, so a checked zero on a stop order is ignored.
        emptyLimit =
            if (isFirst && fData.requestOne.isLimit && emptyLimit) true else if (!isFirst && fData.requestTwo.isLimit && emptyLimit) true else false
        return accountInfo.formatter.formatValueUp(
            fData.symbol!!.getMarginPosition(
                connection!!,
                volume.volumeToQty(fData.symbol),
                stopLimit,
                emptyLimit
            ), accountInfo.currency
        )
    }

    fun updateAssetValues() {
        if (connection!!.isCashAccountType) {
            val group = fragment.groups[0]
        } else {
            if (connection!!.hasAccountInfo()) {
                connection!!.ttsAccountInfo
                val group = fragment.groups[0]
            } else {
                connection!!.requestAccountInfo()
            }
        }
    }

    /**
     * Balance of the symbol currency for one order. When both orders sell, the other order's lock
     * is subtracted, because both draw on this asset. For example, available 10 and order two
     * locking 3 gives 7 for order one. With opposite sides, the full balance is returned.
     */
    private fun getAvailable1(orderNo: Int): TTDecimal {
        val asset: Asset =
            connection!!.cd.ttAssets.get(fData.symbol?.currencyId)!!
        var available: TTDecimal
        if (orderNo == 1) available =
            if (fData.requestOne.isSell && fData.requestTwo.isSell) asset.available.subtract(
                getOrderLocked(2)
            ) else asset.available
        else available = if (fData.requestOne.isSell && fData.requestTwo.isSell) asset.available.subtract(
            getOrderLocked(1)
        ) else asset.available
        return available
    }

    /**
     * Balance of the settlement currency for one order. The other order's lock is subtracted only
     * when both orders buy, matching the rule in getAvailable1 for sells.
     */
    private fun getAvailable2(orderNo: Int): TTDecimal {
        var asset: Asset = connection!!.cd.ttAssets.get(fData.symbol?.settlCurrencyId)!!
        var available: TTDecimal
        if (orderNo == 1) available =
            if (fData.requestOne.isBuy && fData.requestTwo.isBuy) asset.available.subtract(
                getOrderLocked(2)
            ) else asset.available
        else available = if (fData.requestOne.isBuy && fData.requestTwo.isBuy) asset.available.subtract(
            getOrderLocked(1)
        ) else asset.available
        return available
    }

    /**
     * The locked amount is the quantity times the locked price, times the slippage factor (used
     * only for a stop buy), times the request's lockedFactor. A null quantity gives zero. For
     * example, qty 1000 bought at 1.2 on a stop with 0.5 slippage and lockedFactor 1 gives 1000 ×
     * 1.2 × 1.005 = 1206. Order two locks nothing until isAddClicked is true.
     */
    fun getOrderLocked(orderNo: Int): TTDecimal {
        if (orderNo == 1) {
            return fData.symbol!!.getVolumeQty(fragment.lineVolumeOne!!.valueOrDialogValue)
                ?.multiply(getLockedPrice(orderNo))
                ?.multiply(
                    if (fragment.mStopRadioOne!!.isChecked && fragment.mBuyRadioOne!!.isChecked) getSlippageFactorOne() else TTDecimal.ONE
                )
                ?.multiply(fData.lockedFactorOne) ?: TTDecimal.ZERO
        } else
            return if (fData.isAddClicked) ((fData.symbol!!.getVolumeQty(fragment.lineVolumeTwo!!.valueOrDialogValue))?.multiply(
                getLockedPrice(
                    orderNo
                )
            )?.multiply(
                if (fragment.mStopRadioTwo!!.isChecked && fragment.mBuyRadioTwo!!.isChecked) getSlippageFactorTwo() else TTDecimal.ONE
            )?.multiply(fData.lockedFactorTwo) ?: TTDecimal.ZERO) else TTDecimal.ZERO
    }

    /**
     * Turns the percent slippage into a multiplier: 0.5 becomes 0.5/100 = 0.0050 at four digits,
     * plus one, giving 1.0050. Unlike getSlippageFactor, the precision here is fixed at four
     * digits and one is added.
     */
    private fun getSlippageFactorOne(): TTDecimal {
        return (fragment.lineSlippageOne!!.value!!.divide(
            TTDecimal.D100,
            4
        ))!!.add(TTDecimal.ONE)
    }

    private fun getSlippageFactorTwo(): TTDecimal {
        return (fragment.lineSlippageTwo!!.value!!.divide(
            TTDecimal.D100,
            4
        ))!!.add(TTDecimal.ONE)
    }

    /**
     * A buy locks the settlement currency, so the quantity is multiplied by the order price. A
     * sell locks the base quantity itself, so the price factor is ONE.
     */
    fun getLockedPrice(orderNo: Int): TTDecimal {
        return if (orderNo == 1) {
            if (fragment.mBuyRadioOne!!.isChecked) fragment.lineOpenPriceOne!!.valueOrDialogValue else TTDecimal.ONE
        } else
            if (fragment.mBuyRadioTwo!!.isChecked) fragment.lineOpenPriceTwo!!.valueOrDialogValue else TTDecimal.ONE
    }

    /**
     * Enables the iceberg checkbox only on limit orders of accounts that are not read-only, and
     * enables submit once the second order is added. The returned flag checks only the first
     * order's price and the read-only state, and the callers in this class ignore it.
     */
    fun refreshControlsAccess(): Boolean {
        val isReadOnly = connection!!.isReadOnlyAcc
        val correctPrice =
            (isReadOnly == false
                    && fragment.lineOpenPriceOne != null
                    && fragment.lineOpenPriceOne!!.value.compareTo(TTDecimal.ZERO) > 0)
        fragment.lineVisibleVolumeOne!!.setCheckEnabled(isReadOnly == false && fData.requestOne.isLimit)
        fragment.lineVisibleVolumeTwo!!.setCheckEnabled(isReadOnly == false && fData.requestTwo.isLimit)
        fragment.vb.btnSubmit.isEnabled = fData.isAddClicked
        return correctPrice
    }

    /**
     * Fills the info lines of both volume dialogs. Cash accounts get both balances, the price and
     * the locked amount, with tap-to-fill callbacks. Margin accounts get point value, equity,
     * margin, price and order margin. It does nothing without a symbol or volume line, and without
     * account info it only requests it.
     */
    fun updateLineVolumeDialog() {
        val symbol = fData.symbol
        if (fragment.lineVolumeOne == null
            || symbol == null
        ) return

        if (connection!!.isCashAccountType) {
            // Here the locked asset is picked from the buy radio buttons rather than from the
            // request sides used in updateAtPriceDialog. Both match once initTypeSideRadio has
            // synced them.
            val assetOrderOne =
                connection!!.cd.ttAssets.get(if (fragment.mBuyRadioOne!!.isChecked) symbol.settlCurrencyId else symbol.currencyId)!!
            val assetOrderTwo =
                connection!!.cd.ttAssets.get(if (fragment.mBuyRadioTwo!!.isChecked) symbol.settlCurrencyId else symbol.currencyId)!!
            val assetCurrency =
                connection!!.cd.ttAssets.get(symbol.currencyId)!!
            val assetSettlCurrency =
                connection!!.cd.ttAssets.get(symbol.settlCurrencyId)!!

            // Fills the dialog with the maximum volume the available assets allow
            val onLine1Currency: Function1<FragNumericInput, Unit> =
                {
                    it.setFullValue(symbol.getVolumeByMode(
                        symbol.getMaxAvailableTradeX(
                            if (fData.requestOne.isBuy != fData.requestTwo.isBuy && fData.requestOne.isSell != fData.requestTwo.isSell)
                                assetCurrency.available
                            else
                                assetCurrency.available.subtract(getOrderLocked(2))
                        )
                    ))
                }
            // Fills the dialog with the largest buy volume the settlement balance allows at the
            // order price and slippage. On opposite sides the full balance is used; on the same
            // side, order two's lock is taken out first.
            val onLine2Currency: Function1<FragNumericInput, Unit> =
                {
                    it.setFullValue(symbol.getVolumeByMode(
                        symbol.getMaxAvailableTradeY(
                            if (fData.requestOne.isBuy != fData.requestTwo.isBuy && fData.requestOne.isSell != fData.requestTwo.isSell)
                                assetSettlCurrency.available
                            else
                                assetSettlCurrency.available.subtract(getOrderLocked(2)),
                            getOrderPriceForAvailable(1),
                            getSlippageForAvailable(1)
                        )
                    ))
                }
            // Order two's version of the symbol-currency fill. On the same side it subtracts order
            // one's lock instead of order two's.
            val onLine1CurrencyTwo: Function1<FragNumericInput, Unit> =
                {
                    it.setFullValue(symbol.getVolumeByMode(
                        symbol.getMaxAvailableTradeX(
                            if (fData.requestOne.isBuy != fData.requestTwo.isBuy && fData.requestOne.isSell != fData.requestTwo.isSell)
                                assetCurrency.available
                            else
                                assetCurrency.available.subtract(getOrderLocked(1))
                        )
                    ))
                }
            // Order two's settlement-currency fill. It uses order two's price and slippage and, on
            // the same side, subtracts order one's lock.
            val onLine2CurrencyTwo: Function1<FragNumericInput, Unit> =
                {
                    it.setFullValue(symbol.getVolumeByMode(
                        symbol.getMaxAvailableTradeY(
                            if (fData.requestOne.isBuy != fData.requestTwo.isBuy && fData.requestOne.isSell != fData.requestTwo.isSell)
                                assetSettlCurrency.available
                            else
                                assetSettlCurrency.available.subtract(getOrderLocked(1)),
                            getOrderPriceForAvailable(2),
                            getSlippageForAvailable(2)
                        )
                    ))
                }

            fragment.lineVolumeOne!!.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                symbol.formatterCurrency.formatValue(getAvailable1(1), symbol.currencyId),
                if (fragment.mSellRadioOne?.isChecked == true)
                    FragNumericInput.OnLineValueClickListener(onLine1Currency)
                else null,
                null
            )
            fragment.lineVolumeOne!!.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                symbol.formatterSettlCurrency.formatValue(
                    getAvailable2(1),
                    symbol.settlCurrencyId
                ),
                if (fragment.mBuyRadioOne?.isChecked == true)
                    FragNumericInput.OnLineValueClickListener(onLine2Currency)
                else null,
                null
            )

            // Same tap rules for order two, using its own sell and buy radios and the order-two
            // fill functions.
            fragment.lineVolumeTwo!!.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                symbol.formatterCurrency.formatValue(getAvailable1(2), symbol.currencyId),
                if (fragment.mSellRadioTwo?.isChecked == true)
                    FragNumericInput.OnLineValueClickListener(onLine1CurrencyTwo)
                else null,
                null
            )
            fragment.lineVolumeTwo!!.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                symbol.formatterSettlCurrency.formatValue(
                    getAvailable2(2),
                    symbol.settlCurrencyId
                ),
                if (fragment.mBuyRadioTwo?.isChecked == true)
                    FragNumericInput.OnLineValueClickListener(onLine2CurrencyTwo)
                else null,
                null
            )

            fragment.lineVolumeOne!!.setLine(
                2,
                getString(R.string.ui_order_price_camel_case_label),
                symbol.formatter.formatValue(fData.requestOne.price),
                null,
                null
            )
            fragment.lineVolumeTwo!!.setLine(
                2,
                getString(R.string.ui_order_price_camel_case_label),
                symbol.formatter.formatValue(fData.requestTwo.price),
                null,
                null
            )

            fragment.lineVolumeOne!!.setLine(
                3,
                getString(R.string.ui_order_locked_camel_case_label),
                assetOrderOne.getFormatted(
                    getOrderLocked(1),
                    true
                ),
                null,
                { line ->
                    line.setLineValue(
                        3,
                        assetOrderOne.getFormattedLocked(
                            getOrderLocked(
                                1
                            ), true
                        )
                    )
                })
            fragment.lineVolumeTwo!!.setLine(
                3,
                getString(R.string.ui_order_locked_camel_case_label),
                assetOrderTwo.getFormatted(
                    getOrderLocked(2),
                    true
                ),
                null,
                { line ->
                    line.setLineValue(
                        3,
                        assetOrderTwo.getFormattedLocked(
                            getOrderLocked(
                                2
                            ), true
                        )
                    )
                })
        } else {
            // The !! on ttsAccountInfo assumes hasAccountInfo implies a non-null value.
            // updateAtPriceDialog null-checks the same value instead.
            if (connection?.hasAccountInfo() == true) {
                val accountInfo = connection!!.ttsAccountInfo!!
                // The refresh callback uses line.currValue, the dialog's current value, so the
                // point value follows the number being typed before it is committed.
                fragment.lineVolumeOne?.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    accountInfo.formatter.formatValue(
                        symbol.getPointValue(
                            fragment.lineVolumeOne?.value?.volumeToQty(symbol)
                        ), symbol.settlCurrencyId
                    ),
                    null,
                    { line ->
                        line.setLineValue(
                            0,
                            accountInfo.formatter.formatValue(
                                symbol.getPointValue(line.currValue?.volumeToQty(symbol)),
                                symbol.settlCurrencyId
                            )
                        )
                    })
                fragment.lineVolumeOne?.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                    null,
                    null
                )
                fragment.lineVolumeOne?.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                    null,
                    null
                )
                fragment.lineVolumeOne?.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    symbol.formatter.formatValue(fragment.lineOpenPriceOne?.value),
                    null,
                    null
                )
                // The margin is recomputed from the dialog's current value on each refresh, with
                // the first order's flags.
                fragment.lineVolumeOne?.setLine(
                    4,
                    getString(R.string.ui_order_margin_camel_case_label),
                    calculateMarginStr(accountInfo, fragment.lineVolumeOne!!.value, true),
                    null,
                    { line ->
                        line.setLineValue(
                            4, calculateMarginStr(
                                accountInfo,
                                line.currValue,
                                true
                            )
                        )
                    })

                // Second order's point value line, refreshed from its own dialog value.
                fragment.lineVolumeTwo?.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    accountInfo.formatter.formatValue(
                        symbol.getPointValue(
                            fragment.lineVolumeTwo?.value?.volumeToQty(symbol)
                        ), symbol.settlCurrencyId
                    ),
                    null,
                    { line ->
                        line.setLineValue(
                            0,
                            accountInfo.formatter.formatValue(
                                symbol.getPointValue(line.currValue?.volumeToQty(symbol)),
                                symbol.settlCurrencyId
                            )
                        )
                    })
                fragment.lineVolumeTwo?.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                    null,
                    null
                )
                fragment.lineVolumeTwo?.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                    null,
                    null
                )
                fragment.lineVolumeTwo?.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    symbol.formatter.formatValue(fragment.lineOpenPriceTwo?.value),
                    null,
                    null
                )
                // Second order's margin line; false selects its visible volume and type flags.
                fragment.lineVolumeTwo?.setLine(
                    4,
                    getString(R.string.ui_order_margin_camel_case_label),
                    calculateMarginStr(accountInfo, fragment.lineVolumeTwo!!.value, false),
                    null,
                    { line ->
                        line.setLineValue(
                            4, calculateMarginStr(
                                accountInfo,
                                line.currValue,
                                false
                            )
                        )
                    })
            } else connection!!.requestAccountInfo()
        }
    }

    /**
     * Price used for the maximum buy volume. Limit and stop orders use their entered price, and
     * any other type gets zero.
     */
    private fun getOrderPriceForAvailable(orderNo: Int): TTDecimal {
        return if (orderNo == 1 && fData.requestOne.isLimit) fragment.lineOpenPriceOne!!.value
        else if (orderNo == 1 && fData.requestOne.isStop) fragment.lineOpenPriceOne!!.value
        else if (orderNo == 2 && fData.requestTwo.isLimit) fragment.lineOpenPriceTwo!!.value
        else if (orderNo == 2 && fData.requestTwo.isStop) fragment.lineOpenPriceTwo!!.value
        else TTDecimal.ZERO
    }

    /**
     * Slippage used for the maximum buy volume applies only to stop orders. Enabled slippage uses
     * the entered value divided by 100; otherwise the symbol's defaultSlippagePercentCalc is used.
     * Non-stop orders get null.
     */
    private fun getSlippageForAvailable(orderNo: Int): TTDecimal? {
        return if (orderNo == 1 && fData.requestOne.isStop && fData.requestOne.isEnabledSlippage(
                fData.symbol!!
            )
        ) getSlippageFactor(1)
        else if (orderNo == 1 && fData.requestOne.isStop && !fData.requestOne.isEnabledSlippage(
                fData.symbol!!
            )
        ) fData.symbol!!.defaultSlippagePercentCalc
        else if (orderNo == 2 && fData.requestTwo.isStop && fData.requestTwo.isEnabledSlippage(
                fData.symbol!!
            )
        ) getSlippageFactor(2)
        else if (orderNo == 2 && fData.requestTwo.isStop && !fData.requestTwo.isEnabledSlippage(
                fData.symbol!!
            )
        ) fData.symbol!!.defaultSlippagePercentCalc
        else null
    }

    /**
     * Returns the plain ratio with no one added, e.g. 0.5 gives 0.005. This is the form
     * getMaxAvailableTradeY receives, unlike the multiplier from getSlippageFactorOne.
     */
    private fun getSlippageFactor(orderNo: Int): TTDecimal {
        return if (orderNo == 1) (fragment.lineSlippageOne!!.value!!.divide(
            TTDecimal.D100,
            fData.symbol!!.slippagePrecisionToCalc
        ))
        else (fragment.lineSlippageTwo!!.value!!.divide(
            TTDecimal.D100,
            fData.symbol!!.slippagePrecisionToCalc
        ))
    }

    /**
     * Checks each checked visible volume line. Negatives become zero. A value at or above the
     * order volume gets the iceberg warning. A nonzero value under minTradeVolLot is reset to
     * zero; for example, 0.005 with a minimum of 0.01 becomes 0. An unchecked line clears the
     * request's maxVisibleQty.
     */
    private fun checkIceberg() {
        if (fragment.lineVisibleVolumeOne!!.isChecked) {
            var value = fragment.lineVisibleVolumeOne!!.value
            if (value.toDouble() < 0) {
                value = TTDecimal.ZERO
                fragment.lineVisibleVolumeOne!!.setValue(value)
            }
            // The warning is decided from the value before any reset below, so a value later reset
            // to zero can still carry the warning until the next check.
            if (value.compareTo(fragment.lineVolumeOne!!.value) >= 0) {
                fragment.lineVisibleVolumeOne!!.setError(getString(R.string.msg_warning_iceberg))
            } else {
                fragment.lineVisibleVolumeOne!!.setError(null)
            }
            if (value.toDouble() != 0.0 && value.compareTo(fData.symbol!!.minTradeVolLot) < 0) {
                fragment.lineVisibleVolumeOne!!.setValue(TTDecimal.ZERO)
            }
        } else {
            fData.requestOne.maxVisibleQty = null
        }
        if (fragment.lineVisibleVolumeTwo!!.isChecked) {
            var value = fragment.lineVisibleVolumeTwo!!.value
            if (value.toDouble() < 0) {
                value = TTDecimal.ZERO
                fragment.lineVisibleVolumeTwo!!.setValue(value)
            }
            if (value.compareTo(fragment.lineVolumeTwo!!.value) >= 0) {
                fragment.lineVisibleVolumeTwo!!.setError(getString(R.string.msg_warning_iceberg))
            } else {
                fragment.lineVisibleVolumeTwo!!.setError(null)
            }
            if (value.toDouble() != 0.0 && value.compareTo(fData.symbol!!.minTradeVolLot) < 0) {
                fragment.lineVisibleVolumeTwo!!.setValue(TTDecimal.ZERO)
            }
        } else {
            fData.requestTwo.maxVisibleQty = null
        }
    }

    /**
     * Seeds both volume lines from the stored per-symbol volume. A negative stored value means the
     * symbol's default trade volume is used. Otherwise the value is divided by qty2LotDivider, so
     * a stored 100000 with a divider of 100000 shows as 1. The value passes through a float first.
     */
    fun refreshVolume() {
        val symbol = fData.symbol!!
        var value = TTDecimal.valueOf(
            connection!!.connectionSettings!!.getSymbolVolume(symbol.id).value.toFloat()
        )
        if (fragment.lineVolumeOne != null) {
            fragment.lineVolumeOne!!.setValue(
                if (value.compareTo(TTDecimal.ZERO) < 0) symbol.defaultTradeVolume else value.divide(
                    symbol.qty2LotDivider,
                    symbol.precisionLot + 2
                )
            )
            // The iceberg check runs after each line is set, because it compares the visible
            // volume with the order volume.
            checkIceberg()
        }
        if (fragment.lineVolumeTwo != null) {
            fragment.lineVolumeTwo!!.setValue(
                if (value.compareTo(TTDecimal.ZERO) < 0) symbol.defaultTradeVolume else value.divide(
                    symbol.qty2LotDivider,
                    symbol.precisionLot + 2
                )
            )
            checkIceberg()
        }
    }

    /**
     * Restores both orders' controls from saved settings, then syncs the radios and rebuilds the
     * slippage titles. It recomputes price, qty and slippage on each request from the restored
     * lines and revalidates. It does nothing without a symbol.
     */
    fun restoreCellValues() {
        if (fData.symbol != null) {
            restoreCellValues(
                1, fragment.mBuyRadioOne, fragment.mStopRadioOne,
                fragment.lineOpenPriceOne, fragment.lineVolumeOne,
                fragment.lineSlippageOne, fragment.lineVisibleVolumeOne,
                fragment.lineExpirationOne, fragment.etCommentOne
            )
            restoreCellValues(
                2, fragment.mBuyRadioTwo, fragment.mStopRadioTwo,
                fragment.lineOpenPriceTwo, fragment.lineVolumeTwo,
                fragment.lineSlippageTwo, fragment.lineVisibleVolumeTwo,
                fragment.lineExpirationTwo, fragment.etCommentTwo
            )

            updateSlippageText()
            // Runs after both restores so each request's type and side follow the restored radios,
            // and so exactly one of each radio pair stays checked.
            initTypeSideRadio()

            fData.requestOne.price = fragment.lineOpenPriceOne!!.value
            // The quantity is the lot volume times qty2LotDivider, e.g. 0.5 lots with a divider of
            // 100000 gives 50000. The volume line's listener takes the other route, through
            // getVolumeQty.
            fData.requestOne.qty = fragment.lineVolumeOne!!.value!!.multiply(fData.symbol!!.qty2LotDivider)
            // Uses two more digits than the slippage listener in initFragmentByCurrentSymbol, so a
            // restored slippage can carry more decimals than an edited one.
            fData.requestOne.slippage = (
                fragment.lineSlippageOne!!.value!!.divide(
                    TTDecimal.D100,
                    (fData.symbol?.slippagePrecisionToCalc ?: 3) + 2
                )
            )

            fData.requestTwo.price = fragment.lineOpenPriceTwo!!.value
            fData.requestTwo.qty = fragment.lineVolumeTwo!!.value!!.multiply(fData.symbol!!.qty2LotDivider)
            fData.requestTwo.slippage = (
                fragment.lineSlippageTwo!!.value!!.divide(
                    TTDecimal.D100,
                    (fData.symbol?.slippagePrecisionToCalc ?: 3) + 2
                )
            )

            validateControls()
        }

    }

    /**
     * Restores one order's controls from the connection's settings under settingsMutex. Every key
     * is suffixed with getPreferenceSuffix for this order and symbol, so the two orders keep
     * separate values. Null controls are skipped. A NullPointerException anywhere is logged and
     * ends the restore early, leaving the later controls as they were.
     */
    fun restoreCellValues(
        orderNo: Int,
        radioBuy: RadioButton?,
        radioStop: RadioButton?,
        lineOpenPrice: NumericLineView?,
        lineVolume: NumericLineView?,
        lineSlippage: NumericLineView?,
        lineVisibleVolume: NumericLineView?,
        lineExpiration: DateTimeLineView?,
        etComment: EditText?
    ) {
        val connection = connection!!
        synchronized(connection.settingsMutex) {
            try {
                val symbol = fData.symbol!!
                val sSymbolId = symbol.id
                val sSid = fragment.getPreferenceSuffix(orderNo, sSymbolId)
                val orderRequest =
                    if (orderNo == 1) fData.requestOne else fData.requestTwo
                val settings = connection.connectionSettings
                var i: Int
                var wasSetup: Boolean
                // Buy/Sell
                if (radioBuy != null) {
                    // A stored side of 1 checks the buy radio, and any other value unchecks it.
                    i = settings!!.getOrderSide(sSid).value.toInt()
                    radioBuy.isChecked = i == 1
                }
                // Stop/Limit
                if (radioStop != null) {
                    // A stored type of 0 checks the stop radio, and any other value unchecks it.
                    i = settings!!.getOrderType(sSid).value.toInt()
                    radioStop.isChecked = i == 0
                }
                // At Price
                wasSetup = false
                if (lineOpenPrice != null) {
                    wasSetup =
                        lineOpenPrice.setStoredValue(connection, "var_order_at_price$sSid")
                }
                // With no stored price, the line takes the last ask for a buy or the last bid for
                // a sell. orderRequest.isBuy is still the request's earlier side, because the
                // request is updated from the radios only later, in initTypeSideRadio.
                if (!wasSetup && lineOpenPrice != null) {
                    lineOpenPrice.setValue(
                        if (orderRequest.isBuy) fData.symbol!!.lastTick.ask else fData.symbol!!.lastTick.bid
                    )
                }
                // Volume
                wasSetup = false
                if (lineVolume != null) {
                    // The stored volume key is read with qty2LotDivider, and the default trade
                    // volume is used when nothing was stored.
                    wasSetup = lineVolume.setStoredValue(
                        connection,
                        "var_order_volume$sSid",
                        symbol.qty2LotDivider
                    )
                }
                if (!wasSetup && lineVolume != null) {
                    lineVolume.setValue(symbol.defaultTradeVolume)
                }
                // Visible Volume
                if (lineVisibleVolume != null) {
                    // The stored iceberg value is read with -1 as its default, and that value and
                    // -1.0 are passed to setStoreChecked. The stored value is loaded into the line
                    // only when the line ends up checked.
                    lineVisibleVolume.setStoreChecked(
                        connection.getStoredFloatAsDouble("var_order_iceberg$sSid", -1f)
                            .toDouble(), -1.0
                    )
                }
                if (lineVisibleVolume != null && lineVisibleVolume.isChecked) {
                    lineVisibleVolume.setStoredValue(
                        connection, "var_order_iceberg$sSid",
                        symbol.qty2LotDivider
                    )
                }
                // Slippage
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    // The stored slippage key depends on the global unit setting: one key holds
                    // pips, the other holds percent.
                    if (lineSlippage != null) {
                        lineSlippage.setStoredValue(connection, "pref_slippage$sSid")
                    }
                } else {
                    if (lineSlippage != null) {
                        lineSlippage.setStoredValue(
                            connection,
                            "pref_slippage_percent_f$sSid"
                        )
                    }
                }
                if (lineSlippage != null) {
                    // A stored slippage check of 1 checks the line, which later stops
                    // updateSlippage from overwriting its value.
                    i = settings!!.getOrderSlippageCheck(sSid).value.toInt()
                    lineSlippage.isChecked = i == 1
                }
                // Expiration Time
                if (lineExpiration != null) {
                    try {
                        // A stored type that cannot be read or applied is logged, and the line
                        // keeps its current type.
                        i = settings!!.getOrderExpireType(sSid).value.toInt()
                        val eTimeInForce: ETimeInForce? = ETimeInForce.fromUInt(i)
                        lineExpiration.setType(eTimeInForce)
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
                if (lineExpiration != null)
                    lineExpiration.setStoredDate("var_order_expire_time" + sSid)
                // Comment: a stored blank comment does not overwrite text already typed
                val sValue = settings!!.getOrderComment(sSid).value
                if (!sValue.isBlank()
                    || etComment?.text!!.isBlank()
                ) etComment?.setText(sValue)
            } catch (npe: NullPointerException) {
                npe.printStackTraceDebug()
            }
        }
    }

    /**
     * True unless both slippage lines are checked. updateSlippage uses it for both orders: with
     * only the first line checked, both orders still take the computed defaults instead of the
     * stored slippage.
     */
    val isDefaultSlippage: Boolean
        get() = !(fragment.lineSlippageOne!!.isChecked && fragment.lineSlippageTwo!!.isChecked)

    /**
     * Decides whether updateSlippage writes the computed value into the first slippage line. A
     * checked line keeps its own value.
     */
    val isDefaultSlippageOne: Boolean
        get() = !fragment.lineSlippageOne!!.isChecked

    val isDefaultSlippageTwo: Boolean
        get() = !fragment.lineSlippageTwo!!.isChecked

    /**
     * Rebuilds both slippage titles from each line's checked state. The unit text is always taken
     * with atPrice true.
     */
    private fun updateSlippageText() {
        if (fragment.lineSlippageOne != null
            && fData.symbol != null
        ) {
            val atPrice = true

            val title1 = FxAppHelper.getSlippageLabel(
                fragment.lineSlippageOne!!.isChecked,
                false,
                false
            )
            val title2 = FxAppHelper.getSlippageLabel(
                fragment.lineSlippageTwo!!.isChecked,
                false,
                false
            )

            fragment.lineSlippageOne!!.setTitle(
                title1,
                getString(
                    R.string.ui_enter_slippage,
                    FxAppHelper.getSlippageUnit(atPrice)
                )
            )
            fragment.lineSlippageTwo!!.setTitle(
                title2,
                getString(
                    R.string.ui_enter_slippage,
                    FxAppHelper.getSlippageUnit(atPrice)
                )
            )
        }
    }

    /**
     * Fills the slippage dialogs' info lines for cash or margin accounts. It then computes default
     * slippage for each order from its price, or from the current tick when no price is set. It
     * configures both lines for pips or percent and writes the value into any line whose box is
     * unchecked.
     */
    fun updateSlippage() {
        val symbol = fData.symbol
        if (symbol == null
            || fragment.lineSlippageOne == null
        ) return

        updateSlippageText()

        val connection = connection!!
        if (connection.isCashAccountType) {
            fragment.lineSlippageOne!!.setLine(
                0,
                getString(R.string.ui_order_volume_camel_case_label),
                symbol.getVolumeWithoutDivision(
                    fragment.lineVolumeOne!!.value,
                    Application.isSetShowVolumeInLots()
                ),
                null,
                { line ->
                    line.setLineValue(
                        0,
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeOne!!.value,
                            Application.isSetShowVolumeInLots()
                        )
                    )
                })
            // Cash accounts show volume and price here. getAtPriceLabel returns the same text as
            // the order price label used for order two.
            fragment.lineSlippageOne!!.setLine(
                1,
                getAtPriceLabel(),
                symbol.formatter.formatValue(fData.requestOne.price),
                null,
                null
            )

            fragment.lineSlippageTwo!!.setLine(
                0,
                getString(R.string.ui_order_volume_camel_case_label),
                symbol.getVolumeWithoutDivision(
                    fragment.lineVolumeTwo!!.value,
                    Application.isSetShowVolumeInLots()
                ),
                null,
                { line ->
                    line.setLineValue(
                        0,
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeTwo!!.value,
                            Application.isSetShowVolumeInLots()
                        )
                    )
                })
            fragment.lineSlippageTwo!!.setLine(
                1,
                getString(R.string.ui_order_price_camel_case_label),
                symbol.formatter.formatValue(fData.requestTwo.price),
                null,
                null
            )
        } else {
            // Margin slippage lines are chained setLine calls: equity, margin, volume and price.
            // Without account info, only a request is sent.
            if (connection.hasAccountInfo()) {
                val accountInfo = connection.ttsAccountInfo
                if (accountInfo != null) {
                    fragment.lineSlippageOne!!.setLine(
                        0,
                        getString(R.string.ui_equity_label),
                        accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                        null,
                        null
                    ).setLine(
                        1,
                        getString(R.string.ui_margin_label),
                        accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                        null,
                        null
                    ).setLine(
                        2,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeOne?.value!!,
                            Application.isSetShowVolumeInLots()
                        ),
                        null,
                        null
                    ).setLine(
                        3,
                        getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fragment.lineOpenPriceOne?.value),
                        null,
                        null
                    )

                    fragment.lineSlippageTwo!!.setLine(
                        0,
                        getString(R.string.ui_equity_label),
                        accountInfo.formatter.formatValue(accountInfo.equity, accountInfo.currency),
                        null,
                        null
                    ).setLine(
                        1,
                        getString(R.string.ui_margin_label),
                        accountInfo.formatter.formatValue(accountInfo.margin, accountInfo.currency),
                        null,
                        null
                    ).setLine(
                        2,
                        getString(R.string.ui_order_volume_camel_case_label),
                        symbol.getVolumeWithoutDivision(
                            fragment.lineVolumeTwo?.value!!,
                            Application.isSetShowVolumeInLots()
                        ),
                        null,
                        null
                    ).setLine(
                        3,
                        getString(R.string.ui_order_price_camel_case_label),
                        symbol.formatter.formatValue(fragment.lineOpenPriceTwo?.value),
                        null,
                        null
                    )
                }
            } else connection.requestAccountInfo()
        }

        var pips1: TTDecimal?
        var pips2: TTDecimal?

        // Without an entered price the slippage defaults are based on the current tick
        var atPrice1 = fragment.lineOpenPriceOne!!.value
        // An empty or zero price falls back to the tick. A buy uses the ask and a sell uses the
        // bid when the tick has them; otherwise avgPrice is used. For example, a buy with no ask
        // in the tick uses avgPrice.
        if (TTDecimal.isEmpty(atPrice1) || atPrice1!!.compareTo(TTDecimal.ZERO) == 0)
            atPrice1 =
                if (fData.requestOne.isBuy && Tick.tickHasAskPrice(symbol.lastTick)) symbol.lastTick.ask
                else if (fData.requestOne.isSell && Tick.tickHasBidPrice(symbol.lastTick)) symbol.lastTick.bid
                else symbol.lastTick.avgPrice
        var atPrice2 = fragment.lineOpenPriceTwo!!.value
        // Same fallback for the second order, based on requestTwo's side.
        if (TTDecimal.isEmpty(atPrice2) || atPrice2!!.compareTo(TTDecimal.ZERO) == 0)
            atPrice2 =
                if (fData.requestTwo.isBuy && Tick.tickHasAskPrice(symbol.lastTick)) symbol.lastTick.ask
                else if (fData.requestTwo.isSell && Tick.tickHasBidPrice(symbol.lastTick)) symbol.lastTick.bid
                else symbol.lastTick.avgPrice

        // Pips mode. The default comes from getDefaultSlippagePips at the chosen price. When not
        // all default, the stored pips are read with that default as the fallback. The line then
        // gets zero decimals, a range from zero to the default, and a step of one.
        if (GlobalPreferenceManager.isSlippageInPips()) {
            val defaultPips1 = symbol.getDefaultSlippagePips(atPrice1!!)
            if (isDefaultSlippage) {
                pips1 = defaultPips1
            } else {
                pips1 = TTDecimal.valueOf(
                    connection.connectionSettings!!.getSlippage(
                        fragment.getPreferenceSuffix(1, symbol.id),
                        defaultPips1!!.toFloat()
                    ).value.toFloat()
                )
            }
            val defaultPips2 = symbol.getDefaultSlippagePips(atPrice2!!)
            if (isDefaultSlippage) {
                pips2 = defaultPips2
            } else {
                pips2 = TTDecimal.valueOf(
                    connection.connectionSettings!!.getSlippage(
                        fragment.getPreferenceSuffix(2, symbol.id),
                        defaultPips2!!.toFloat()
                    ).value.toFloat()
                )
            }
            // The icon button resets the line to this order's computed default pips.
            fragment.lineSlippageOne!!
                .setPrecision(0)
                .setMinMax(
                    TTDecimal.valueOf(0),
                    defaultPips1,
                    TTDecimal.ONE
                )
                .setButtonClickListener(this)
                .setIconButtonListener { fragment.lineSlippageOne!!.setValue(defaultPips1) }
                .setActivity(activity)
            fragment.lineSlippageTwo!!
                .setPrecision(0)
                .setMinMax(
                    TTDecimal.valueOf(0),
                    defaultPips2,
                    TTDecimal.ONE
                )
                .setButtonClickListener(this)
                .setIconButtonListener { fragment.lineSlippageTwo!!.setValue(defaultPips2) }
                .setActivity(activity)
        } else {
            // Percent mode. It reads the stored percent as a string with the default as fallback,
            // and shows the slippagePrecisionToShow decimals with a "%" suffix.
            val defaultPercent1 = symbol.getDefaultSlippagePercent(atPrice1)
            if (isDefaultSlippage) {
                pips1 = defaultPercent1
            } else {
                pips1 = TTDecimal(
                    connection.connectionSettings!!.getSlippagePercent(
                        fragment.getPreferenceSuffix(1, symbol.id),
                        defaultPercent1!!.toString()
                    ).value
                )
            }
            val defaultPercent2 = symbol.getDefaultSlippagePercent(atPrice2)
            if (isDefaultSlippage) {
                pips2 = defaultPercent2
            } else {
                pips2 = TTDecimal(
                    connection.connectionSettings!!.getSlippagePercent(
                        fragment.getPreferenceSuffix(2, symbol.id),
                        defaultPercent2!!.toString()
                    ).value
                )
            }
            // The percent range runs from zero to the default, with
            // Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT as the third setMinMax argument. The icon
            // button logs an event and restores the default.
            fragment.lineSlippageOne!!
                .setPrecision(symbol.slippagePrecisionToShow)
                .setMinMax(
                    TTDecimal.valueOf(0),
                    defaultPercent1,
                    Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT
                )
                .setButtonClickListener(this)
                .setActivity(activity)
                .setIconButtonListener {
                    logAnalyticsSelect("advanced_new_order_stop_slippage_control_default")
                    fragment.lineSlippageOne!!.setValue(defaultPercent1)
                }
                .setAdditionalChar("%")
                .setDigits(symbol.slippagePrecisionToShow + 4)
            fragment.lineSlippageTwo!!
                .setPrecision(symbol.slippagePrecisionToShow)
                .setMinMax(
                    TTDecimal.valueOf(0),
                    defaultPercent2,
                    Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT
                )
                .setButtonClickListener(this)
                .setActivity(activity)
                .setIconButtonListener {
                    logAnalyticsSelect("advanced_new_order_stop_slippage_control_default")
                    fragment.lineSlippageTwo!!.setValue(defaultPercent2)
                }
                .setAdditionalChar("%")
                .setDigits(symbol.slippagePrecisionToShow + 4)
        }
        // Only unchecked lines are overwritten, so a slippage the user has checked survives
        // tick-driven refreshes.
        if (isDefaultSlippageOne) {
            fragment.lineSlippageOne!!.setValue(pips1)
        }
        if (isDefaultSlippageTwo) {
            fragment.lineSlippageTwo!!.setValue(pips2)
        }
    }

    /**
     * Makes each order's radio pairs consistent and copies them into the requests. If neither
     * radio of a pair is checked, stop and buy are chosen. If both are checked, stop and buy win,
     * because limit and sell are then set as their opposites. Stop orders show the slippage line
     * and hide the visible volume line; limit orders do the reverse.
     */
    fun initTypeSideRadio() {
        if (!fragment.mLimitRadioOne!!.isChecked
            && !fragment.mStopRadioOne!!.isChecked
        ) fragment.mStopRadioOne!!.isChecked = true
        if (!fragment.mBuyRadioOne!!.isChecked
            && !fragment.mSellRadioOne!!.isChecked
        ) fragment.mBuyRadioOne!!.isChecked = true

        fragment.mLimitRadioOne!!.isChecked = !fragment.mStopRadioOne!!.isChecked
        fragment.mSellRadioOne!!.isChecked = !fragment.mBuyRadioOne!!.isChecked
        // Only STOP and LIMIT are ever assigned here. This is why isStopLimit branches elsewhere
        // are not reached from these radios.
        fData.requestOne.type = if (fragment.mStopRadioOne!!.isChecked) EOrderType.STOP else EOrderType.LIMIT
        fData.requestOne.side = if (fragment.mBuyRadioOne!!.isChecked) EOperationSide.BUY else EOperationSide.SELL

        if (!fragment.mLimitRadioTwo!!.isChecked
            && !fragment.mStopRadioTwo!!.isChecked
        ) fragment.mStopRadioTwo!!.isChecked = true
        if (!fragment.mBuyRadioTwo!!.isChecked
            && !fragment.mSellRadioTwo!!.isChecked
        ) fragment.mBuyRadioTwo!!.isChecked = true

        fragment.mLimitRadioTwo!!.isChecked = !fragment.mStopRadioTwo!!.isChecked
        fragment.mSellRadioTwo!!.isChecked = !fragment.mBuyRadioTwo!!.isChecked
        fData.requestTwo.type = if (fragment.mStopRadioTwo!!.isChecked) EOrderType.STOP else EOrderType.LIMIT
        fData.requestTwo.side = if (fragment.mBuyRadioTwo!!.isChecked) EOperationSide.BUY else EOperationSide.SELL

        fragment.lineSlippageOne!!.visibility =
            if (fragment.mStopRadioOne!!.isChecked) View.VISIBLE else View.GONE
        fragment.lineVisibleVolumeOne!!.visibility =
            if (fragment.mStopRadioOne!!.isChecked) View.GONE else View.VISIBLE
        fragment.lineSlippageTwo!!.visibility =
            if (fragment.mStopRadioTwo!!.isChecked) View.VISIBLE else View.GONE
        fragment.lineVisibleVolumeTwo!!.visibility =
            if (fragment.mStopRadioTwo!!.isChecked) View.GONE else View.VISIBLE
    }

    /**
     * Makes all eight radios clickable and focusable, then syncs them with the requests through
     * initTypeSideRadio.
     */
    private fun initControls() {
        fragment.mBuyRadioOne!!.isClickable = true
        fragment.mBuyRadioOne!!.isFocusable = true
        fragment.mSellRadioOne!!.isClickable = true
        fragment.mSellRadioOne!!.isFocusable = true
        fragment.mStopRadioOne!!.isClickable = true
        fragment.mStopRadioOne!!.isFocusable = true
        fragment.mLimitRadioOne!!.isClickable = true
        fragment.mLimitRadioOne!!.isFocusable = true

        fragment.mBuyRadioTwo!!.isClickable = true
        fragment.mBuyRadioTwo!!.isFocusable = true
        fragment.mSellRadioTwo!!.isClickable = true
        fragment.mSellRadioTwo!!.isFocusable = true
        fragment.mStopRadioTwo!!.isClickable = true
        fragment.mStopRadioTwo!!.isFocusable = true
        fragment.mLimitRadioTwo!!.isClickable = true
        fragment.mLimitRadioTwo!!.isFocusable = true

        initTypeSideRadio()
    }

    /**
     * Checks the rules in this order: the second order must be added, two limits are refused, and
     * two stops must have opposite sides. For opposite sides with one limit and one stop, a
     * selling first order must be priced above the second, and a buying one below. For example, a
     * sell at 1.2100 against a buy at 1.2000 passes, and equal prices fail. Any other combination
     * passes. A failure shows an alert and returns false.
     */
    fun isCorrectOrder(): Boolean {
        val requestOne = fData.requestOne
        val requestTwo = fData.requestTwo
        if (!fData.isAddClicked)
            showAlertDialogException(getString(R.string.ui_strategies_second_order))
        else if (requestOne.isLimit && requestTwo.isLimit)
            showAlertDialogException(getString(R.string.ui_error_oco_limit_limit_linking))
        else if (requestOne.isStop && requestTwo.isStop
            && requestOne.side === requestTwo.side
        ) showAlertDialogException(getString(R.string.ui_error_oco_stop_stop_side))
        else if ((requestOne.isBuy && requestTwo.isSell || requestOne.isSell && requestTwo.isBuy)
            && (requestOne.isLimit && requestTwo.isStop || requestOne.isStop && requestTwo.isLimit)
        ) {
            if (requestOne.isSell) {
                if (fragment.lineOpenPriceOne!!.value.compareTo(fragment.lineOpenPriceTwo!!.value) <= 0)
                    showAlertDialogException(getString(R.string.ui_error_oco_stop_limit_prices))
                else return true
            } else {
                if (fragment.lineOpenPriceOne!!.value.compareTo(fragment.lineOpenPriceTwo!!.value) >= 0)
                    showAlertDialogException(getString(R.string.ui_error_oco_stop_limit_prices))
                else return true
            }
        } else return true
        return false
    }

    /**
     * Shows a one-button error alert with an empty click listener, so closing it does nothing
     * further.
     */
    fun showAlertDialogException(message: String) {
        Alert().setOneButton()
            .setTitle(getString(R.string.ui_exception_alert_label))
            .setMessage(message)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {})
            .show(fragment.fragMgr)
    }

    /**
     * Refreshes each summary block only while it is shown. The side is colored green for buy and
     * red for sell, and the current price view is bound to the bid for a sell or the ask for a
     * buy. Both distances are recomputed at the end.
     */
    fun refreshInfoRows() {
        if (fData.symbol == null) return

        if (fragment.isFirstOrderInfoShown()) {
            val requestOne = fData.requestOne
            fragment.vb.infoOrderFirstVolumeLot.visibility =
                if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
            fragment.infoSymbolOne?.text =
                fData.symbol?.title
            fragment.infoOrderTypeOne?.text =
                requestOne.type?.getHuman(false, false, false, true)
            fragment.infoOrderSideOne?.text =
                requestOne.side?.human
            fragment.infoOrderSideOne!!
                .setTextColor(if (requestOne.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
            fragment.infoOrderVolumeOne?.text =
                fragment.lineVolumeOne!!.text
            fragment.infoOrdersPriceOne?.text =
                fData.symbol?.format(requestOne.price, true)
            if (fData.requestOne.isSell)
                fData.symbol?.setBidValueView(
                    fragment.infoOrdersCurrentPriceOne
                )
            else
                fData.symbol?.setAskValueView(
                    fragment.infoOrdersCurrentPriceOne
                )
        }
        if (fragment.isSecondOrderInfoShown()) {
            val requestTwo = fData.requestTwo
            fragment.vb.infoOrderSecondVolumeLot.visibility =
                if (Application.isSetShowVolumeInLots()) View.VISIBLE else View.GONE
            fragment.infoSymbolTwo?.text = fData.symbol?.title
            fragment.infoOrderTypeTwo?.text =
                requestTwo.type?.getHuman(false, false, false, true)
            fragment.infoOrderSideTwo?.text =
                requestTwo.side?.human
            fragment.infoOrderSideTwo!!
                .setTextColor(if (requestTwo.isBuy) TTPref.COLOR_GREEN else TTPref.COLOR_RED)
            fragment.infoOrderVolumeTwo?.text =
                fragment.lineVolumeTwo!!.text
            fragment.infoOrdersPriceTwo?.text =
                (fData.symbol!!.format(requestTwo.price, true))
            if (fData.requestTwo.isSell)
                fData.symbol?.setBidValueView(
                    fragment.infoOrdersCurrentPriceTwo
                )
            else
                fData.symbol?.setAskValueView(
                    fragment.infoOrdersCurrentPriceTwo
                )
        }

        recalcDistance()
    }

    fun recalcDistance() {
        if (fragment.isFirstOrderInfoShown())
            refreshDistance(fragment.infoOrderDistanceOne, fData.distance(fData.requestOne))
        if (fragment.isSecondOrderInfoShown())
            refreshDistance(fragment.infoOrderDistanceTwo, fData.distance(fData.requestTwo))
    }

    /**
     * Shows the distance as pips text, or an empty string without a symbol. The color is bid for a
     * positive distance, ask for a negative one, and tt2 for null or zero.
     */
    fun refreshDistance(tvDistance: TextView?, distance: TTDecimal?) {
        tvDistance?.text =
            fData.symbol?.getPipsText(distance) ?: theEmptyString
        if (tvDistance != null) {
            tvDistance.setTextColor(
                theColor(
                    if (distance != null && distance != TTDecimal.ZERO)
                        if (distance.compareTo(TTDecimal.ZERO) > 0) R.color.bid else R.color.ask
                    else R.color.tt2
                )
            )
        }
    }

    /**
     * Validates both orders with the same rules, each against its own price and visible volume
     * lines.
     */
    fun validateControls() {
        validateControls(
            fData.requestOne, fragment.lineOpenPriceOne,
            fragment.lineVisibleVolumeOne
        )
        validateControls(
            fData.requestTwo, fragment.lineOpenPriceTwo,
            fragment.lineVisibleVolumeTwo
        )
    }

    /**
     * Flags the price when the distance is zero or negative, and a missing distance counts as
     * zero, so it is flagged too. Flags the visible volume when qty is not above maxVisibleQty,
     * with nulls as zero. For example, qty 1000 with no visible quantity passes, while qty 1000
     * with 1000 visible is flagged.
     */
    private fun validateControls(
        orderRequest: TradeOrderRequest,
        lineOpenPrice: NumericLineView?,
        lineMaxVisibleVolume: NumericLineView?
    ) {
        val distance: TTDecimal = fData.distance(orderRequest) ?: TTDecimal.ZERO
        val errorPrice =
            if (distance.compareTo(TTDecimal.ZERO) <= 0) theString(R.string.msg_warning_atprice) else null
        lineOpenPrice?.setError(errorPrice)
        val qty: TTDecimal = orderRequest.qty ?: TTDecimal.ZERO
        val maxVisQty: TTDecimal =
            orderRequest.maxVisibleQty ?: TTDecimal.ZERO
        val errorVolume =
            if (qty.compareTo(maxVisQty) <= 0) theString(R.string.msg_warning_iceberg) else null
        lineMaxVisibleVolume?.setError(errorVolume)
    }

    /**
     * Rebuilds the symbol list from the tradable symbols. The selection listener is removed first
     * so setSelection below does not fire it, then reattached. Choosing an item looks the symbol
     * up by its listable id, logs it, and passes it to fData.fdno.setSymbol.
     */
    fun updateSpinner() {
        val spinner = fragment.spinner
        if (spinner != null) { // may be empty
            if (fData.symbol == null) return
            spinner.setItemSelectedListener(null)
            var listSymbols = mutableListOf<IListable>()
            val symbolsProvider =
                if (connection != null) connection!!.cd.symbolsProvider else null
            if (symbolsProvider == null) {
                return
            }
            listSymbols = symbolsProvider.getListableOfTradableSymbols(false)

            spinner.createListableAdapter(listSymbols)
            val position = spinner.getPosition(fData.symbol!!)
            if (position != spinner.selectedItemPosition) spinner.setSelection(
                position
            )
            spinner.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                override fun done(obj: Any?, id: Int) {
                    val cd = connection?.cd
                    if (cd != null) {
                        val symbol =
                            cd.symbolsProvider.getSymbolByID(
                                cd,
                                (obj as IListable).listableId
                            )
                        if (symbol != null) {
                            logAnalyticsSelect("advanced_new_order_menu_symbol_spinner", symbol.id)
                            fData.fdno.setSymbol(symbol)
                        }
                    }
                }

                override fun cancel() {}
            })
        }
    }

    /**
     * Returns the order price label, used as the price line title in the cash-account slippage
     * dialog.
     */
    private fun getAtPriceLabel(): String {
        return (getString(R.string.ui_order_price_camel_case_label))
    }
}
