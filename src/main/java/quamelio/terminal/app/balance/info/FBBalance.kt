/*
 * Builds and refreshes the balance screen's list for FragBalance from the account data held in
 * FDBalance. init attaches an adapter and layout manager to the fragment's list, and update
 * rebuilds the rows and sets whether add-funds is shown. updateList produces one of two layouts:
 * an asset list for cash accounts, or a single balance block for other accounts. For cash accounts
 * it also settles which currency to use. Sorting is driven by the signed sortType in FDBalance,
 * where the magnitude picks the column and the sign picks the direction, and updateSort shows that
 * state as icons on the menu items.
 */
package quamelio.terminal.app.balance.info

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fxopen.mobile.trader.R
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.openEditAccount
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.logAnalyticsSelect
import java.util.Collections
import kotlin.math.abs

class FBBalance(fragment: FragBalance) : WindowBinder<FragBalance, FDBalance>(fragment) {

    /**
     * A getter, so it is re-evaluated on every access and picks up the current orientation.
     */
    private val land get() = isLandscapeOrientation()
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Recreated in init; updateList and updateHeaderVisibility work on whichever instance is
     * current at the time.
     */
    var adapter = BalanceAdapter(fragment)
    
    override fun update() {
        updateAddFunds()
        updateList()
    }

    fun updateAddFunds() {
        // Shown or hidden according to the connection's add-funds rule; expects a connection to be
        // attached.
        fragment.addFunds?.isVisible = connection!!.cda.addFundsLogic.canAddFunds()
    }

