/*
 * Shows e-wallet account info as tabs over a ViewPager2 with a pull-to-refresh. onCreate starts
 * two collectors on the view model: one drives the progress bar from a load counter, the other
 * opens an error dialog for each exception. onCreateView builds the binding and the pager, and
 * onResume asks for a normal reload. The progress collector reads `binding`, which is only set in
 * onCreateView, so it relies on being launched with RESUMED as its state argument.
 */
package quamelio.terminal5.app.screens.ewalletinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import fxopen.mobile.trader.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FEwalletInfoBinding
import quamelio.terminal5.app.navgraph.ErrorRoute
import quamelio.terminal5.app.screens.ewalletinfo.adapters.VPEWalletInfoAdapter

class EWalletInfoFragment : BaseMvvmFragment<EWalletInfoViewModel>() {

    override val viewModel: EWalletInfoViewModel by viewModel()

    private lateinit var binding: FEwalletInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnProgressBar()
        subscribeOnErrors()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FEwalletInfoBinding.inflate(inflater, container, false)

        val pagerAdapter = VPEWalletInfoAdapter(this@EWalletInfoFragment)
        binding.vp2Info.adapter = pagerAdapter
        // The adapter must be set on the pager before attach, because the mediator takes its page
        // count from it; tab labels come from the adapter's strategy.
        TabLayoutMediator(binding.tlTabs, binding.vp2Info, pagerAdapter.tabConfigurationStrategy).attach()

        binding.srlInfo.setOnRefreshListener {
            viewModel.updateAccountInfo(true)
            // The swipe spinner is hidden at once; the load itself shows through progressBar via
            // loadingDataFlagFlow.
            binding.srlInfo.isRefreshing = false
        }

        return binding.root
    }

    private fun subscribeOnErrors(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.exceptionFlow.collect {
                ErrorRoute.showErrorDialog(this@EWalletInfoFragment, R.string.app_name, it)
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with forceUpdate false, unlike a swipe, which forces it.
        viewModel.updateAccountInfo()
    }

    private fun subscribeOnProgressBar(): Job =
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.loadingDataFlagFlow.collectLatest { needShowProgress ->
                binding.progressBar.setVisibility(needShowProgress > 0)
            }
        }

}
