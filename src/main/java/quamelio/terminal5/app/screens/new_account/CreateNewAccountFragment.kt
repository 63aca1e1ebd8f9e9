/*
 * Builds the form for opening a new account: a demo/live tab bar, select fields for platform,
 * account type, currency, leverage and balance, an agent code field and a create button. Listeners
 * set in onCreateView push each choice into the view model, and collectors registered in onCreate
 * carry its flows back to the screen: they refill options, toggle visibility, enable the button
 * and route on results. Those collectors use binding, which is only assigned in onCreateView, so
 * they rely on launchOnLifecycle not running them until the RESUMED state.
 */
package quamelio.terminal5.app.screens.new_account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FCreateNewAccountBinding
import quamelio.terminal5.app.navgraph.CreateNewAccountRoute
import quamelio.terminal5.app.navgraph.ErrorRoute
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.app.widgets.text_field.UIKitSelectFieldView.ItemSelectField

class CreateNewAccountFragment : BaseMvvmFragment<CreateNewAccountViewModel>() {

    override val viewModel: CreateNewAccountViewModel by viewModel()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FCreateNewAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observersTabBar()
        observeAccountType()
        observePlatformType()
        observeCurrency()
        observeLeverage()
        observeProgress()
        observeBalance()
        observeShowAgentCode()
        observeButtonState()
        observeCreateAccount()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FCreateNewAccountBinding.inflate(inflater, container, false)

        // Each listener forwards the picked item to the view model, whose flows then drive the
        // enabled state and the remaining options.
        binding.sfPlatformType.onItemSelectedListener = {
            viewModel.setPlatformType(it)
        }

        binding.sfAccountType.onItemSelectedListener = {
            viewModel.setAccountType(it)
        }

        binding.sfCurrency.onItemSelectedListener = {
            viewModel.setCurrency(it)
        }

        binding.sfLeverage.onItemSelectedListener = {
            viewModel.setLeverage(it)
        }

        binding.sfBalance.onItemSelectedListener = {
            viewModel.setBalance(it)
        }

        binding.ifAgentCode.onTextValueChangedListener = {
            viewModel.setAgentCode(it)
        }

        binding.btnCreateAccount.setSafeOnClickListener {
            viewModel.doCreateAccount()
        }

        binding.tabBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val index = it.position
                    // The tab position indexes straight into tabsFlow.value, which only holds
                    // because the tabs are rebuilt in list order. For example, with [demo, live],
                    // tapping position 1 calls setDemoLive(false).
                    viewModel.setDemoLive(viewModel.tabsFlow.value[index].isDemo)
                }
            }

            // Unselect and reselect events are ignored because only the newly selected tab changes
            // the demo/live choice.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        return binding.root
    }

    private fun observersTabBar() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.tabsFlow.collect { list ->
                binding.tabBar.setVisibility(list.size == 2)
                // With a single tab the bar is hidden, so the toolbar title shows demo/live instead
                if(list.size == 1){
                    (activity as? LogonActivity)?.findViewById<Toolbar>(R.id.toolbarActions)?.title =
                        getString(R.string.ui_new_s_account,
                            if (list[0].isDemo) getString(R.string.ui_demo) else getString(R.string.ui_live))
                }
                // Tabs are cleared before rebuilding so that each emission replaces the bar
                // instead of appending duplicates.
                binding.tabBar.removeAllTabs()
                // If no entry is active, the first tab is selected; if several are active, the
                // last one wins.
                var selectedIndex = 0
                // Adding the first tab to the emptied bar selects it automatically, and selectTab
                // may then move to another tab, so onTabSelected can fire for index 0 before the
                // active index.
                list.forEachIndexed { index, collection ->
                    val tab = binding.tabBar.newTab().setText(if (collection.isDemo) getString(R.string.ui_demo) else getString(R.string.ui_live))
                    if(collection.isActive) selectedIndex = index
                    binding.tabBar.addTab(tab)
                }
                binding.tabBar.selectTab(binding.tabBar.getTabAt(selectedIndex))
            }
        }
    }

    private fun observeLeverage() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.accountLeverageFlow.collect { list ->
                binding.sfLeverage.setVisibility(list.isNotEmpty())
                // Leverage items are labelled by name and carry the original object, so the
                // selection listener receives it back unchanged.
                binding.sfLeverage.listItems = list.map { ItemSelectField(it.name, item = it) }
            }
        }
    }

    private fun observeProgress() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.onProgressFlow.collect { value ->
                binding.progressBar.setVisibility(value > 0)
            }
        }
    }

    private fun observeBalance() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.demoBalanceFlow.collect { list ->
                binding.sfBalance.setVisibility(list.isNotEmpty())
                // Balance entries serve as both the label and the item passed back on selection.
                binding.sfBalance.listItems = list.map { ItemSelectField(it, item = it) }
            }
        }
    }

    private fun observeShowAgentCode() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.isShowAgentCodeFlow.collect {
                binding.ifAgentCode.setVisibility(it)
            }
        }
    }

    private fun observeButtonState() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.isBtnCreateEnabledFlow.collect {
                binding.btnCreateAccount.isEnabled = it
            }
        }
    }

    private fun observeCreateAccount() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.resultFlow.collect {
                // Every NextAction variant leads to another screen: the agreement with its params,
                // the creation result, or an error dialog.
                when (it) {
                    is CreateNewAccountViewModel.NextAction.ShowAgreement -> {
                        CreateNewAccountRoute.routeToAgreementNewAccount(this@CreateNewAccountFragment, it.params)
                    }
                    is CreateNewAccountViewModel.NextAction.ShowResultCreate -> {
                        CreateNewAccountRoute.routeToResultCreateAccount(this@CreateNewAccountFragment, it.result)
                    }
                    is CreateNewAccountViewModel.NextAction.ShowError -> {
                        // The dialog title is always the app name; only the message comes from the
                        // action.
                        ErrorRoute.showErrorDialog(this@CreateNewAccountFragment, R.string.app_name, it.message)
                    }
                }
            }
        }
    }

    private fun observeCurrency() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.accountCurrencyFlow.collect { list ->
                binding.sfCurrency.setVisibility(list.isNotEmpty())
                // Each map entry becomes an item labelled by the key's code, with the map value as
                // the second argument and the key as the selected item.
                binding.sfCurrency.listItems = list.map { ItemSelectField(it.key.code, it.value, it.key) }
            }
        }
    }

    private fun observePlatformType() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.platformTypeFlow.collect { list ->
                binding.sfPlatformType.setVisibility(list.isNotEmpty())
                // Platform entries follow the currency pattern but are labelled by the key's name.
                binding.sfPlatformType.listItems = list.map { ItemSelectField(it.key.name, it.value, it.key) }
            }
        }
    }

    private fun observeAccountType() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.accountTypeFlow.collect { list ->
                binding.sfAccountType.setVisibility(list.isNotEmpty())
                // Account types are labelled by name; an empty list hides the field.
                binding.sfAccountType.listItems = list.map { ItemSelectField(it.name, item = it) }
            }
        }
    }
}
