/*
 * Shows a list of brokers and an agreements block, and forwards the user's taps and checkbox
 * changes to ChooseBrokerViewModel. The four observers are started in onCreate, each with
 * Lifecycle.State.RESUMED. That state comes after onCreateView has assigned binding, and every
 * collector writes to binding. The view model's flows drive what is shown: the broker list, the
 * sign-up and agreement state, opening an external URL, and moving to login.
 */
package quamelio.terminal5.app.screens.choose_broker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.visible
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FChooseBrokerBinding
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.navgraph.ChooseBrokerRoute
import quamelio.terminal5.app.screens.choose_broker.adapters.brokerAdapter
import quamelio.terminal5.helper.openSupportChat

class ChooseBrokerFragment : BaseMvvmFragment<ChooseBrokerViewModel>() {

    override val viewModel: ChooseBrokerViewModel by viewModel()

    /**
     * Built on first use in onCreateView; tapping a broker row passes that broker to
     * setSelectBroker.
     */
    private val brokersAdapter: MultiBindingAdapter by lazy {
        MultiBindingAdapter(
            brokerAdapter {
                viewModel.setSelectBroker(it)
            }
        )
    }

    /**
     * Assigned in onCreateView and read by every collector, so touching it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FChooseBrokerBinding

    /**
     * Kept so onResume can toggle the chat item; stays null until setMenuToolbar returns.
     */
    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeListBrokers()
        observeUIState()
        observeOpenCabinet()
        observeNavigateToLogin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FChooseBrokerBinding.inflate(inflater, container, false)
        binding.rvBrokerList.adapter = brokersAdapter
        binding.rvBrokerList.animation = null

        // observeUIState also writes isChecked from state, which can call this listener again with
        // the value the view model already holds.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setConfirmationState(isChecked)
        }
        binding.btnCreateAccount.setSafeOnClickListener {
            viewModel.openCabinetOnboardingUrl()
        }

        // Any other item id is ignored by the else branch.
        menu = setMenuToolbar(menuRes = R.menu.intro_menu) {
            when (it) {
                R.id.journal -> ChooseBrokerRoute.routeToJournal(this)
                R.id.chat -> openSupportChat(requireActivity())
                R.id.about -> ChooseBrokerRoute.routeToAbout(this)
                else -> {}
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the chat item follows whether the SalesIQ SDK is enabled
        // at that moment.
        menu?.findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
    }

    private fun observeListBrokers() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // Each emission replaces the whole list; an empty list shows tvEmptyList and clears
            // the adapter.
            viewModel.listBrokersFlow.collect { list ->
                binding.tvEmptyList.setVisibility(list.isEmpty())
                brokersAdapter.setItems(list)
            }
        }
    }

    private fun observeUIState() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.uiState.collect { state ->
            binding.btnCreateAccount.isEnabled = state.isEnableSignUp
            // The container's visibility is set on its own, apart from the blank-text check below
            // that hides only the checkbox and its label.
            binding.containerAgree.setVisibility(state.isVisibleContainerAgreements)
            if (state.textAgreements.isBlank()) {
                binding.checkBox.gone()
                binding.tvAgree.gone()
            } else {
                binding.tvAgree.visible()
                binding.checkBox.visible()
                binding.checkBox.isChecked = state.isEnableConfirmation
                // The agreement text is parsed as HTML so its links can be tapped through
                // LinkMovementMethod.
                binding.tvAgree.text = Html.fromHtml(state.textAgreements, Html.FROM_HTML_MODE_LEGACY)
                binding.tvAgree.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun observeOpenCabinet() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Each URL emitted opens through ACTION_VIEW, so whichever app handles that URI shows it.
        viewModel.doOpenCabinet.collect { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    private fun observeNavigateToLogin() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // The login route receives the broker carried in the emitted value.
        viewModel.doNavigateToLogin.collect { ui ->
            ChooseBrokerRoute.routeToLoginEwallet(this@ChooseBrokerFragment, ui.broker)
        }
    }
}
