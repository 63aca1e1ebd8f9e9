/*
 * Shows a confirmation screen for exchanging all portfolio assets. It lists the assets to sell and
 * the trade alerts, using adapters supplied by the binder, and offers Cancel and Exchange All
 * buttons. Exchange All checks for a read-only account and for trading permission, runs the
 * post-login confirmation and, when the preference asks for it, a yes/no alert. It then calls
 * action(), which shows a wait dialog and runs fData.exchangeAll() off the main thread. On the
 * main thread the result refreshes account info, resets the sell-all screen data on success, and
 * navigates back to FRAG_SELL_ALL_ASSETS.
 */
package quamelio.terminal.app.portfolio.exchange.all.confirmation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dradanex.quamelio.terminal.databinding.SellAllAssetsConfirmBinding
import quamelio.terminal.app.portfolio.exchange.all.FDSellAllAssets
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal5.common.dialog.sub.IOnCancelListener
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.util.binding.emptyVbCallback
import quamelio.terminal5.util.binding.viewBindingFragmentWithCallbacks

/**
 * Screen type FRAG_SELL_ASSETS_CONFIRM, paired with the FDSellAllConfirm data and the
 * FBSellAllConfirm binder.
 */
class FragSellAllConfirm : TTFragment<FDSellAllConfirm, FBSellAllConfirm>() {
    override val fragmentType get() = FragmentType.FRAG_SELL_ASSETS_CONFIRM
    /**
     * Binds to the root view that onCreateView inflated, so it can only be read once the view
     * exists.
     */
    val viewBinding by viewBindingFragmentWithCallbacks(
        { SellAllAssetsConfirmBinding.bind(it.requireView()) },
        emptyVbCallback()
    )

    override fun initHolder(view: View) = Unit

    override fun createBinder() = FBSellAllConfirm(this)

    /**
     * Inflates the sell_all_assets_confirm layout, which viewBinding later binds to.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sell_all_assets_confirm, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // Both lists take their adapters from fBinder, so the rows reflect what the binder holds.
        viewBinding.apply {
            rvAssets.adapter = fBinder.sellAssetsAdapter
            rvAssets.layoutManager = LinearLayoutManager(context)

            rvAlerts.adapter = fBinder.tradeAlertsAdapter
            rvAlerts.layoutManager = LinearLayoutManager(context)

            // Re-enables Exchange All before leaving, so the button is usable if this screen is
            // shown again.
            btnCancel.setOnSafeClickListener {
                btnExchangeAll.isEnabled = true
                onBackPressed()
            }

            btnExchangeAll.setOnClickListener(object : OnDoubleClickTrading() {
                override fun click(v: View?) {
                    connection?.apply {
                        logAnalyticsSelect("advanced_new_strategy_oco")
                        // A read-only account gets a toast and stops here, before the button is
                        // disabled.
                        if (isReadOnlyAcc) {
                            showInvestorStateToast()
                            return
                        }
                        // Disables the button while the permission and login checks run.
                        v?.isEnabled = false
                        if (isTradeEnabled(activity)) {
                            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                                // Ask for confirmation only when the user preference requires it
                                if (GlobalPreferenceManager.isShouldConfirm) {
                                    Alert()
                                        .setButtons(R.string.ui_no, R.string.ui_yes)
                                        .setTitle(R.string.app_name)
                                        .setMessage(R.string.ui_confirmation_of_exchange_all_assets)
                                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                            override fun done() {
                                                action()
                                            }

                                            override fun cancel() {}
                                        })
                                        .show(childFragmentManager)
                                } else {
                                    action()
                                }
                            }
                        }
                        // Reached on every path past the read-only check, including when trading
                        // is not enabled, so the button is enabled again once the checks are done.
                        v?.isEnabled = true
                    }
                }

                // Disables the button for the whole request, and shows a cancellable wait dialog
                // before starting the exchange.
                fun action() {
                    btnExchangeAll.isEnabled = false
                    val wait = AlertManager.showWaitDialog(R.string.msg_processing, object : IOnCancelListener {
                        // Cancelling the wait dialog restores the button, hides the progress view
                        // and navigates back to the sell-all screen.
                        override fun onCancel(dialog: DialogInterface?) {
                            btnExchangeAll.isEnabled = true
                            stopCircleProgress()
                            onBackPressed()
                        }
                    })
                    wait.show(fragMgr)
                    // With no context given, the launch runs on Dispatchers.Default, and the UI
                    // updates switch to Main.
                    GlobalScope.launch {
                        val sucs = fData.exchangeAll()
                        withContext(Dispatchers.Main) {
                            btnExchangeAll.isEnabled = true
                            // Account info is requested after both success and failure, since
                            // either may have changed the holdings.
                            connection?.requestAccountInfo()
                            // The user may have left the screen while the request was running.
                            if (sucs) {
                                (connection?.getData(FragmentType.FRAG_SELL_ALL_ASSETS) as FDSellAllAssets).reset()
                                if (isAdded) onBackPressed()
                            } else if (isAdded) {
                                showToast(getString(R.string.msg_something_was_wrong_see_logs))
                            }
                            // Allows the dismiss to go through even after the fragment's state has
                            // been saved.
                            wait.dismissAllowingStateLoss()
                        }
                    }
                }
            })
        }
    }

    override fun hasOptionsMenuCompat() = true

    override fun onResume() {
        super.onResume()
        // Sets the activity title each time the screen resumes.
        activity?.title = getString(R.string.ui_exchange_title)
    }

    override fun onBackPressed(): Boolean {
        // Back always leads to the sell-all assets screen, and its result is what activateFragment
        // returns.
        return activateFragment(FragmentType.FRAG_SELL_ALL_ASSETS, true)
    }

    /**
     * Shows the progress indicator in the layout.
     */
    fun startCircleProgress() {
        viewBinding.progress.visibility = View.VISIBLE
    }

    /**
     * Hides the progress indicator; the wait dialog's cancel handler calls this.
     */
    fun stopCircleProgress() {
        viewBinding.progress.visibility = View.GONE
    }
}
