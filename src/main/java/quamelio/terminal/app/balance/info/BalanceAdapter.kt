/*
 * Feeds a RecyclerView that shows a balance screen from the flat `list` of BalanceItem rows, with
 * one view holder per item type: title rows, a sortable column header, account details for cash or
 * gross accounts, a balance summary and one row per asset. The owning FragBalance supplies the
 * connection, the sort state and the chart type. Header clicks call its updateSort, and the two
 * spinners in the title row write the new currency or chart type into fData and ask fBinder to
 * rebuild the list. Title binding recomputes the shared `sum` total, and the clipboard export
 * reuses it, so an export carries the total from the most recent title bind. Long presses on most
 * rows copy the whole list as text unless security protection is switched on.
 */
package quamelio.terminal.app.balance.info

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import java.util.Date
import java.util.Locale

import kotlin.math.abs

import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.AssetSpinner
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.recent.ComplexAssetListener
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.setSymbolImages

/**
 * Adapter bound to one FragBalance for its whole life. Every holder reads connection, fData and
 * fBinder from that fragment at bind time, so changes made there show up on the next bind.
 */
class BalanceAdapter(private val ttFragment: FragBalance) : RecyclerView.Adapter<BalanceAdapter.DataHolder>() {
    /**
     * Public and changed directly by callers. The adapter calls notifyDataSetChanged only in
     * clearCrossRates, so whoever edits the list must notify it.
     */
    val list = ArrayList<BalanceItem>()
    private val values: Map<String, Double> = HashMap()

    /**
     * Currency code for the converted columns, the header captions and the title total. It stays
     * empty until a caller assigns it.
     */
    var currency = ""
    /**
     * Written only by TitleHolder binding and read by copy(). An export made before any title row
     * with an amount view has been bound therefore carries zero.
     */
    private var sum = TTDecimal.ZERO

    init {
        // SubTitleHolder is an inner class, so it can only be built once the adapter exists. The
        // `!!` throws if the fragment's subTitle view is still null when the adapter is created.
        ttFragment.holder = SubTitleHolder(ttFragment.subTitle!!)
    }

    /**
     * Builds a fenced block: "```" and a newline, then each item's own clipboard text (given the
     * fragment, currency and current sum), then a closing fence, the date label, a tab and the
     * current date and time. It logs the analytics event before placing the text on the clipboard
     * with the copy-balance toast.
     */
    private fun copy() {
        val str = StringBuilder()
        str.append("```\n")
        for (item in list) {
            str.append(item.getStringToClipboard(ttFragment, currency, sum))
        }
        str.append("\n```\n").append(theString(R.string.ui_date_label)).append("\t")
                .append(DateTimeManager.makeDateTimeString(Date(), false, false))
        logAnalyticsSelect("balance_to_clip")
        FxAppHelper.copyToClipboard(str.toString(), R.string.ui_copy_balance_toast)
    }

    /**
     * Copies only when the protection flag is exactly false, so a null value also blocks copying.
     * Returning false reports the long press as not consumed.
     */
    private val copyListener = View.OnLongClickListener {
        if (SecurityGlobalPreferenceManager.isSecurityProtection.value == false) {
            copy()
        }
        false
    }

