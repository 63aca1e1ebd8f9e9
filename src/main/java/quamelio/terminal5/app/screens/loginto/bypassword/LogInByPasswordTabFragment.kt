/*
 * Shows the password login tab and keeps its server, login and password fields, store-credentials
 * checkbox, login button and forgot-password link in sync with the tab's view model. User edits go
 * to view model setters, and view model flows are collected back into the views. setTextIfChange
 * and a guard flag stop values that came from the views from being written straight back. The
 * eWallet flag from the fragment arguments changes the field labels, locks the server field and
 * hides the checkbox. The chosen broker reaches the view model either from the choose-broker
 * result listener or from the saved instance state bundle.
 */
package quamelio.terminal5.app.screens.loginto.bypassword

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FLoginByPasswordTabBinding
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.navgraph.LogInToRoute
import quamelio.terminal5.app.screens.loginto.LogInToViewModel
import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.setOnSafeClickListener

class LogInByPasswordTabFragment : BaseMvvmFragment<LogInByPasswordTabViewModel>() {

    companion object {
        /**
         * Key under which the selected broker is saved in onSaveInstanceState and read back in
         * onViewStateRestored.
         */
        private const val BROKER_INFO_BUNDLE_KEY = "broker_info_bundle_key_id"
    }

    // The tab's view model receives the activity-scoped parent view model as a parameter
    override val viewModel by viewModel<LogInByPasswordTabViewModel> {
        // The activity-scoped parent is given the eWallet flag from this fragment's arguments
        // before it is handed over, so the flag is set before the tab view model is built.
        val parentViewModel = getActivityViewModel<LogInToViewModel>()
        parentViewModel.initParams(with(LogInToRoute) { arguments.getArgumentIsLogInToEWallet() })
        parametersOf(parentViewModel)
    }

    /**
     * Assigned in onCreateView; the collectors started in onCreate read it, so they must not touch
     * it before a view exists.
     */
    lateinit var binding: FLoginByPasswordTabBinding

    /**
     * Kept so onResume can show or hide the chat item; it stays null until onCreateView has built
     * the toolbar menu.
     */
    private var menu: Menu? = null

    /**
     * True only while a collector sets the checkbox from view model state, so the checkbox
     * listener does not send that value back as a user choice.
     */
    private var isSettingStoreCredentialsFromState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These collectors are registered once per fragment instance, not once per view, and each
        // is launched with RESUMED as its lifecycle state.
        subscribeOnServerUrl()
        subscribeOnLogin()
        subscribeOnPassword()
        subscribeErrors()
        subscribeOnShouldStoreTtCredsState()
        subscribeOnLoginBtnState()
        subscribeOnForgotPasswordUrl()
        subscribeVisibilityForgotPassword()
        subscribeOnResultSelectBrokerDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FLoginByPasswordTabBinding.inflate(inflater, container, false)

        binding.inputFieldServer.apply {
            // In eWallet mode the field cannot be typed into, and the broker can only be picked
            // through the end icon's choose-broker route.
            isEditableState = !viewModel.isLogInToEWallet
            setOnClickEndIcon { LogInToRoute.routeToChooseBroker(this@LogInByPasswordTabFragment, viewModel.isLogInToEWallet) }
            // Each keystroke goes to the view model, and serverFlow then echoes the value back to
            // this same field through setTextIfChange.
            onTextValueChangedListener = { text ->
                viewModel.setServerUrl(text)
            }
        }

        binding.inputFieldLogin.apply {
            onTextValueChangedListener = {
                viewModel.setLoginValue(it)
            }
            // The focus flag is passed on, so the view model decides when to check the login, for
            // example when focus leaves the field.
            setOnChangeFocusListener { isFocus ->
                viewModel.doValidateLoginData(isFocus)
            }
        }

        binding.inputFieldPassword.apply {
            onTextValueChangedListener = {
                viewModel.setPasswordValue(it)
            }
        }

        // The eWallet mode relabels the fields as broker and email and gives the login field an
        // email keyboard; the other mode keeps server and login labels.
        if (viewModel.isLogInToEWallet) {
            binding.inputFieldServer.apply {
                title = getString(R.string.ui_broker)
                hint = getString(R.string.ui_choose_broker)
            }
            binding.inputFieldLogin.apply {
                title = getString(R.string.ui_email)
                hint = getString(R.string.ui_enter_your_email)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                maxLength(120)
            }
        } else {
            binding.inputFieldServer.apply {
                title = getString(R.string.ui_login_server)
                hint = getString(R.string.ui_choose_server_login)
            }
            binding.inputFieldLogin.apply {
                title = getString(R.string.ui_login)
                hint = getString(R.string.ui_enter_your_login)
                maxLength(120)
            }
        }

