/*
 * Drives the screen for exchanging several held assets into one chosen target asset. The user
 * checks source assets in one list, picks a target in a second list, and then uses a bottom slide
 * panel for partial amounts, alerts, cancel and exchange. All selection state lives in fData, and
 * fBinder owns the slide panel's adapters. Each user action first changes fData, then refreshes
 * the source adapter, the target list, the check-all box and the slide visibility, in that order.
 * Account-info events rebuild both lists, and a tick receiver refreshes totals between onResume
 * and onStop.
 */
package quamelio.terminal.app.portfolio.exchange.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.SellAllAssetsBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.exchange.all.common.AssetsForConvertAdapter
import quamelio.terminal.app.portfolio.exchange.all.common.AssetsForConvertClickListener
import quamelio.terminal.app.portfolio.exchange.all.common.AssetsToConvertAdapter
import quamelio.terminal.app.portfolio.exchange.all.common.AssetsToConvertClickListener
import quamelio.terminal.app.portfolio.exchange.all.confirmation.FDSellAllConfirm
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.alert.dialogs.list.AlertListData
import quamelio.terminal.common.alert.dialogs.sub.AlertSpinnerListItemHolder
import quamelio.terminal.common.alert.dialogs.sub.SimpleAlertListAdapter
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import kotlin.math.abs

class FragSellAllAssets : TTFragment<FDSellAllAssets, FBSellAllAssets>() {
    override fun hasOptionsMenuCompat(): Boolean = true

    /**
     * Casts the nullable backing binding on every access, so it throws if read before onCreateView
     * has set _vb.
     */
    val vb get() = _vb as SellAllAssetsBinding

    /**
     * Resting Y of the tongue view, captured once after first layout and used as the origin for
     * every drag.
     */
    private var startY = 0f
    /**
     * Resting Y of the partial-sell container, taken as the tongue's bottom edge (startY plus its
     * measured height).
     */
    private var startYb = 0f
    /**
     * Raw screen Y recorded at ACTION_DOWN; each later touch event measures its drag distance
     * against it.
     */
    private var y = 0f
    /**
     * Drag threshold in pixels from a dimension resource, read in onViewCreatedEx; the touch
     * handler uses a third of it, the full value and twice the value.
     */
    private var swipeHeight = 0f

    override fun createBinder(): FBSellAllAssets {
        return FBSellAllAssets(this)
    }

    override val fragmentType: FragmentType = FragmentType.FRAG_SELL_ALL_ASSETS

    /**
     * Does nothing without a connection. Otherwise it flips the asset's selection in fData, and
     * the refresh that follows can drop a target that no longer fits the new selection.
     */
    var listenerForConvertAssets = object : AssetsForConvertClickListener {
        override fun onAssetClick(asset: Asset, isChecked: Boolean) {
            if (connection == null) return
            fData.onAssetClick(connection!!, asset.name, isChecked)
            adapterAssetsFor.notifyDataSetChanged()
            updateAdapterAssetTo()
            refreshCheckAllState()
            updateSlideScreenState()
        }
    }

    var listenerToConvertAssets = object : AssetsToConvertClickListener {
        override fun onAssetClick(assetId: String) {
            // Choosing a target both highlights it in the list and opens the slide panel.
            fData.targetAssetId = assetId
            updateAdapterAssetTo()
            // The flag is true only while initPartialPercentCalculation runs, so the binder can
            // tell a target change apart from other recalculations.
            fData.isChangedAssetToConvert = true
            fBinder.initPartialPercentCalculation()
            fData.isChangedAssetToConvert = false
            fData.isOpen = true
            updateSlideScreenState()
        }
    }



    /**
     * Both adapters are built when the fragment object is created, from fData's live collections,
     * so later changes to those collections show up after notifyDataSetChanged.
     */
    var adapterAssetsFor: AssetsForConvertAdapter = AssetsForConvertAdapter(fData.assetsForConvert, fData.selectedAssetsConversionsListById, listenerForConvertAssets)
    /**
     * Receives whatever connection is available when the fragment is constructed.
     */
    var adapterAssetsTo = AssetsToConvertAdapter(fData.resultTargetAssetsList, connection)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = SellAllAssetsBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        adapterAssetsFor.setAssetListener(listenerForConvertAssets)
        adapterAssetsTo.setAssetListener(listenerToConvertAssets)
        // Rebuilds fData from the current assets before any list or check-all state reads it.
        fData.renewFromAssets()
        swipeHeight = getResources().getDimension(R.dimen.space_more3)

