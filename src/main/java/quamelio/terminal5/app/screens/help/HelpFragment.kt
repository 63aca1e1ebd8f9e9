/*
 * Shows a help screen whose title, HTML body text and back button all come from route parameters
 * read from the fragment arguments. onCreateView inflates the layout, sets the host toolbar title
 * when hosted by LogonActivity, recolours the HTML for the light theme and wires the back button
 * to the route's return-to-login navigation.
 */
package quamelio.terminal5.app.screens.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FICantFindQrDetailBinding
import quamelio.terminal5.app.navgraph.HelpFragmentRoute
import quamelio.terminal5.app.screens.choose_broker.adapters.isDarkThemeOn
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.helper.setOnSafeClickListener

class HelpFragment : BaseMvvmFragment<HelpViewModel>() {
    override val viewModel: HelpViewModel by viewModel()
    /**
     * Falls back to Parameters.NONE when the fragment has no arguments; being lazy, it reads the
     * arguments only on first use, in onCreateView.
     */
    private val params by lazy {
        arguments?.let { HelpFragmentRoute.getParams(it) } ?: HelpFragmentRoute.Parameters.NONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FICantFindQrDetailBinding.inflate(inflater, container, false)

        if (activity is LogonActivity) {
            val toolbar = (activity as LogonActivity).findViewById<Toolbar>(R.id.toolbarActions)
            toolbar?.title = getString(params.screenLabel)
        }

        var htmlString = getString(params.textRes)
        // Light theme: white text colour in the HTML would be invisible, switch it to black
        if (!isDarkThemeOn(requireContext())) {
            // Only the exact uppercase "#FFFFFF" is swapped, so other spellings of white stay
            // unchanged.
            htmlString = htmlString.replace("#FFFFFF", "#000000")
        }
        binding.tvText.text = HtmlCompat.fromHtml(
            htmlString,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.btnBack.setOnSafeClickListener { goToLogin() }

        binding.btnBack.setVisibility(params.isShowBackButton)
        // A value of -1 means no custom label, so the button keeps its layout text.
        if(params.backButtonLabelRes != -1 ) binding.btnBack.text = getString(params.backButtonLabelRes)

        return binding.root
    }

    private fun goToLogin(){
        HelpFragmentRoute.goBackToLogin(this)
    }
}