        binding.checkBoxStoreCredentials.apply {
            // The store-credentials option applies only to the non-eWallet login, so the checkbox
            // is hidden in eWallet mode.
            setVisibility(!viewModel.isLogInToEWallet)
            setOnCheckedChangeListener { _, isChecked ->
                if (!isSettingStoreCredentialsFromState) viewModel.setIsCheckedStoreCredentials(isChecked)
            }
        }

        binding.apply {
            tvForgotPassword.setOnSafeClickListener {
                viewModel.openForgotPassword()
            }
            btnCreateAccount.setOnSafeClickListener {
                if (viewModel.isLogInToEWallet) {
                    LogInToRoute.routeCreateEwalletAccount(this@LogInByPasswordTabFragment)
                } else {
                    LogInToRoute.routeCreateTTAccount(this@LogInByPasswordTabFragment)
                }
            }

            btnLogIn.setSafeOnClickListener {
                viewModel.logInTo()
            }
        }

        // The returned menu is kept so the chat item's visibility can be changed on later resumes.
        menu = setMenuToolbar(
            menuRes = R.menu.intro_menu,
            function = {
                when (it) {
                    R.id.about -> {
                        LogInToRoute.routeToAbout(this)
                    }
                    R.id.chat -> {
                        openSupportChat(requireActivity())
                    }
                    R.id.journal -> {
                        LogInToRoute.routeToJournal(this)
                    }
                }
            }
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The chat item is shown only when the support chat SDK reports itself enabled, and this
        // is checked again on every resume.
        menu?.findItem(R.id.chat)?.isVisible = ZohoSalesIQ.isSDKEnabled()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the selected broker is saved; the field texts are expected to come back from the
        // view model flows.
        outState.putParcelable(BROKER_INFO_BUNDLE_KEY, viewModel.selectedBroker)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let { bundle ->
            val server = BundleCompat.getParcelable(bundle, BROKER_INFO_BUNDLE_KEY, BrokerServersConfiguration::class.java)
            server?.let {
                viewModel.setSelectedServer(it)
            }
        }
    }

    private fun subscribeOnResultSelectBrokerDialog() {
        // The result is registered on the parent fragment, so this tab must be hosted inside a
        // parent fragment by the time onCreate runs.
        LogInToRoute.listenerChooseBrokerResult(requireParentFragment()) { server ->
            viewModel.setSelectedServer(server)
        }
    }

    private fun subscribeOnServerUrl() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.serverFlow.collectLatest { url ->
            setTextIfChange(binding.inputFieldServer, url)
        }
    }

    private fun subscribeOnLogin() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.loginFlow.collectLatest { text ->
            setTextIfChange(binding.inputFieldLogin, text)
        }
    }

    private fun subscribeOnPassword() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.passwordFlow.collectLatest { text ->
            setTextIfChange(binding.inputFieldPassword, text)
        }
    }

    private fun subscribeErrors() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.uiErrorFlow.collectLatest {
            // The when covers both LoginError values: NONE clears the error text, and EMAIL_ERROR
            // shows the invalid-email message.
            when (it.loginError) {
                LogInByPasswordTabViewModel.LoginError.NONE -> {
                    binding.inputFieldLogin.errorText = null
                }
                LogInByPasswordTabViewModel.LoginError.EMAIL_ERROR -> {
                    binding.inputFieldLogin.errorText = getString(R.string.ui_input_valid_email)
                }
            }
        }
    }

    private fun subscribeOnShouldStoreTtCredsState() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.shouldStoreTtCreedsFlow.collectLatest { shouldStoreTtCreeds ->
            if (binding.checkBoxStoreCredentials.isChecked != shouldStoreTtCreeds) {
                isSettingStoreCredentialsFromState = true
                try {
                    binding.checkBoxStoreCredentials.isChecked = shouldStoreTtCreeds
                } finally {
                    isSettingStoreCredentialsFromState = false
                }
            }
        }
    }

    private fun subscribeOnLoginBtnState() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.isEnableLoginBtnFlow.collectLatest { isEnable ->
            binding.btnLogIn.isEnabled = isEnable
        }
    }

    private fun subscribeOnForgotPasswordUrl() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Each emitted URL is opened in an external viewer through an ACTION_VIEW intent.
        viewModel.doOpenForgotPasswordWebView.collectLatest { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    private fun subscribeVisibilityForgotPassword() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.isVisibleForgotPassword.collectLatest { isVisibility ->
            binding.tvForgotPassword.setVisibility(isVisibility)
        }
    }

    private fun setTextIfChange(
        view: UIKitInputFieldView,
        newText: String,
    ) {
        // A null field text counts as empty, so an empty value from the flow causes no write.
        val oldText = view.text ?: ""
        // Writing only on a difference keeps the text that the user just typed, and has already
        // echoed back through the flow, from being set on the field a second time.
        if (oldText != newText) view.text = newText
    }

}