        vb.run {
            checkAll.setListener { isChecked ->
                toggleCheckedAllState(isChecked)
            }
            refreshCheckAllState()
            rvExchangeAssetsFrom.adapter = adapterAssetsFor
            rvExchangeAssetsFrom.layoutManager = LinearLayoutManager(context)

            rvExchangeTargetAssets.adapter = adapterAssetsTo
            // Landscape stacks target assets vertically; portrait scrolls them horizontally.
            rvExchangeTargetAssets.layoutManager = LinearLayoutManager(context, if (FxAppHelper.isLandscape()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)

            // Posted so the tongue has been laid out and measured. The zero check keeps the first
            // resting position even though drags later move the view.
            tongueContainer.post {
                if (startY == 0f) {
                    startY = tongueContainer.y
                    startYb = startY + tongueContainer.measuredHeight
                }
            }
            // The partial panel starts hidden; updateSlideScreenState shows it only when
            // fData.isOpen is true.
            containerSellPartially.setVisibility(View.GONE)
            updateTouchListeners()
            slide.rvAssetsFromPartiallyChange.adapter = fBinder.adapterAssetsForConvert
            slide.rvAssetsFromPartiallyChange.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            slide.rvAlerts.adapter = fBinder.adapterAlertAssets
            slide.rvAlerts.layoutManager = LinearLayoutManager(context)
            slide.rvAlerts.isNestedScrollingEnabled = false

            slide.clAssetTo.setOnSafeClickListener {
                showSymbolDialog()
            }
            slide.btnCancel.setOnSafeClickListener {
                // Closes the slide on the registered FRAG_SELL_ALL_ASSETS instance from
                // FragmentProvider rather than through this.
                val fragSellAllAssets = FragmentProvider.getFragment(FragmentType.FRAG_SELL_ALL_ASSETS) as FragSellAllAssets
                fragSellAllAssets.fData.isOpen = false
                fragSellAllAssets.updateSlideScreenState()
            }

            slide.btnExchange.setOnSafeClickListener {
                logAnalyticsSelect("portfolio_menu_confirm_assets")
                // Totals are recomputed first so the confirmation screen sees current amounts.
                fData.updateTotals()
                val sellAssets = connection?.getData (FragmentType.FRAG_SELL_ASSETS_CONFIRM) as FDSellAllConfirm?
                sellAssets?.let {
                    // The confirm screen's alerts are rebuilt from scratch: two fixed warnings,
                    // then this screen's valid alerts. If no confirm data exists, the confirm
                    // fragment is still activated.
                    sellAssets.alertsList.clear()
                    sellAssets.alertsList.add(getString(R.string.msg_asset_exchange_warning))
                    sellAssets.alertsList.add(getString(R.string.msg_asset_amount_may_be_reduced_due_to_volume_step))
                    sellAssets.alertsList.addAll(fData.getValidAlertsList())
                }
                TTerminal.instance?.activateFragment(FragmentType.FRAG_SELL_ASSETS_CONFIRM, !FxAppHelper.isTablet())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered in onStop, so list rebuilds happen only while the
        // fragment is started.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            fData.updateAssetsForAndToConvert()
            refreshAssetsAdapters()
            fBinder.update()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
            fData.updateAssetsForAndToConvert()
            fBinder.update()
            refreshAssetsAdapters()
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.title = theString(R.string.ui_exchange_title)
        refreshAssetsAdapters()
        updateTouchListeners()
        connection?.registerTickReceiver(tickReceiver, true)
        connection?.cd?.tickDispatch?.updateSubscription()
        // Pushes the stored percent to the slider only when it differs, so the slider is not reset
        // to the value it already shows.
        if (vb.slide.sellPartiallyValue.value != fData.partialPercentValue) {
            vb.slide.sellPartiallyValue.value = fData.partialPercentValue
        }
    }

    /**
     * Runs on ticks only while registered (onResume to onStop) and only when isCorrectData passes.
     * It passes false so a target missing from the list is kept instead of cleared.
     */
    private val tickReceiver = UpdateByTicksReceiver(39, object : UpdateByTicksRunnable() {
        override fun run() {
            if (isCorrectData()) {
                fData.updateTotals()
                updateAdapterAssetTo(false)
                fBinder.slideUpdate()
            }
        }
    })

    /**
     * Back navigation always returns to the portfolio fragment.
     */
    override fun onBackPressed(): Boolean {
        return activateFragment(FragmentType.FRAG_PORTFOLIO, true)
    }

    override fun onStop() {
        super.onStop()
        connection?.registerTickReceiver(tickReceiver, false)
        if (handlerMgr4Frag != null) {
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
            handlerMgr4Frag!!.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED, false)
        }
    }

    /**
     * Handles a tap on the check-all box. With nothing selected, every source asset is selected.
     * With a selection, the result depends on how many selected conversions are valid. Example: 5
     * sources, 3 selected, 2 of them valid, isChecked false: sum 2 matches neither 5 nor 3, so
     * only the invalid one is removed. On the next tap sum 2 equals the 2 still selected, so
     * everything is cleared.
     */
    private fun toggleCheckedAllState(isChecked: Boolean) {
        if (connection == null) return
        val hasAnySelected = fData.selectedAssetsConversionsListById.isEmpty().not()
        if (hasAnySelected) {
            // Counts only the selected conversions whose hasValid is true.
            val sum = fData.selectedAssetsConversionsListById.values.count { el -> el.hasValid }
            // Unchecking with a partially valid selection drops only the invalid conversions
            if (isChecked || sum == fData.assetsForConvert.size || sum == fData.selectedAssetsConversionsListById.size) {
                fData.assetsForConvert.keys.forEach { key ->
                    fData.onAssetClick(connection!!, key, false)
                }
            } else {
                fData.selectedAssetsConversionsListById.values.filterNot { it.hasValid }.forEach { trasfer ->
                    fData.onAssetClick(connection!!, trasfer.fromCurrencyId, false)
                }
            }
        } else {
            fData.assetsForConvert.keys.forEach { key ->
                fData.onAssetClick(connection!!, key, true)
            }
        }
        // The UI refresh runs after every branch. Adapter refreshes are skipped when the fragment
        // is detached, but the slide state is still updated.
        refreshCheckAllState()
        if (isAdded) {
            adapterAssetsFor.notifyDataSetChanged()
            updateAdapterAssetTo()
        }
        updateSlideScreenState()
    }

    /**
     * Maps the selection to the tri-state box: 0 when nothing is selected, 1 when every source
     * asset is selected, -1 for a partial selection.
     */
    fun refreshCheckAllState() {
        if (isAdded) {
            vb.checkAll.state = when {
                fData.selectedAssetsConversionsListById.isEmpty() -> 0
                fData.selectedAssetsConversionsListById.size == fData.assetsForConvert.size -> 1
                else -> -1
            }
        }
        // Runs even when the fragment is not added, so vb must already be set.
        vb.tvCountSelectedItems.text = adapterAssetsFor.checkedOfAllText
    }

    /**
     * Full refresh used on resume and on account events; it keeps the current target instead of
     * validating it.
     */
    fun refreshAssetsAdapters() {
        refreshCheckAllState()
        adapterAssetsFor.notifyDataSetChanged()
        updateAdapterAssetTo(false)
        updateSlideScreenState()
    }

    /**
     * With resetTarget true, a target that is no longer among the suitable targets is cleared.
     * That null then closes the slide inside updateInfoAboutAssets.
     */
    private fun updateAdapterAssetTo(resetTarget: Boolean = true) {
        if (fData.targetAssetId != null && resetTarget) {
            if (!fData.resultTargetAssetsList.containsKey(fData.targetAssetId)) fData.targetAssetId = null
        }

        setAssetToConvert(fData.targetAssetId)
        updateInfoAboutAssets()
    }

    fun updateInfoAboutAssets() {
        // With no suitable targets, the list is swapped for an info panel. Its message is an error
        // when some sources are checked, and a prompt when none are.
        if (fData.resultTargetAssetsList.isEmpty()) {
            vb.run {
                clSelectedAssetsInfo.setVisibility(View.VISIBLE)
                rvExchangeTargetAssets.setVisibility(View.INVISIBLE)

                if (adapterAssetsFor.hasChecked()) {
                    ivArrowDown.setBackgroundResource(R.drawable.ic_x_circle)
                    tvSelectedAssetsInfo.text = getString(R.string.msg_no_suitable_target_assets_for_all_selected)
                    tvSelectedAssetsInfo.setTextColor(theColor(R.color.color_no_assets_for_convert))
                } else {
                    ivArrowDown.setBackgroundResource(R.drawable.ic_arrow_down_white)
                    tvSelectedAssetsInfo.text = getString(R.string.ui_select_assets_to_exchange)
                    tvSelectedAssetsInfo.setTextColor(theColor(R.color.tt2))
                }
            }
        } else {
            vb.clSelectedAssetsInfo.setVisibility(View.INVISIBLE)
            vb.rvExchangeTargetAssets.setVisibility(View.VISIBLE)
        }

        // A missing target always forces the slide closed and shrinks the bottom margin to 8dp.
        if (fData.targetAssetId == null) {
            fData.isOpen = false
            updateSlideScreenState()
            setBottomMargins(false)
        }
    }

    /**
     * Tablets get no drag gesture. On phones the tongue and the open button share one listener
     * that moves both panels with the finger.
     */
    fun updateTouchListeners() {
        if (FxAppHelper.isTablet()) return
        val onTouch = View.OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Offset is zero at touch-down because y is the current rawY.
                    y = event.rawY
                    vb.tongueContainer.setY(startY - y + event.rawY)
                    vb.sellAllPartiallyContainer.setY(startYb - y + event.rawY)
                    vb.back.setMinimumHeight(abs(y - event.rawY).toInt())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE, MotionEvent.ACTION_POINTER_UP -> {
                    vb.tongueContainer.setY(startY)
                    vb.sellAllPartiallyContainer.setY(startYb)
                    vb.back.setMinimumHeight(0)
                    // Delta is y minus rawY, positive for an upward drag. With a swipeHeight of
                    // 60px, moving 15px counts as a tap and toggles the panel, 40px up changes
                    // nothing, and 70px up opens it.
                    if (abs(y - event.rawY) < swipeHeight / 3) {
                        fData.toggleOpen()
                        updateSlideScreenState()
                    } else {
                        if (y - event.rawY > swipeHeight) {
                            fData.isOpen = true
                            updateSlideScreenState()
                        }
                        if (y - event.rawY < -swipeHeight) {
                            fData.isOpen = false
                            updateSlideScreenState()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // A drag past twice swipeHeight ends the gesture early: the views snap back,
                    // the panel opens on an upward drag and closes on a downward one, and fresh
                    // listeners are attached.
                    if (y - event.rawY > swipeHeight * 2 || y - event.rawY < -swipeHeight * 2) {
                        vb.tongueContainer.setOnTouchListener(null)
                        vb.buttonOpen.setOnTouchListener(null)
                        vb.tongueContainer.setY(startY)
                        vb.sellAllPartiallyContainer.setY(startYb)
                        vb.back.setMinimumHeight(0)
                        fData.isOpen = y - event.rawY > 0
                        updateTouchListeners()
                        updateSlideScreenState()
                    } else {
                        vb.tongueContainer.setY(startY - y + event.rawY)
                        vb.sellAllPartiallyContainer.setY(startYb - y + event.rawY)
                        vb.back.setMinimumHeight(abs(y - event.rawY).toInt())
                    }
                }
                else -> return@OnTouchListener false
            }
            true
        }
        vb.tongueContainer.setOnTouchListener(onTouch)
        vb.buttonOpen.setOnTouchListener(onTouch)
    }

    /**
     * The slide is shown only when a target is set, at least one source is selected and the target
     * is still among the suitable targets.
     */
    fun updateSlideScreenState() {
        val show = if (fData.targetAssetId == null) false
        else if (fData.selectedAssetsConversionsListById.isEmpty() || !fData.resultTargetAssetsList.containsKey(fData.targetAssetId!!)) false
        else true

        vb.sellAllSlideScreen.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
        // A hidden slide can never stay open, so isOpen is forced false before the open branch is
        // checked.
        if (!show) fData.isOpen = false
        if (fData.isOpen) {
            vb.containerSellPartially.setVisibility(View.VISIBLE)
            vb.disableView.setVisibility(View.VISIBLE)
            // Panel contents are refreshed only while it is open.
            fBinder.slideUpdate()
        } else {
            vb.containerSellPartially.setVisibility(View.GONE)
            vb.disableView.setVisibility(View.GONE)
        }
        setBottomMargins(show)
    }

    fun setAssetToConvert(targetAssetId: String?) {
        adapterAssetsTo.selectedTargetAssetId = targetAssetId
        adapterAssetsTo.notifyDataSetChanged()
        // Scrolls the target list so the selected asset is in view.
        vb.rvExchangeTargetAssets.scrollToPosition(adapterAssetsTo.getItemPosition(targetAssetId))
    }

    fun setBottomMargins(isMarginNeeded: Boolean) {
        val ssLayout = vb.clAssetFromList
        val rvTargetAssets = vb.rvExchangeTargetAssets
        // A 48dp bottom margin leaves room for the visible slide; otherwise it is 8dp.
        val bottomMargin = (if (isMarginNeeded) 48 else 8).dp

        val rvAssetLayoutParams = ssLayout.layoutParams as ConstraintLayout.LayoutParams
        // Margins are rewritten only when the bottom value changes. The target list's margin is
        // also changed in landscape, where that list sits at the side.
        if (rvAssetLayoutParams.bottomMargin != bottomMargin) {
            rvAssetLayoutParams.setMargins(0, 16.dp, 0, bottomMargin)
            if (FxAppHelper.isLandscape()) {
                val rvTargetAssetsLayoutParams = rvTargetAssets.layoutParams as ConstraintLayout.LayoutParams
                rvTargetAssetsLayoutParams.setMargins(0, 0, 0, bottomMargin)
            }
        }
        ssLayout.invalidate()
    }

    /**
     * True when the fragment is attached or is inside a layout pass.
     */
    val isInflated: Boolean get() {
        return isInLayout || isAdded
    }

    /**
     * Builds dialog items in the order of resultTargetAssetsList keys; any key missing from the
     * connection's ttAssets is skipped.
     */
    fun getTargetCurrenciesList(): ArrayList<IListable> {
        val currenciesList = ArrayList<IListable>()
        for (asset in fData.resultTargetAssetsList.keys) {
            connection?.let {
                connection?.cd?.ttAssets?.get(asset)?.let {
                    currenciesList.add(it)
                }
            }
        }
        return currenciesList
    }

    fun showSymbolDialog() {
        if (fragMgr == null) return

        // indexOf gives -1 when the target is null or not among the keys.
        var selectPos = fData.resultTargetAssetsList.keys.indexOf(fData.targetAssetId)
        val alertsAdapter = SimpleAlertListAdapter(getTargetCurrenciesList(), selectPos, true, true, true)
        val aList = AlertList<IListable, AlertSpinnerListItemHolder>()
                .setTypeButton(AlertListData.TYPE_NO_BUTTON)
                .setTitle(theString(R.string.ui_currency_label))
                .setPosition(selectPos)
                .setShouldRestoreAlert(false)
                .setAdapter(alertsAdapter)
                .setListener( object : AlertList.OnListItemClickListener<IListable> {
                    // The chosen item's listableTitle becomes both the label text and the exchange
                    // target in fData, and then the binder recalculates and refreshes ticks.
                    override fun done(item: IListable, position: Int) {
                        selectPos = position
                        vb.slide.tvExchangeTargetAsset.text = item.listableTitle
                        fData.setExchangeTargetAsset(item.listableTitle)
                        fBinder.update()
                        fBinder.updateTicks()
                    }

                    override fun cancel() {
                    }
                })
        aList.show(fragMgr)
    }

    override fun initHolder(view: View) {}
}
