/*
 * Drives the window that converts held assets into one target asset, optionally for only part of
 * each holding. update recomputes the target and conversion sets in fData, rewires the percent
 * input and refreshes. slideUpdate runs only when fData.isCorrectData holds; it recalculates, then
 * refreshes the asset adapter, the approximate total and the warnings, in that order.
 * partialPercentValue is the percent applied, and partialPercentValueCustom remembers the user's
 * own value for when partial mode is turned back on. View updates are skipped while the fragment
 * is not inflated, but the adapters still receive data.
 */
package quamelio.terminal.app.portfolio.exchange.all

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CompoundButton

import quamelio.terminal.app.portfolio.exchange.all.common.AssetsForConvertSlideAdapter
import quamelio.terminal.app.portfolio.exchange.all.common.WarningsAdapter
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.NumericTextView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.appendColored
import quamelio.terminal5.helper.debugErr

class FBSellAllAssets(windowParent: FragSellAllAssets) :
    WindowBinder<FragSellAllAssets, FDSellAllAssets>(windowParent),
    NumericTextView.ButtonClickListener {

    /**
     * Both adapters are created at construction, and the first needs a non-null connection at that
     * point.
     */
    var adapterAssetsForConvert: AssetsForConvertSlideAdapter
    var adapterAlertAssets: WarningsAdapter

    init {
        adapterAssetsForConvert = AssetsForConvertSlideAdapter(connection!!)
        adapterAlertAssets = WarningsAdapter()
    }

    override fun update() {
        fData.setExchangeTargetAsset(fData.targetAssetId)
        fData.updateAssetsForAndToConvert()
        fragment.setAssetToConvert(fData.targetAssetId)
        initPartialPercentCalculation()

        // Cleared after initPartialPercentCalculation has read it, so later rewiring uses the
        // stored percent instead of 100.
        fData.isChangedAssetToConvert = false
        slideUpdate()
    }

    override fun init(savedInstanceState: Bundle?) {
        debugErr("${fragment.isInflated}")
        if (fragment.isInflated) {
            initPartialPercentCalculation()
        }
    }

    /**
     * Sets up a whole-number percent input bounded by fData's min and max with a step of one. It
     * starts at 100 right after the asset changed, and otherwise at the stored percent.
     */
    fun initPartialPercentCalculation(){
        if (fragment.isInflated) {
            fragment.vb.run {
                slide.sellPartiallyValue
                    .setButtonClickListener(this@FBSellAllAssets)
                    .setActivity(activity)
                    .setAdditionalChar("%")
                    .setPrecision(0)
                    .setMinMax(fData.partialPercentMinValue, fData.partialPercentMaxValue, TTDecimal.ONE)
                    .setValue(if (fData.isChangedAssetToConvert) TTDecimal.HUNDRED else fData.partialPercentValue)
                    .setOnRefreshListener {
                        val value = fragment.vb.slide.sellPartiallyValue.value
                        // A zero entry applies 100 and keeps the earlier custom value. For
                        // example, entering 0 after 40 applies 100 and keeps 40 for later.
                        if(value != TTDecimal.ZERO){
                            fData.partialPercentValue = value
                            fData.partialPercentValueCustom = value
                        }else{
                            fData.partialPercentValue = TTDecimal.HUNDRED
                        }
                        slideUpdate()
                    }
                    .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                        if(isChecked){
                            fData.partialPercentValue = fData.partialPercentValueCustom
                        }else{
                            fData.partialPercentValueCustom = fragment.vb.slide.sellPartiallyValue.value ?: fData.partialPercentValue
                            fData.partialPercentValue = TTDecimal.HUNDRED
                        }
                        // Sets the field only when it differs from the applied percent.
                        if(fragment.vb.slide.sellPartiallyValue.value != fData.partialPercentValue)
                            fragment.vb.slide.sellPartiallyValue.setValue(fData.partialPercentValue)
                        slideUpdate()
                    }
            }
        }
    }

    fun slideUpdate() {
        if (fData.isCorrectData()) {
            fData.slideUpdateData()
            slideUpdateAssetAdapter()
            slideUpdateTotals()
            slideUpdateWarningAdapter()
        }
    }

    fun slideUpdateTotals() {
        val approximateTotal = fData.slideUpdateTotals()
        // Totals above 10000 use Formatters.get(1); others use the target currency's formatter,
        // looked up with "" when there is no target. So 12500 takes the first path and 950 the
        // second.
        val ttFormat: NumericFormatter = if (approximateTotal > TTDecimal.valueOf(10000.0)) Formatters.get(1)
        else connection!!.cd.currencies[fData.targetAssetId ?: ""].formatter

        val totalStr: SpannableStringBuilder = ttFormat.formatMathHistory(approximateTotal)
            .appendColored(fData.targetAssetId)

        if (fragment.isInflated) {
            fragment.vb.run {
                // Exchange is disabled while the approximate total is zero.
                slide.btnExchange.isEnabled = approximateTotal != TTDecimal.ZERO
                slide.tvApproximateTotal.text = totalStr
            }
        }
    }

    fun slideUpdateAssetAdapter() {
        // Falls back to the app connection, and returns without updating anything if there is
        // neither.
        val connection =  connection ?: MultiConnectionManager.getAppConnection() ?: return
        adapterAssetsForConvert.updateData(fData.getToTargetAssetConversionsMap(), fData.partialPercentValue, fData.targetAssetId ?: "", connection)

        if (fragment.isInflated) {
            fragment.vb.run {
                slide.tvExchangeTargetAsset.text = fData.targetAssetId
                connection.cda.logoManager.setLogoBitmap(fData.targetAssetId, slide.ivSymbol)
            }
        }
    }

    fun slideUpdateWarningAdapter() {
        // Rebuilt from scratch: valid alerts first, then invalid ones. The info block is hidden
        // when the list is empty, and the adapter is notified even when the view is not inflated.
        adapterAlertAssets.alerts.clear()
        adapterAlertAssets.alerts.addAll(fData.getValidAlertsList())
        adapterAlertAssets.alerts.addAll(fData.getNotValidAlertsList())

        if (fragment.isInflated) {
            fragment.vb.run {
                slide.clAssetsInfo.visibility =
                    if (adapterAlertAssets.alerts.isEmpty()) View.GONE else View.VISIBLE
            }
        }

        adapterAlertAssets.notifyDataSetChanged()
    }

    /**
     * Only requests a snapshot; the slide is not refreshed here.
     */
    fun updateTicks() {
        fData.requestTicksSnapshot()
    }

    /**
     * The step buttons add no behaviour; the binder reacts only through the refresh and
     * checked-change listeners.
     */
    override fun inc() {}

    override fun dec() {
        // Do nothing
    }
}
