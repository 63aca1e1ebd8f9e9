/*
 * Shows one tab's list of trading accounts, with an empty-state help view when there are none, and
 * passes clicks on list rows to the view model or to AccountsRoute. onCreate starts collecting the
 * view model's account list and registers a listener for the sign-in menu dialog's result.
 * onCreateView inflates the binding, attaches the adapter and builds the help text. onResume
 * installs the toolbar menu and keeps it in menu. Each list the collector receives then updates
 * the binding, the adapter and that menu, so the collector depends on the binding existing before
 * the RESUMED state.
 */
package quamelio.terminal5.app.screens.accounts.quamelio

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.toSpanned
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.getColorCompat
import lv.dradanex.core.android.ui.getHtmlSpannedString
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import quamelio.terminal5.util.binding.recycler.dsl.configure
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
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
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.models.TTAccountState

class QuameLioTabFragment : BaseMvvmFragment<QuameLioTabViewModel>() {

    /**
     * The activity-scoped AccountsViewModel is looked up and passed as a Koin parameter when this
     * fragment's view model is created.
     */
    override val viewModel: QuameLioTabViewModel by viewModel {
        parametersOf(
            getActivityViewModel<AccountsViewModel>()
        )
    }

    /**
     * Assigned only in onCreateView, and the account collector reads it, so touching it before the
     * view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FTtAccountsTabBinding

    /**
     * Lazy, so a single adapter is built per fragment instance and reused when the view is
     * recreated. Every row callback is a method reference back to this fragment.
     */
    val ttAccountsAdapter by lazy {
        MultiBindingAdapter(
            listTTAccountsBinder(
                isCabinet = false,
                onClick = ::onTTAccountClick,
                onLongClick = ::onTTAccountLongClick,
                onEditAccountClick = ::onEditTTAccountClick,
                onShareCredsClick = ::onShareTTAccountCredsClick,
                onTogglePushNotificationClick = ::onTogglePushNotificationClick,
            )
        )
    }