    /**
     * Each item type maps to its own layout, and three types share TitleHolder with different
     * layouts, which is why TitleHolder treats every view as optional. Unknown types, including
     * the -1 from getItemViewType, fall back to the plain title layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
        when (viewType) {
            BalanceItem.TYPE_TITLE -> return TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_title, parent, false))
            BalanceItem.TYPE_SUB_TITLE -> return SubTitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_sub_title, parent, false))
            BalanceItem.TYPE_ACCOUNT_CASH -> return AccountCashHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_account_cash, parent, false))
            BalanceItem.TYPE_ACCOUNT_GROSS -> return AccountGrossHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_account_gross, parent, false))
            BalanceItem.TYPE_BALANCE -> return BalanceHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_summary, parent, false))
            BalanceItem.TYPE_ASSET -> return AssetHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_asset, parent, false))
            BalanceItem.TYPE_TITLE_TEXT -> return TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_title_text, parent, false))
            BalanceItem.TYPE_TITLE_ASSET -> return TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_title_asset, parent, false))
            else -> return TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.balance_title, parent, false))
        }
    }

    /**
     * Positions outside the list give -1, which onCreateViewHolder sends to its default title
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position in 0 until list.size) getItem(position)!!.type
        else -1
    }

    /**
     * A null item (position out of range) leaves the holder unbound. `context!!` throws if the
     * fragment has no context, for example while detached.
     */
    override fun onBindViewHolder(holder: DataHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.setData(it, ttFragment.context!!)
            // Exact class comparison, not `is`. For the header row, click listeners are attached
            // again on every bind, and only then is the fragment asked to refresh its holder.
            if (holder.javaClass == SubTitleHolder::class.java) {
                (holder as SubTitleHolder).setListener()
                ttFragment.updateHolder()
            }
        }
    }

    /**
     * Bounds-checked lookup: returns null instead of throwing for a negative position or one at or
     * past size.
     */
    private fun getItem(position: Int): BalanceItem? {
        return if (position in 0 until list.size) list[position] else null
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Linear scan that returns the first item of the given type, or null when none exists. With
     * duplicates, later items of the same type are never returned.
     */
    operator fun get(type: Int): BalanceItem? {
        for (item in list) {
            if (item.type == type) {
                return item
            }
        }
        return null
    }

    /**
     * Drops every item's cached cross rate, then refreshes all rows so the converted columns and
     * the title total are bound again.
     */
    fun clearCrossRates() {
        for (item in list) item.clearCrossRate()
        notifyDataSetChanged()
    }

    /**
     * Ignores ttFragment.connection and returns whatever MultiConnectionManager.appOrAnyConnection
     * holds, which may be null.
     */
    fun connectionO(): ConnectionObject? {
        return MultiConnectionManager.appOrAnyConnection
    }

    /**
     * Header row of sortable columns. item.sort selects the active column by its absolute value
     * and the sort direction by its sign.
     */
    inner class SubTitleHolder(itemView: View) : DataHolder(itemView) {
        /**
         * Shows at most one arrow, on the column whose type equals abs(sort). The three
         * converted-column captions get ", " plus the current currency appended, for example the
         * volume label followed by ", USD".
         */
        override fun setData(item: BalanceItem, context: Context) {
            change(icName, FDBalance.TYPE_NAME, item.sort)
            change(icVolume, FDBalance.TYPE_VOLUME, item.sort)
            change(icLocked, FDBalance.TYPE_LOCKED, item.sort)
            change(icAvailable, FDBalance.TYPE_AVAILABLE, item.sort)
            change(icVolumeCur, FDBalance.TYPE_VOLUME_CUR, item.sort)
            change(icLockedCur, FDBalance.TYPE_LOCKED_CUR, item.sort)
            change(icAvailableCur, FDBalance.TYPE_AVAILABLE_CUR, item.sort)
            blockVolumeCurText.text = context.getString(R.string.ui_volume) + ", " + currency
            blockLockedCurText.text = context.getString(R.string.ui_asset_locked) + ", " + currency
            blockAvailableCurText.text = context.getString(R.string.ui_asset_available) + ", " + currency
        }

        /**
         * A positive sort equal to the type shows the drop-down arrow, and the negated value shows
         * the drop-up arrow. Every other column's icon becomes INVISIBLE rather than GONE, so the
         * header layout keeps its widths.
         */
        private fun change(view: ImageView, type: Int, sort: Int) {
            if (type == abs(sort)) {
                view.visibility = View.VISIBLE
                view.setImageResource(
                    if (sort > 0) R.drawable.ic_arrow_drop_down
                    else R.drawable.ic_arrow_drop_up
                )
            } else view.visibility = View.INVISIBLE
        }

        /**
         * Called from onBindViewHolder on each bind. Every call replaces the previous listener on
         * the seven blocks, so listeners never pile up.
         */
        fun setListener() {
            updateClickListener(blockName, FDBalance.TYPE_NAME)
            updateClickListener(blockAvailable, FDBalance.TYPE_AVAILABLE)
            updateClickListener(blockVolume, FDBalance.TYPE_VOLUME)
            updateClickListener(blockLocked, FDBalance.TYPE_LOCKED)
            updateClickListener(blockVolumeCur, FDBalance.TYPE_VOLUME_CUR)
            updateClickListener(blockLockedCur, FDBalance.TYPE_LOCKED_CUR)
            updateClickListener(blockAvailableCur, FDBalance.TYPE_AVAILABLE_CUR)
        }

        /**
         * The block only reports which column type was tapped. How the sort value changes in
         * response is decided by the fragment's updateSort.
         */
        private fun updateClickListener(block: View, type: Int) {
            block.setOnSafeClickListener {
                ttFragment.updateSort(type)
            }
        }

        /**
         * Property initializers run in the constructor, before setData or setListener can be
         * called, so declaring these after the methods is harmless.
         */
        private val blockName = itemView.findViewById<View>(R.id.name_block)
        private val blockVolume = itemView.findViewById<View>(R.id.volume_block)
        private val blockLocked = itemView.findViewById<View>(R.id.locked_block)
        private val blockAvailable = itemView.findViewById<View>(R.id.available_block)
        private val blockVolumeCur = itemView.findViewById<View>(R.id.volume_cur_block)
        private val blockLockedCur = itemView.findViewById<View>(R.id.locked_cur_block)
        private val blockAvailableCur = itemView.findViewById<View>(R.id.available_cur_block)
        private val blockVolumeCurText = itemView.findViewById<TextView>(R.id.asset_volume_cur)
        private val blockLockedCurText = itemView.findViewById<TextView>(R.id.asset_locked_cur)
        private val blockAvailableCurText = itemView.findViewById<TextView>(R.id.asset_available_cur)
        private val icName = itemView.findViewById<ImageView>(R.id.name_ic)
        private val icVolume = itemView.findViewById<ImageView>(R.id.volume_ic)
        private val icLocked = itemView.findViewById<ImageView>(R.id.locked_ic)
        private val icAvailable = itemView.findViewById<ImageView>(R.id.available_ic)
        private val icVolumeCur = itemView.findViewById<ImageView>(R.id.volume_cur_ic)
        private val icLockedCur = itemView.findViewById<ImageView>(R.id.locked_cur_ic)
        private val icAvailableCur = itemView.findViewById<ImageView>(R.id.volume_available_ic)
    }

    /**
     * Shared by three layouts, so every view is nullable. Only a layout that has an amount view
     * computes the total, sets up the spinners and attaches the copy long-press.
     */
    private inner class TitleHolder(itemView: View) : DataHolder(itemView) {
        override fun setData(item: BalanceItem, context: Context) {
            title?.text = item.title
            // The action button is shown only when the item has an action. Its icon is replaced
            // only when actionIconResId is set, and isEnabled is applied whether or not the button
            // is visible.
            if (item.action != null) {
                action?.setOnClickListener { view ->
                    item.action?.invoke()
                }
                if (item.actionIconResId != null) {
                    action?.setImageResource(item.actionIconResId!!)
                }
                action?.visibility = View.VISIBLE
            } else {
                action?.visibility = View.GONE
            }
            action?.isEnabled = item.actionIsEnabled

            // Recomputes the shared sum over all asset rows in the list, adding each row's value
            // converted to `currency` for the current chartType: volume for total, locked for
            // locked, available for available. Null conversions are skipped. For example, assets
            // converting to 10 and 5 plus one with no rate give 15. A chartType matching none of
            // the three branches leaves the sum at zero.
            amount?.let { amount ->
                sum = TTDecimal.ZERO
                // FIXME: move with logic to FDBalance?
                for (item in list) {
                    if (item.type == BalanceItem.TYPE_ASSET) {
                        when (ttFragment.fData.chartType) {
                            FDBalance.TYPE_CHART_TOTAL -> item.getVolCurrency(currency)?.let {
                                sum = sum.add(it)
                            }
                            FDBalance.TYPE_CHART_LOCKED -> {
                                item.getLocCurrency(currency)?.let {
                                    sum = sum.add(it)
                                }
                            }
                            FDBalance.TYPE_CHART_AVAILABLE -> item.getAvlCurrency(currency)?.let {
                                sum = sum.add(it)
                            }
                        }
                    }
                }

                // With no connection the sum is already updated, but the amount text, spinners and
                // long-press listeners are left untouched.
                val connection = ttFragment.connection ?: return

                amount.text = Formatters.getByCurrency(connection.cd, currency).formatValue(sum, null)
                // Each builder step returns a nullable value, so setup stops at the first null.
                // The `!!` throws when `currency` is not a key of the connection's asset map, an
                // empty currency included. A pick saves the currency to the store, sets
                // fData.currency, rebuilds the list and finally writes the connection's
                // balanceCurrency setting.
                spinner?.let { spinner ->
                    val spinner1 = spinner.setItemSelectedListener(object : ComplexAssetListener {
                        override fun done(assetItem: IListable) {
                            val newCurrency = assetItem.listableId
                            ttFragment.fBinder.saveSelectedCurrencyToStore(newCurrency)
                            ttFragment.fData.currency = newCurrency
                            ttFragment.fBinder.updateList()
                            connection.connectionSettings.balanceCurrency.value = newCurrency
                        }
                    })
                    if (spinner1 != null) {
                        val val1 = spinner1.setSelected(connection.cd.ttAssets[currency]!!)
                        if (val1 != null) {
                            val val2 = val1.setConnectionObject(connection)
                            if (val2 != null) {
                                val2.setManager(ttFragment.childFragmentManager)
                            }
                        }
                    }
                }
                // The three entries are in the order total, locked, available. The selected
                // position is stored directly as chartType and chartType is passed back as the
                // selection, so the FDBalance chart-type constants must equal these positions. The
                // compact labels drop ":" from the locked label, while the dialog list uses the
                // plain locked string.
                spinnerType?.let {
                    it.setManager(ttFragment.childFragmentManager)
                    it.setPrompt(context.getString(R.string.ui_choose_type))
                    it.createSimpleAdapter(arrayOf(context.getString(R.string.ui_total), context
                            .getString(R.string.ui_asset_locked_label).replace(":", ""),
                            context.getString(R.string.ui_asset_available)))
                    it.setListAlertShown(arrayOf(context.getString(R.string.ui_total),
                            context.getString(R.string.ui_asset_locked),
                            context.getString(R.string.ui_asset_available)))
                    it.setSelection(ttFragment.fData.chartType)
                    it.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                        override fun done(item: Any?, position: Int) {
                            ttFragment.fData.chartType = position
                            ttFragment.fBinder.updateList()
                        }

                        override fun cancel() {}
                    })
                }
                // Long-press copy is attached to the amount and title views only when an amount
                // view exists and a connection is present.
                amount.setOnLongClickListener(copyListener)
                title?.setOnLongClickListener(copyListener)
            }
        }

        private val title: TextView? = itemView.findViewById(R.id.title)
        private val action: ImageView? = itemView.findViewById(R.id.action)
        private val amount: TextView? = itemView.findViewById(R.id.amount)
        private val spinner: AssetSpinner? = itemView.findViewById(R.id.currSpinner)
        private val spinnerType: AlertSpinner? = itemView.findViewById(R.id.typeSpinner)

    }

    /**
     * Cash account card. The account text comes from the fragment's connection and is set even
     * when accountInfo is missing. The rest is filled only when accountInfo exists.
     */
    private inner class AccountCashHolder(itemView: View) : DataHolder(itemView) {
        override fun setData(item: BalanceItem, context: Context) {
            val connection = ttFragment.connection
            account.text = orEmpty(connection?.nameWithAlias)
            val ai = item.accountInfo ?: return

            account_name.text = orEmpty(ai.accountName)
            account_email.text = orEmpty(ai.email)
            // The email line is hidden for a null or empty email. The server-name line appears
            // only when the name is non-blank and differs from the address, so the same text is
            // not shown twice.
            account_email_line.visibility = if (ai.email != null && ai.email!!.isNotEmpty()) View.VISIBLE else View.GONE
            type.text = orEmpty(ai.accountTypeName)
            server_name.text = orEmpty(ai.serverInfo.name)
            server_url.text = orEmpty(ai.serverInfo.address)
            server_name_line.visibility = if (ai.serverInfo.name.isNotBlank() && ai.serverInfo.name != ai.serverInfo.address) View.VISIBLE else View.GONE

            // Both token-commission lines follow the same tokenCommissionEnabled flag.
            token_commission_currency_line.setVisibility(if (ai.tokenCommissionEnabled) View.VISIBLE else View.GONE)
            token_commission_currency.text = orEmpty(ai.tokenCommissionCurrency)

            token_commission_discount_line.setVisibility(if (ai.tokenCommissionEnabled) View.VISIBLE else View.GONE)
            token_commission_discount.text = orEmpty(ai.getTokenCommissionDiscountText(true))

            // Runs only if the layout has the overdraft line. The maximum is formatted with the
            // overdraft currency's formatter and is empty when there is no connection or no
            // maximum. The used amount is shown unformatted as "amount currency".
            max_overdraft_line?.let {
                it.visibility = if (ai.overdraftAmountMax != null) View.VISIBLE else View.GONE
                max_overdraft.text = orEmpty(connection?.let { conn -> if (ai.overdraftAmountMax != null) Formatters.getByCurrency(conn.cd, ai.overdraftCurrencyId).formatValue(ai.overdraftAmountMax, ai.overdraftCurrencyId) else "" } ?: "")
                used_overdraft_line.visibility = if (ai.overdraftAmountUsed != null) View.VISIBLE else View.GONE
                used_overdraft.text = orEmpty(if (ai.overdraftAmountUsed != null) "${ai.overdraftAmountUsed} ${ai.overdraftCurrencyId}" else "")
            }
        }

        private val account = itemView.findViewById<TextView>(R.id.account)
        private val account_name = itemView.findViewById<TextView>(R.id.account_name)
        private val account_email = itemView.findViewById<TextView>(R.id.account_email)
        private val account_email_line = itemView.findViewById<View>(R.id.accountEmailLine)
        private val type = itemView.findViewById<TextView>(R.id.type)
        private val server_name = itemView.findViewById<TextView>(R.id.server_name)
        private val server_name_line = itemView.findViewById<View>(R.id.serverNameLine)
        private val token_commission_currency_line = itemView.findViewById<View>(R.id.token_commission_currency_line)
        private val token_commission_currency = itemView.findViewById<TextView>(R.id.token_commission_currency)
        private val token_commission_discount_line = itemView.findViewById<View>(R.id.token_commission_discount_line)
        private val token_commission_discount = itemView.findViewById<TextView>(R.id.token_commission_discount)
        private val server_url = itemView.findViewById<TextView>(R.id.server_url)
        private val max_overdraft_line = itemView.findViewById<View>(R.id.max_overdraft_line)
        private val max_overdraft = itemView.findViewById<TextView>(R.id.max_overdraft)
        private val used_overdraft_line = itemView.findViewById<View>(R.id.used_overdraft_line)
        private val used_overdraft = itemView.findViewById<TextView>(R.id.used_overdraft)

        init {
            itemView.setOnLongClickListener(copyListener)
        }
    }

    /**
     * Gross account card. It uses the connection's accountLogin rather than nameWithAlias and adds
     * currency, leverage, margin-call and stop-out levels.
     */
    private inner class AccountGrossHolder(itemView: View) : DataHolder(itemView) {
        override fun setData(item: BalanceItem, context: Context) {
            account.text = orEmpty(ttFragment.connection?.accountLogin)
            val ai = item.accountInfo ?: return

            account_name.text = orEmpty(ai.accountName)
            account_email.text = orEmpty(ai.email)
            account_email_line.visibility = if (ai.email != null && ai.email!!.isNotEmpty()) View.VISIBLE else View.GONE
            type.text = orEmpty(ai.accountTypeName)
            currency.text = orEmpty(ai.currency)
            // Locale.US keeps ASCII digits, so a leverage of 100 always renders as "1:100".
            leverage.text = orEmpty(String.format(Locale.US, "1:%d", ai.leverage))
            margin_call_level.text = orEmpty(ai.formatter.formatValue(ai.accMarginCallLevel, "%", true))
            stop_out_level.text = orEmpty(ai.formatter.formatValue(ai.accStopOutLevel, "%", true))
            server_name.text = orEmpty(ai.serverInfo.name)
            server_url.text = orEmpty(ai.serverInfo.address)
            server_name_line.visibility = if(ai.serverInfo.name.isNotBlank() && (ai.serverInfo.name != ai.serverInfo.address)) View.VISIBLE else View.GONE
        }

        private val account = itemView.findViewById<TextView>(R.id.account)
        private val account_name = itemView.findViewById<TextView>(R.id.account_name)
        private val account_email = itemView.findViewById<TextView>(R.id.account_email)
        private val account_email_line = itemView.findViewById<View>(R.id.accountEmailLine)
        private val type = itemView.findViewById<TextView>(R.id.type)
        private val currency = itemView.findViewById<TextView>(R.id.currency)
        private val leverage = itemView.findViewById<TextView>(R.id.leverage)
        private val margin_call_level = itemView.findViewById<TextView>(R.id.margin_call_level)
        private val stop_out_level = itemView.findViewById<TextView>(R.id.stop_out_level)
        private val server_name = itemView.findViewById<TextView>(R.id.server_name)
        private val server_name_line = itemView.findViewById<View>(R.id.serverNameLine)
        private val server_url = itemView.findViewById<TextView>(R.id.server_url)

        init {
            itemView.setOnLongClickListener(copyListener)
        }
    }

    // FIXME: SpannableStrings, oldvalues
    private inner class BalanceHolder(itemView: View) : DataHolder(itemView) {
        /**
         * Needs accountInfo. `margin!!` and `equity!!` throw if either is null.
         */
        override fun setData(item: BalanceItem, context: Context) {
            val ai = item.accountInfo ?: return

            balance.text = orEmpty(ai.formatter.formatValue(ai.balance, ""))
            equity.text = orEmpty(ai.formatter.formatValue(ai.equity, ""))
            margin.text = orEmpty(ai.formatter.formatValue(ai.margin, ""))
            // Margin level is 100 × equity / margin at scale 6, for example equity 1500 and margin
            // 500 give 300 with a "%" suffix. A zero margin shows the ui_empty string instead of
            // dividing by zero.
            margin_level.text = orEmpty(if (ai.margin!!.toDouble() == 0.0) context.getString(R.string.ui_empty) else ai.formatter.formatValue(TTDecimal.D100.multiply(ai.equity).divide(ai.margin, 6), "%"))
            // Free margin is equity minus margin, for example 1500 − 500 = 1000.
            margin_available.text = orEmpty(ai.formatter.formatValue(ai.equity!!.subtract(ai.margin), ""))
            // Only net accounts show P/L, computed as equity minus balance: balance 1200 and
            // equity 1500 give 300. Otherwise the line is hidden.
            if (ai.isNetAccountType) {
                net_p_l.text = orEmpty(ai.formatter.formatValue(ai.equity!!.subtract(ai.balance), ""))
                net_p_l_line.visibility = View.VISIBLE
            } else net_p_l_line.visibility = View.GONE
        }

        private val balance = itemView.findViewById<TextView>(R.id.balance)
        private val equity = itemView.findViewById<TextView>(R.id.equity)
        private val margin = itemView.findViewById<TextView>(R.id.margin)
        private val margin_available = itemView.findViewById<TextView>(R.id.margin_available)
        private val margin_level = itemView.findViewById<TextView>(R.id.margin_level)
        private val net_p_l_line = itemView.findViewById<View>(R.id.netPLLine)
        private val net_p_l = itemView.findViewById<TextView>(R.id.netPL)

        init {
            itemView.setOnLongClickListener(copyListener)
        }
    }

    /**
     * Asset row. The native columns use the asset's own formatter, with volume going through
     * nonformatValue. Without a connection the method returns after them, so the converted
     * columns, symbol image and more-icon are not updated on that bind.
     */
    private inner class AssetHolder(itemView: View) : DataHolder(itemView) {
        override fun setData(item: BalanceItem, context: Context) {
            val asset = item.asset ?: return

            name.text = orEmpty(asset.name)
            volume.text = orEmpty(asset.formatter.nonformatValue(asset.value, null))
            locked.text = orEmpty(asset.formatter.formatValue(asset.locked, null))
            available.text = orEmpty(asset.formatter.formatValue(asset.available, null))

            val connection = ttFragment.connection ?: return
            // Each converted column is formatted with the formatter for `currency`, using the
            // row's value converted into that currency.
            volume_cur.text = Formatters.getByCurrency(connection.cd, currency).formatValue(item.getVolCurrency(currency), "")
            setSymbolImages(connection, asset.name, symbolImage)
            locked_cur.text = Formatters.getByCurrency(connection.cd, currency).formatValue(item.getLocCurrency(currency), "")
            available_cur.text = Formatters.getByCurrency(connection.cd, currency).formatValue(item.getAvlCurrency(currency), "")

            // icon visible only if has orders/strategies
            img_more.visibility = if (connection.cd.tradeData.getAssetOrdersNumber(asset.name) == 0 &&
                connection.cd.tradeData.strategies.strategiesNumberByAsset(asset.name) == 0) View.INVISIBLE else View.VISIBLE
            // Counts are read again at click time, and orders win over strategies. If both are
            // zero by then, actFragID and backStep keep their previous values. The `as` cast
            // throws if the portfolio data is not an FDPortfolio.
            img_more.setOnSafeClickListener {
                val fdPortfolio = connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                if (connection.cd.tradeData.getAssetOrdersNumber(asset.name) > 0) {
                    fdPortfolio.actFragID = 2
                    logAnalyticsSelect("balance_go_to_asset_orders", asset.name)
                } else if (connection.cd.tradeData.strategies.strategiesNumberByAsset(asset.name) > 0) {
                    fdPortfolio.actFragID = 64
                    fdPortfolio.backStep = 16
                    logAnalyticsSelect("balance_go_to_asset_strategies", asset.name)
                }
                // The asset and the return target are stored on the portfolio data before the
                // fragment switch, so the portfolio screen opens on this asset and can navigate
                // back to the balance container.
                fdPortfolio.activeAssetName = asset.name
                fdPortfolio.onBackFragment = FragmentType.FRAG_BALANCE_CONTAINER
                ttFragment.activateFragment(FragmentType.FRAG_PORTFOLIO, FragmentType.FRAG_BALANCE_CONTAINER, true)
            }
        }

        // FIXME: make semantic init() null check
        private val name = itemView.findViewById<TextView>(R.id.asset)
        private val volume = itemView.findViewById<TextView>(R.id.asset_volume)
        private val locked = itemView.findViewById<TextView>(R.id.asset_locked)
        private val available = itemView.findViewById<TextView>(R.id.asset_available)
        private val volume_cur = itemView.findViewById<TextView>(R.id.asset_volume_cur)
        private val locked_cur = itemView.findViewById<TextView>(R.id.asset_locked_cur)
        private val available_cur = itemView.findViewById<TextView>(R.id.asset_available_cur)
        private val img_more = itemView.findViewById<ImageView>(R.id.img_more)
        private val symbolImage = itemView.findViewById<ImageView>(R.id.symbol_image)

        init {
            itemView.setOnLongClickListener(copyListener)
        }
    }

    /**
     * Inner so every subclass can reach the adapter's currency, sum, list and copyListener. Each
     * subclass must fill its views from one BalanceItem.
     */
    abstract inner class DataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun setData(item: BalanceItem, context: Context)
    }

    companion object {
        /**
         * Maps both null and "" to theEmptyString. Whitespace-only strings pass through unchanged.
         */
        fun orEmpty(str: String?): String {
            return if (str == null || str.isEmpty()) theEmptyString else str
        }
    }
}
