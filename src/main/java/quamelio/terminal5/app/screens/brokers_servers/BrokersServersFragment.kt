/*
 * Shows a list of either broker cabinets or trading servers and returns the one the user taps to
 * the screen that opened it. The route's chooseCabinetApi flag decides which: it is passed to the
 * view model, picks the adapter and empty-list text in onCreateView, and picks the adapter again
 * when items arrive. A tap sends the item back as a fragment result and pops the screen. The
 * toolbar menu is kept so the chat entry's visibility can be refreshed on each resume.
 */
package quamelio.terminal5.app.screens.brokers_servers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FBrokersServersBinding
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.navgraph.BrokersServersRoute
import quamelio.terminal5.helper.openSupportChat

class BrokersServersFragment : BaseMvvmFragment<BrokersServersViewModel>() {

    /**
     * The route's chooseCabinetApi flag is the view model's only constructor parameter, so the
     * same flag drives what is loaded and how it is shown.
     */
    override val viewModel: BrokersServersViewModel by viewModel {
        parametersOf(with(BrokersServersRoute) { arguments.getArgument() }.chooseCabinetApi)
    }

    lateinit var binding: FBrokersServersBinding

    private var menu: Menu? = null

    /**
     * Lazy, so it is built on first use after the arguments exist; a tap posts the item under the
     * route's returnKeyId and pops this screen, so the opener needs a result listener for that
     * key.
     */
    private val brokersTtServersAdapter: MultiBindingAdapter by lazy {
        MultiBindingAdapter(
            brokersTtServersAdapter { item ->
                setFragmentResult(
                    requestKey = with(BrokersServersRoute) { arguments.getArgument() }.returnKeyId,
                    result = BrokersServersRoute.putResultToBundle(item)
                )
                findNavController().popBackStack()
            }
        )
    }

    /**
     * Same result-then-pop flow as the server adapter, used for the cabinet list.
     */
    private val brokersCabinetsAdapter: MultiBindingAdapter by lazy {
        MultiBindingAdapter(brokersCabinetsAdapter { item ->
            setFragmentResult(
                requestKey = with(BrokersServersRoute) { arguments.getArgument() }.returnKeyId,
                result = BrokersServersRoute.putResultToBundle(item)
            )
            findNavController().popBackStack()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FBrokersServersBinding.inflate(inflater, container, false).apply {
            // Only one of the two adapters is attached per instance, and the empty-list text is
            // chosen to match it.
            recycler.adapter =
                if (with(BrokersServersRoute) { arguments.getArgument() }.chooseCabinetApi) {
                    tvEmptyList.text =
                        getString(R.string.ui_no_brokers_available_to_log_in)
                    brokersCabinetsAdapter
                } else {
                    tvEmptyList.text =
                        getString(R.string.ui_no_trading_servers_available_to_log_in)
                    brokersTtServersAdapter
                }
        }
        // The returned Menu is kept so onResume can change the chat item later.
        menu = setMenuToolbar(menuRes = R.menu.intro_menu) {
            when (it) {
                R.id.about -> BrokersServersRoute.routeToAbout(this)
                R.id.journal -> BrokersServersRoute.routeToJournal(this)
                R.id.chat -> openSupportChat(requireActivity())
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The support chat entry is only shown while the chat SDK is enabled
        menu?.findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Launched on the view's lifecycle scope with RESUMED as the target state, so list updates
        // are tied to this view and not to the fragment instance.
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.listBrokers.collect {
                // The flag is read again here and must match the choice made in onCreateView, or
                // items would reach the adapter that is not attached.
                if (with(BrokersServersRoute) { arguments.getArgument() }.chooseCabinetApi) {
                    brokersCabinetsAdapter.setItems(it)
                } else {
                    brokersTtServersAdapter.setItems(it)
                }
                // An empty list shows the message and a list of three items hides it.
                binding.tvEmptyList.setVisibility(it.isEmpty())
            }
        }
    }
}