    /**
     * Stays null until onResume first installs the toolbar, which is why every update from the
     * collector uses safe calls.
     */
    var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both subscriptions start in onCreate, so each is set up once per fragment instance and
        // not again each time the view is rebuilt.
        subscribeOnLoadedAccounts()
        subscribeOnResultTTAccountSignInMenuDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FTtAccountsTabBinding.inflate(
                inflater,
                container,
                false,
            ).apply {
                rvAccounts.configure(ttAccountsAdapter)

                setHelpText()
                // All routes are opened through the parent fragment, and requireParentFragment
                // throws if this tab is not nested in one.
                btnAddAccount.setSafeOnClickListener {
                    AccountsRoute.routeToChooseTTServer(requireParentFragment())
                }
                btnLogIn.setSafeOnClickListener {
                    AccountsRoute.routeToLogInToTT(requireParentFragment())
                }
                fabAddAccount.setSafeOnClickListener {
                    AccountsRoute.showTTAccountSignInMenuDialog(requireParentFragment())
                }

                btnLogIn.icon = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_log_in,
                    null
                )
            }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The menu is rebuilt and stored again on every resume. Its handler maps item ids to
        // routes and ignores any other id.
        menu = setMenuToolbar(menuRes = R.menu.accounts) {
            when (it) {
                R.id.about -> {
                    AccountsRoute.routeToAbout(requireParentFragment())
                }
                R.id.app_debug_logs -> {
                    requireContext().shareLastLogFiles()
                }
                R.id.journal -> {
                    AccountsRoute.routeToJournal(requireParentFragment())
                }
                R.id.chat -> {
                    openSupportChat(requireActivity())
                }
                R.id.action_add_account -> {
                    AccountsRoute.routeToChooseTTServer(requireParentFragment())
                }
                R.id.action_remove_all_inactive_accounts -> {
                    AccountsRoute.showRemoveAllInactiveAccounts(requireParentFragment())
                }
                R.id.action_clear_all_saved_password -> {
                    AccountsRoute.showClearingAllTTAccountPasswordDialog(requireParentFragment())
                }
            }
        }
        // The chat item shows only when the SalesIQ SDK reports itself enabled. The debug-logs
        // item shows only when the BuildConfig flag is set.
        menu?.apply {
            findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
            findItem(R.id.app_debug_logs)?.isVisible =
                BuildConfig.isDebugForcedEnabled
        }
    }

    fun onTTAccountClick(account: TTAccountState) {
        viewModel.logInToTTAccount(account)
    }

    fun onTTAccountLongClick(account: TTAccountState) {
        AccountsRoute.showTTAccountContextMenuDialog(requireParentFragment(), account)
    }

    fun onEditTTAccountClick(account: TTAccountState) {
        viewModel.editTTAccount(account)
    }

    fun onShareTTAccountCredsClick(account: TTAccountState) {
        viewModel.shareTTAccountCredsByQrCode(account)
    }

    fun onTogglePushNotificationClick(account: TTAccountState) {
        viewModel.togglePushNotificationAction(account)
    }

    /**
     * Each emitted list swaps the empty-state view against the list and the add button, then
     * refreshes the adapter and two menu items. For example, with two accounts where one is TTS
     * with the password "x", both menu items are visible. With an empty list, the empty view shows
     * and both items are hidden.
     */
    private fun subscribeOnLoadedAccounts() = lifecycleScope.launchOnLifecycle(
        this,
        Lifecycle.State.RESUMED
    ) {
        viewModel.tradingAccountsFlow.collect {
            binding.nsvEmptyListTTAccounts.setVisibility(it.isEmpty())
            binding.fabAddAccount.setVisibility(it.isNotEmpty())
            binding.rvAccounts.setVisibility(it.isNotEmpty())
            ttAccountsAdapter.setItems(it)
            menu?.findItem(R.id.action_remove_all_inactive_accounts)?.isVisible = it.any()
            menu?.findItem(R.id.action_clear_all_saved_password)?.isVisible = it.any { account ->
                account.ttAccountInfo.accountApiType == AccountApiType.TTS &&
                        account.password.isNotBlank()
            }
        }
    }

    /**
     * Registered on the parent fragment, so dialog results are routed here while the parent is
     * listening. The addAccount and logIn results open the same screens as the tab's buttons.
     */
    private fun subscribeOnResultTTAccountSignInMenuDialog() {
        AccountsRoute.listenerTTAccountSignInMenuDialogResult(
            fragment = requireParentFragment(),
            addAccount = {
                AccountsRoute.routeToChooseTTServer(requireParentFragment())
            },
            logIn = {
                AccountsRoute.routeToLogInToTT(requireParentFragment())
            },
        )
    }

    /**
     * Builds the empty-state hint from an HTML string resource and replaces two kinds of span in
     * place. White foreground spans are recoloured, and bullet spans are swapped for ones built
     * with the text view's current colour.
     */
    private fun FTtAccountsTabBinding.setHelpText() {
        val spannable = SpannableStringBuilder()
        val bulletSpanBuilder =
            BulletSpanBuilder.getInstance(resources, tvHelpText.currentTextColor)

        // The newline follows the hint so that a span ending exactly at the hint's end still has a
        // character after it.
        spannable.append(resources.getHtmlSpannedString(R.string.ui_trading_accounts_empty_hint))
            .append('\n')

        spannable.run {
            // White text from the HTML hint is recolored to gray10
            getSpans(0, length, ForegroundColorSpan::class.java).forEach {
                // Only spans that are exactly Color.WHITE are replaced, and spans of any other
                // colour are left as they are.
                if (it.foregroundColor == Color.WHITE) {
                    // Start and end are read before removeSpan, because a span that has been
                    // removed no longer reports its position.
                    val start = getSpanStart(it)
                    val end = getSpanEnd(it)
                    setSpan(
                        /* what = */ ForegroundColorSpan(
                            requireContext().getColorCompat(R.color.gray10)
                        ),
                        /* start = */ start,
                        /* end = */ end,
                        /* flags = */ Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    removeSpan(it)
                }
            }
            // Every BulletSpan is replaced over the same range by a new one from
            // bulletSpanBuilder, so all bullets take the colour passed to its getInstance call.
            getSpans(0, length, BulletSpan::class.java).forEach {
                val start = getSpanStart(it)
                val end = getSpanEnd(it)
                setSpan(
                    /* what = */ bulletSpanBuilder.build(),
                    /* start = */ start,
                    /* end = */ end,
                    /* flags = */ Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                removeSpan(it)
            }
        }

        // toSpanned copies the builder into an immutable Spanned before it is set.
        tvHelpText.text = spannable.toSpanned()
    }
}
