/*
 * Shows the sign-in entry screen, which offers either two create-account buttons or two log-in
 * buttons, depending on a flag passed through navigation arguments. Koin builds the view model
 * with that flag. onCreateView reads the flag to set button visibility, gives the log-in buttons
 * two-line styled labels, and wires each button and toolbar menu item to a route. The toolbar menu
 * is kept in a field so onResume can toggle the chat item each time the screen comes back.
 */
package quamelio.terminal5.app.screens.signin

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.zoho.livechat.android.utils.CustomTypefaceSpan
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FSignInFlowBinding
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.navgraph.SignInFlowRoute.getArgumentIsCreateNewAccount
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToAbout
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToChooseBroker
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToChooseServer
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToJournal
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToLogInToEWallet
import quamelio.terminal5.app.navgraph.SignInFlowRoute.routeToLogInToTT
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.setOnSafeClickListener

class SignInFlowFragment : BaseMvvmFragment<SignInFlowViewModel>() {

    /**
     * The flag is read from arguments when viewModel is first accessed, so arguments must already
     * be set by onCreateView.
     */
    override val viewModel: SignInFlowViewModel by viewModel {
        parametersOf(arguments?.getArgumentIsCreateNewAccount())
    }

    /**
     * Assigned in onCreateView and read in onResume; it stays null until the view has been
     * created.
     */
    private var menu: Menu? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FSignInFlowBinding.inflate(inflater, container, false)

        with(binding) {
            // Exactly one pair of buttons is visible: the create buttons when the flag is true,
            // the log-in buttons when it is false.
            btnCreateNewEWallet.setVisibility(viewModel.isCreateNewAccount)
            btnCreateNewTT.setVisibility(viewModel.isCreateNewAccount)
            btnLogInEWallet.setVisibility(viewModel.isCreateNewAccount.not())
            btnLogInTT.setVisibility(viewModel.isCreateNewAccount.not())

            // Only the log-in buttons, which are visible in this case, get the spanned two-line
            // labels.
            if (viewModel.isCreateNewAccount.not()) {
                setTextToLogInButton(binding)
            }

            btnCreateNewEWallet.setSafeOnClickListener { routeToChooseBroker(this@SignInFlowFragment) }
            btnCreateNewTT.setOnSafeClickListener { routeToChooseServer(this@SignInFlowFragment) }
            btnLogInEWallet.setSafeOnClickListener { routeToLogInToEWallet(this@SignInFlowFragment) }
            btnLogInTT.setOnSafeClickListener { routeToLogInToTT(this@SignInFlowFragment) }

            // The lambda receives the clicked item id; any id not listed here is ignored.
            menu = setMenuToolbar(menuRes = R.menu.intro_menu) {
                when (it) {
                    R.id.chat -> openSupportChat(requireActivity())
                    R.id.journal -> routeToJournal(this@SignInFlowFragment)
                    R.id.about -> routeToAbout(this@SignInFlowFragment)
                }
            }

        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This is re-evaluated on every resume, so the chat item follows the SDK's current enabled
        // state after returning to the screen.
        menu?.findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
    }

    private fun setTextToLogInButton(binding: FSignInFlowBinding) {
        with(binding) {
            btnLogInEWallet.text =
                makeSpanLogIn(
                    title = requireContext().resources.getString(R.string.ui_i_have_ewallet_account_title),
                    description = requireContext().resources.getString(R.string.ui_log_in_to_ewallet),
                )
            btnLogInTT.text =
                makeSpanLogIn(
                    title = requireContext().resources.getString(R.string.ui_i_have_tt_account_title),
                    description = requireContext().resources.getString(R.string.ui_log_in_to_trading_account),
                )
        }
    }

    /**
     * Puts the title and description on separate lines and styles only the newline and description
     * part, leaving the title untouched.
     */
    private fun makeSpanLogIn(title: String, description: String): Spannable {
        val line = title + "\n" + description

        val spannable = SpannableString(line)

        // The range starts at title.length, which is the newline's index, and ends at the full
        // length. For title "Abc" and description "Log in", the line is 10 chars and the span
        // covers 3..10 at 75% size.
        spannable.setSpan(
            RelativeSizeSpan(0.75f),
            title.length,
            title.length + description.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Uses the same range as the size span, so the Roboto font applies only to the description
        // line.
        spannable.setSpan(
            CustomTypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.roboto)),
            title.length,
            title.length + description.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
