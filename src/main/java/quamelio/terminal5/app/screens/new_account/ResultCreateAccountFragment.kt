/*
 * Shows the result of creating an account as a list of grouped label/value rows, with buttons to
 * copy or share that list as text and to continue to login. The view model gets the route's
 * argument read from the fragment arguments. Three collectors started in onCreate drive the
 * screen: one feeds the list adapter, one shows a processing snackbar on each sendFlow emission,
 * and one navigates through ResultCreateAccountRoute when loginToTT emits. Each collector is
 * launched through launchOnLifecycle with the RESUMED state.
 */
package quamelio.terminal5.app.screens.new_account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.Job
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.copyToClipboard
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FResultCreateBinding
import quamelio.terminal5.app.navgraph.ResultCreateAccountRoute
import quamelio.terminal5.app.screens.new_account.adapters.resultCreateAccountAdapter
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.helper.setOnSafeClickListener

class ResultCreateAccountFragment : BaseMvvmFragment<ResultCreateAccountViewModel>() {
    /**
     * If the fragment has no arguments, null is passed as the view model parameter.
     */
    override val viewModel: ResultCreateAccountViewModel by viewModel { parametersOf(arguments?.let { with(ResultCreateAccountRoute) { it.getArgumentResultCreateAccount() } }) }
    private lateinit var binding: FResultCreateBinding

    /**
     * Lazy, so one adapter instance lives for the whole fragment and is reattached each time the
     * view is inflated.
     */
    private val rvAdapter: MultiBindingAdapter by lazy { MultiBindingAdapter(resultCreateAccountAdapter()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started from onCreate, so each collector is launched once per fragment instance, not
        // once per view.
        observeListParams()
        observeSend()
        observeLogin()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FResultCreateBinding.inflate(inflater, container, false)


        binding.recycler.adapter = rvAdapter

        binding.btnCopy.setOnSafeClickListener {
            copyToClipboard(getTotalString(), R.string.ui_create_account_info_copied)
        }
        binding.btnShare.setOnSafeClickListener {

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, getTotalString())
                type = "text/plain"
            }

            // A null title leaves the chooser with its default title.
            val shareIntent = Intent.createChooser(sendIntent, null)
            requireContext().startActivity(shareIntent)
        }

        binding.btnNext.setOnSafeClickListener {
            viewModel.goToLoginTT()
        }

        return binding.root
    }

    /**
     * Reads the flow's current value, so the text matches the latest list. Each pair's first item
     * is a string resource id. Each pair becomes "label:\tvalue" on its own line, and each group
     * ends with a blank line. For example, one group holding two pairs produces two lines followed
     * by an empty line.
     */
    private fun getTotalString(): String {
        val str = StringBuilder()
        viewModel.listParamsFlow.value.forEach { item ->
            item.forEach {
                str.append("${getString(it.first)}:\t${it.second}")
                str.appendLine()
            }
            str.appendLine()
        }
        return str.toString()
    }

    private fun observeListParams() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.listParamsFlow.collect {
                rvAdapter.setItems(it)
            }
        }
    }

    private fun observeLogin() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.loginToTT.collect {
                // The emitted value is passed unchanged to the route, which performs the
                // navigation.
                ResultCreateAccountRoute.loginToTT(this@ResultCreateAccountFragment, it)
            }
        }
    }

    private fun observeSend(): Job {
        return lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.sendFlow.collect {
                UIKitSnackBar.make(
                    requireView(),
                    UIKitSnackBar.Style.PRIMARY,
                    requireContext().getString(R.string.msg_processing),
                ).show()
            }
        }
    }
}
