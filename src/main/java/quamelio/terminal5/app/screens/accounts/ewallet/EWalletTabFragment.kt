/*
 * Shows the e-wallet tab's list of trading accounts and its help and sign-up controls. Three
 * collectors, started in onCreate with the RESUMED state, react to view-model flows: the account
 * list drives the empty state, list and FAB; the cabinet state drives help text, buttons and two
 * menu items; the create-availability flag either navigates or shows a snackbar. Taps on rows and
 * buttons go to the view model or to AccountsRoute through the parent fragment. The collectors
 * read binding, assigned in onCreateView, and menu, assigned in onResume, so both must exist
 * before their updates can apply.
 */
package quamelio.terminal5.app.screens.accounts.ewallet

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.getColorCompat
import lv.dradanex.core.android.ui.getHtmlSpannedString
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.dsl.configure
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.visible
import lv.dradanex.core.common.logger.shareLastLogFiles
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.databinding.FTtAccountsTabBinding
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.navgraph.AccountsRoute
import quamelio.terminal5.app.screens.accounts.AccountsViewModel
import quamelio.terminal5.app.screens.accounts.adapters.listTTAccountsBinder
import quamelio.terminal5.app.utils.spannable.BulletSpanBuilder
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.models.TTAccountState

class EWalletTabFragment : BaseMvvmFragment<EWalletTabViewModel>() {

    /**
     * Koin builds the view model with the activity-scoped AccountsViewModel as its parameter, so
     * this tab works on the same AccountsViewModel instance as the rest of the activity.
     */
    override val viewModel: EWalletTabViewModel by viewModel {
        parametersOf(getActivityViewModel<AccountsViewModel>())
    }

    /**
     * Assigned only in onCreateView; the collectors, setHelpText and setButtonsControls all read
     * it.
     */
    private lateinit var binding: FTtAccountsTabBinding

    /**
     * Kept from setMenuToolbar so subscribeOnCabConn can show or hide cabinet items; while it is
     * still null those ?. calls do nothing.
     */
    private var menu: Menu? = null

    //<editor-fold desc="Singles">
    private val ttAccountsAdapter: MultiBindingAdapter by lazy {
        // Built lazily on first use in onCreateView; each row callback is routed to one of the
        // Actions methods below.
        MultiBindingAdapter(
            listTTAccountsBinder(
                isCabinet = true,
                onClick = ::onTTAccountClick,
                onLongClick = ::onTTAccountLongClick,
                onEditAccountClick = ::onEditTTAccountClick,
                onShareCredsClick = ::onShareTTAccountCredsClick,
                onTogglePushNotificationClick = ::onTogglePushNotificationClick,
            )
        )
    }
    //</editor-fold>

    //<editor-fold desc="Lifecycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once per fragment instance in onCreate, not per view, so recreating the view
        // does not add more collectors.
        subscribeOnLoadedAccounts()

        subscribeOnCabConn()
        subscribeNavigateToCreateAccount()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FTtAccountsTabBinding.inflate(inflater, container, false)
        //<editor-fold desc="RecyclerView">
        binding.rvAccounts.configure(ttAccountsAdapter)
        //</editor-fold>

        binding.btnLogIn.setSafeOnClickListener {
            // requireParentFragment() throws if this fragment is not nested in a parent, so every
            // route here depends on that hosting.
            AccountsRoute.routeToLogInToEWallet(requireParentFragment())
        }

        binding.fabAddAccount.setSafeOnClickListener {
            // Does not navigate directly; the answer arrives on isAvailableCreate and is handled
            // in subscribeNavigateToCreateAccount.
            viewModel.getAvailableCreate()
        }
        binding.btnRefresh.setSafeOnClickListener {
            viewModel.refreshList()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The toolbar menu is set again on every resume and the returned Menu replaces the stored
        // one.
        menu = setMenuToolbar(menuRes = R.menu.accounts_ewallet) {
            when (it) {
                R.id.about -> AccountsRoute.routeToAbout(requireParentFragment())
                R.id.journal -> AccountsRoute.routeToJournal(requireParentFragment())
                R.id.chat -> openSupportChat(requireActivity())
                R.id.action_show_cabinet_info -> viewModel.runRouteToEWalletInfoAction()
                R.id.action_switch_cabinet -> viewModel.runSwitchEWalletAccountAction()
                R.id.app_debug_logs -> requireContext().shareLastLogFiles()
            }
        }
        // Chat shows only when the SalesIQ SDK is enabled; debug-log sharing shows only when
        // BuildConfig.isDebugForcedEnabled is set.
        menu?.findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
        menu?.findItem(R.id.app_debug_logs)?.isVisible = BuildConfig.isDebugForcedEnabled
    }
    //</editor-fold>

    //<editor-fold desc="Actions">
    private fun onTTAccountClick(account: TTAccountState) {
        viewModel.logInToTTAccount(account)
    }

    private fun onTTAccountLongClick(account: TTAccountState) {
        AccountsRoute.showTTAccountContextMenuDialog(requireParentFragment(), account, true)
    }

    private fun onTogglePushNotificationClick(account: TTAccountState) {
        viewModel.togglePushNotificationAction(account)
    }

    private fun onEditTTAccountClick(account: TTAccountState) {
        viewModel.editTTAccount(account)
    }

    private fun onShareTTAccountCredsClick(account: TTAccountState) {
        viewModel.shareTTAccountCredsByQrCode(account)
    }
    //</editor-fold>


