/*
 * Shows up to three buttons, each labelled from a list of title and detail string pairs chosen by
 * the route parameters, and opens a detail screen for the one tapped. The parameters are read
 * lazily from the arguments, and they decide which pairs go into the list. onCreateView builds the
 * binding before onViewCreated fills the buttons by position. A tap then passes the chosen pair to
 * the route, together with the parent fragment.
 */
package quamelio.terminal5.app.screens.loginto.byqrcode.cantfind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FICantFindQrBinding
import quamelio.terminal5.app.navgraph.ICantFindQrFragmentRoute

class ICantFindQrFragment : BaseMvvmFragment<ICantFindQrViewModel>() {

    override val viewModel: ICantFindQrViewModel by viewModel()

    /**
     * Falls back to Parameters.NONE when the fragment has no arguments, so the flags below are
     * always readable.
     */
    private val params: ICantFindQrFragmentRoute.Parameters by lazy { arguments?.let(ICantFindQrFragmentRoute::getParams) ?: ICantFindQrFragmentRoute.Parameters.NONE }

    private lateinit var binding: FICantFindQrBinding

    /**
     * Each pair is (button title, detail text). With isLogInToEWallet there are three entries, and
     * isNewCabinet picks the web portal detail. Otherwise there are two.
     */
    private val items: List<Pair<Int, Int>> by lazy {
        if (params.isLogInToEWallet){
            listOf(
                R.string.ui_mobile_client_portal to R.string.ui_mobile_client_portal_detail,
                R.string.ui_web_client_portal to (if (params.isNewCabinet) R.string.ui_web_client_portal_new_detail else R.string.ui_web_client_portal_old_detail),
                R.string.ui_web_terminal to R.string.ui_web_terminal_detail
            )
        }
        else{
            listOf(
                R.string.ui_win_terminal to R.string.ui_win_terminal_detail,
                R.string.ui_mobile_terminal to R.string.ui_mobile_terminal_detail,
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lateinit binding must be set here before onViewCreated calls initView.
        binding = FICantFindQrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(binding)
    }

    private fun initView(binding: FICantFindQrBinding) {

        // Buttons match list entries by position. A button with no entry is hidden, so with the
        // two-item list btn3 is hidden.
        items.getOrNull(0)?.let {
            binding.btn1.text = getString(it.first)
        } ?: binding.btn1.setVisibility(false)

        items.getOrNull(1)?.let {
            binding.btn2.text = getString(it.first)
        } ?: binding.btn2.setVisibility(false)

        items.getOrNull(2)?.let {
            binding.btn3.text = getString(it.first)
        } ?: binding.btn3.setVisibility(false)

        // Listeners are set on all three buttons. Each index must exist in items, because
        // selectItem reads it directly.
        binding.btn1.setSafeOnClickListener { selectItem(0) }
        binding.btn2.setSafeOnClickListener { selectItem(1) }
        binding.btn3.setSafeOnClickListener { selectItem(2) }
    }

    private fun selectItem(index: Int) {
        items[index].let {
            // Hands both string ids to the route. requireParentFragment throws if this fragment
            // has no parent fragment.
            ICantFindQrFragmentRoute.showDetailFragment(requireParentFragment(), it.first, it.second)
        }
    }
}