    override fun init(savedInstanceState: Bundle?) {
        adapter = BalanceAdapter(fragment)
        layoutManager = LinearLayoutManager(activity)

        fragment.list?.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            // Every scroll re-checks whether the landscape column header should be visible.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateHeaderVisibility()
                }
            })
        }
    }

    fun updateHeaderVisibility() {
        // Only landscape has the subtitle header, and before init there is no layout manager to
        // query.
        if (!land || layoutManager == null) return
        val firstVisiblePosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        // The header shows only while the topmost fully visible row is an asset row, so it hides
        // while title or account rows are at the top.
        fragment.subTitle?.visibility = if (adapter.getItemViewType(firstVisiblePosition) == BalanceItem.TYPE_ASSET) View.VISIBLE else View.INVISIBLE
    }

    fun updateList() {
        // isNullAccount also asks the connection for account info, so a later update can fill the
        // list once that info arrives.
        if (fData.isNullAccount) return
            
        adapter.list.let {list ->
            list.clear()

            list += BalanceItem(getString(R.string.ui_account_info), BalanceItem.TYPE_TITLE).apply {
                actionIconResId = R.drawable.ic_action_account_edit
                actionIsEnabled = fData.accountInfo?.serverInfo?.hasAMS ?: false
                // Editing the account goes through the passcode check first; the edit screen opens
                // and the event is logged only on a good result.
                action = { PasscodeProvider.checkPasscodeIfItHasSet("OpenEditAccount",
                    this@FBBalance.fragment.parentFragmentManager,
                    this@FBBalance.fragment, onGoodResult = {
                        this@FBBalance.connection?.openEditAccount(this@FBBalance.fragment)
                        logAnalyticsSelect("balance_edit_account")
                    })
                }
            }

            list += BalanceItem(fData.accountInfo)
            
            if (fData.accountInfo!!.isCashAccountType) {

                list += BalanceItem(getString(R.string.ui_assets), BalanceItem.TYPE_TITLE_ASSET)
                val assets = ArrayList<BalanceItem>()
                connection!!.cd.ttAssets.assets.forEach {
                    if (it.value.isAssetVisible) {
                        assets.add(BalanceItem(it.value))
                    }
                }

                // Assets are put in name order first so that the stable sort below keeps assets
                // with equal values alphabetical; this also makes assets[0] the alphabetically
                // first asset for the currency fallback.
                assets.sortWith(Comparator { o1, o2 -> o1.asset!!.name.compareTo(o2.asset!!.name, ignoreCase = true)})

                // The currency is settled once per data object. A saved setting wins unless it is
                // empty or the literal text "null". With no assets, USD is used and saved;
                // otherwise the first asset by name is used, e.g. btc and ETH give btc. Setting
                // fData.currency also rebuilds the cross-rate symbols.
                if (fData.currency == null) {
                    val balanceCurrency = connection!!.connectionSettings.balanceCurrency
                    if (balanceCurrency.value != "null" && balanceCurrency.value.isNotEmpty()) {
                        fData.currency = balanceCurrency.value
                    } else {
                        if (assets.isEmpty()) {
                            connection!!.connectionSettings.balanceCurrency.value = "USD"
                            fData.currency = "USD"
                        } else {
                            fData.currency = assets[0].asset!!.name
                        }
                    }
                }

                // Passed on only after it is settled, so the adapter and the *_CUR sorts use the
                // same currency.
                adapter.currency = fData.currency

                if (assets.isEmpty()) {
                    list += BalanceItem(getString(R.string.ui_no_assets), 0, BalanceItem.TYPE_TITLE_TEXT)
                } else {
                    if (FxAppHelper.isLandscape()) {
                        // This column header row exists only in landscape and carries the current
                        // sortType.
                        list += BalanceItem("", fData.sortType, BalanceItem.TYPE_SUB_TITLE)
                    }
                    sort(assets, fData.sortType)
                    list.addAll(assets)
                }
            } else {
                // Non-cash accounts take the account's own currency, falling back to USD.
                fData.currency = fData.accountInfo?.currency ?: "USD"
                list += BalanceItem("${getString(R.string.ui_account_balance)} (${fData.accountInfo?.currency ?: ""})", BalanceItem.TYPE_TITLE).apply {
                    actionIconResId = R.drawable.ic_action_funds_add
                    action = {
                        connection?.cda?.addFundsLogic?.addFunds(fragment)
                        logAnalyticsSelect("balance_menu_add_funds")
                    }
                }
                list += BalanceItem(fData.accountInfo, BalanceItem.TYPE_BALANCE)
            }
        }
            
        adapter.notifyDataSetChanged()
    }
        
    private fun sort(assets: ArrayList<BalanceItem>, sortType: Int) {
        // Direction factor: 1 when sortType is positive (ascending) and -1 when negative, e.g.
        // sortType -5 gives 5 / -5 = -1.
        val sign = Math.abs(sortType)/sortType
        Collections.sort(assets, Comparator { o1, o2 ->
            val value = when (Math.abs(sortType)) {
                FDBalance.TYPE_LOCKED -> o1.asset!!.locked.compareTo(o2.asset!!.locked)
                // Available is computed as value minus locked.
                FDBalance.TYPE_AVAILABLE -> o1.asset!!.value.subtract(o1.asset!!.locked).compareTo(o2.asset!!.value.subtract(o2.asset!!.locked))
                FDBalance.TYPE_VOLUME -> o1.asset!!.value.compareTo(o2.asset!!.value)
                FDBalance.TYPE_VOLUME_CUR -> {
                    val v1 = o1.getVolCurrency(fData.currency)
                    val v2 = o2.getVolCurrency(fData.currency)
                    when {
                        // These early returns skip the final sign multiplication, so -1 * sign
                        // already includes the direction: a missing converted value counts as the
                        // smallest, placed first when ascending and last when descending.
                        v1 == null && v2 == null -> return@Comparator 0
                        v1 == null -> return@Comparator -1 * sign
                        v2 == null -> return@Comparator 1 * sign
                        else -> v1.compareTo(v2)
                    }
                }
                FDBalance.TYPE_LOCKED_CUR -> {
                    val v1 = o1.getLocCurrency(fData.currency)
                    val v2 = o2.getLocCurrency(fData.currency)
                    when {
                        v1 == null && v2 == null -> return@Comparator 0
                        v1 == null -> return@Comparator -1 * sign
                        v2 == null -> return@Comparator 1 * sign
                        else -> v1.compareTo(v2)
                    }
                }
                FDBalance.TYPE_AVAILABLE_CUR -> {
                    val v1 = o1.getAvlCurrency(fData.currency)
                    val v2 = o2.getAvlCurrency(fData.currency)
                    when {
                        v1 == null && v2 == null -> return@Comparator 0
                        v1 == null -> return@Comparator -1 * sign
                        v2 == null -> return@Comparator 1 * sign
                        else -> v1.compareTo(v2)
                    }
                }
                else -> o1.asset!!.name.compareTo(o2.asset!!.name, ignoreCase = true)
            }
            // Flipping the sign reverses every comparison for descending order.
            sign * value.toInt()
        })
    }

    /**
     * Sort icons are updated only for cash accounts; updateList optionally rebuilds the rows in
     * the new order.
     */
    fun updateSort(updateList: Boolean) {
        connection?.let {
            if (it.isCashAccountType) {
                updateItem(FDBalance.TYPE_NAME, R.id.sort_by_asset)
                updateItem(FDBalance.TYPE_VOLUME, R.id.sort_by_volume)
                updateItem(FDBalance.TYPE_AVAILABLE, R.id.sort_by_available)
                updateItem(FDBalance.TYPE_LOCKED, R.id.sort_by_locked_volume)

                updateItem(FDBalance.TYPE_VOLUME_CUR, R.id.sort_by_asset_2_amount)
                updateItem(FDBalance.TYPE_LOCKED_CUR, R.id.sort_by_asset_2_locked)

                updateItem(FDBalance.TYPE_AVAILABLE_CUR, R.id.sort_by_asset_2_available)
                if (updateList) updateList()
            }
        }
    }

    private fun updateItem(value: Int, id: Int) {
        fragment.menu?.let { menu ->
            val item: MenuItem? = menu.findItem(id)
            item?.let {
                // The active column shows the up icon for ascending and the down icon for
                // descending, e.g. sortType -2 puts sort_down on sort_by_volume; every other item
                // loses its icon.
                if (abs(fData.sortType) == value) {
                    item.setIcon(if (fData.sortType == value) R.drawable.ic_sort_up else R.drawable.ic_sort_down)
                } else {
                    item.icon = null
                }
            }
        }
        
    }

    /**
     * Stores the chosen asset as the connection's report currency; does nothing when there is no
     * connection.
     */
    fun saveSelectedCurrencyToStore(asset: String) {
        connection?.connectionSettings?.reportCurrency?.value = asset
    }
}