    //<editor-fold desc="Subscribe">
    private fun subscribeOnLoadedAccounts() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // For each emitted list, an empty list shows the empty-state view and hides the FAB and
        // the list; a list of 3 accounts does the reverse. The adapter then receives the same
        // list.
        viewModel.tradingAccountsFlow.collect { values ->
            binding.nsvEmptyListTTAccounts.setVisibility(values.isEmpty())
            binding.fabAddAccount.setVisibility(values.isNotEmpty())
            binding.rvAccounts.setVisibility(values.isNotEmpty())
            ttAccountsAdapter.setItems(values)
        }
    }

    private fun subscribeOnCabConn() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // collectLatest cancels an unfinished block when a newer state arrives. The click listener
        // is set again on each state, so the button always acts on the latest isCabinetAvailable
        // value.
        viewModel.cabinetListState.collectLatest { state ->
            setHelpText(binding, state.isCabinetAvailable)
            setButtonsControls(binding, state.isCabinetAvailable, state.isErrorUpdateCabListAccounts)
            binding.btnAddAccount.setSafeOnClickListener {
                if (state.isCabinetAvailable) viewModel.getAvailableCreate()
                else AccountsRoute.routeToChooseBroker(requireParentFragment())
            }
            menu?.findItem(R.id.action_show_cabinet_info)?.isVisible = state.isCabinetAvailable
            menu?.findItem(R.id.action_switch_cabinet)?.isVisible = state.isCabinetAvailable
        }
    }

    private fun subscribeNavigateToCreateAccount() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // true routes to account creation and then asks the view model to refresh accounts; false
        // only shows a short orange snackbar and leaves the screen as it is.
        viewModel.isAvailableCreate.collect {
            if (it) {
                AccountsRoute.routeToCreateTTAccount(requireParentFragment())
                viewModel.updateAccountsAfterOnResume()
            } else {
                UIKitSnackBar.make(
                    view = binding.root,
                    style = UIKitSnackBar.Style.ORANGE,
                    messageString = getString(R.string.ui_opening_a_trading_account_is_currently_unavailable),
                    duration = UIKitSnackBar.ShowDuration.SHORT
                ).show()
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Update">

    private fun setHelpText(binding: FTtAccountsTabBinding, isThereCabConn: Boolean) {
        // With a cabinet, a centred plain string is used; without one, a left-aligned styled hint
        // is built from HTML.
        val title = if (isThereCabConn) {
            binding.tvHelpText.gravity = Gravity.CENTER
            getString(R.string.ui_to_start_trading_account)
        } else {
            val hint = SpannableStringBuilder()
            binding.tvHelpText.gravity = Gravity.START
            // Bullets take the text view's current text color, read before the new text is set.
            val bulletSpanBuilder = BulletSpanBuilder.getInstance(resources, binding.tvHelpText.currentTextColor)

            hint.append(resources.getHtmlSpannedString(R.string.ui_cabinet_accounts_unbound_hint))
            // The trailing newline follows the HTML content and is added before the span passes,
            // which cover the whole builder.
            hint.append('\n')

            // Recolor white text from the HTML hint
            hint.getSpans(0, hint.length, ForegroundColorSpan::class.java).forEach {
                // Only spans whose color is exactly Color.WHITE are swapped for gray10 over the
                // same range; the new span is added before the old one is removed, and getSpans
                // returned an array earlier, so this edit does not disturb the loop.
                if (it.foregroundColor == Color.WHITE) {
                    val start = hint.getSpanStart(it)
                    val end = hint.getSpanEnd(it)
                    hint.setSpan(
                        ForegroundColorSpan(requireContext().getColorCompat(R.color.gray10)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    hint.removeSpan(it)
                }
            }

            // Replace default bullets with styled ones
            hint.getSpans(0, hint.length, BulletSpan::class.java).forEach {
                // Every BulletSpan is replaced, whatever its original style, keeping its start and
                // end.
                val start = hint.getSpanStart(it)
                val end = hint.getSpanEnd(it)
                hint.setSpan(bulletSpanBuilder.build(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                hint.removeSpan(it)
            }
            // Copies the builder into an immutable SpannedString before it is shown.
            SpannedString(hint)
        }
        binding.tvHelpText.text = title
    }

    private fun setButtonsControls(
        binding: FTtAccountsTabBinding,
        isThereCabConn: Boolean,
        isErrorUpdate: Boolean,
    ) {
        // With a cabinet, the error flag picks a pair: isErrorUpdate = true shows the error text
        // and refresh button and hides the help text and add button; false does the reverse.
        // Log-in is always hidden.
        if (isThereCabConn) {
            binding.tvUpdateErrorText.setVisibility(isErrorUpdate)
            binding.tvHelpText.setVisibility(!isErrorUpdate)
            binding.btnRefresh.setVisibility(isErrorUpdate)

            binding.btnAddAccount.setVisibility(!isErrorUpdate)
            binding.btnAddAccount.text = getString(R.string.ui_add_account)
            binding.btnAddAccount.setIconResource(R.drawable.ic_btn_plus)
            binding.btnLogIn.gone()
        } else {
            // Without a cabinet, both buttons are shown without icons and the add button becomes
            // sign-up; the error text and refresh button are not touched and keep their last
            // visibility.
            binding.btnAddAccount.visible()
            binding.btnAddAccount.text = getString(R.string.ui_sign_up_to_ewallet)
            binding.btnAddAccount.icon = null
            binding.btnLogIn.text = getString(R.string.ui_log_in_to_ewallet)
            binding.btnLogIn.visible()
            binding.btnLogIn.icon = null
        }
    }
    //</editor-fold>
}
