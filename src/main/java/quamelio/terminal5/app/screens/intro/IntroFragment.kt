/*
 * Intro screen with a pager of preview images, a language label, buttons that route to account
 * creation, login and language choice, a bottom menu and a close-app prompt on back press. Image
 * URLs and the language string come from view model flows, and their collectors are tied to the
 * RESUMED state. Those collectors are launched in onCreate but write to binding, which is only
 * assigned in onCreateView. The close-app dialog result is listened for from onCreate, and the
 * dialog itself is shown by the back-press callback.
 */
package quamelio.terminal5.app.screens.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.ViewGroup
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.salesiqembed.ZohoSalesIQ
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setupOnBackPressedCallback
import lv.dradanex.core.android.ui.setSafeOnClickListener
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.common.logger.shareLastLogFiles
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.databinding.FIntroBinding
import quamelio.terminal5.app.dialogs.bottom_menu.loadMenu
import quamelio.terminal5.app.dialogs.bottom_menu.showBottomMenuDialog
import quamelio.terminal5.app.navgraph.IntroRoute
import quamelio.terminal5.helper.openSupportChat
import quamelio.terminal5.helper.setOnSafeClickListener

class IntroFragment : BaseMvvmFragment<IntroViewModel>() {
    override val viewModel: IntroViewModel by viewModel()

    lateinit var binding: FIntroBinding

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Created once per fragment instance and reused by every view the fragment inflates.
     */
    private val imageAdapter by lazy {
        MultiBindingAdapter(quamelio.terminal5.app.screens.intro.adapters.imageAdapter())
    }
    /**
     * Lazy because loadMenu needs requireContext(), so the menu is built on first use; the debug
     * logs item is visible only when BuildConfig.isDebugForcedEnabled is true.
     */
    private val topMenu: Menu by lazy {
        loadMenu(requireContext(), R.menu.intro_menu).apply {
            findItem(R.id.app_debug_logs)?.setVisible(BuildConfig.isDebugForcedEnabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeOnImagesUrls()
        subscribeLanguage()
        subscribeOnCloseApplicationDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FIntroBinding.inflate(inflater, container, false)
        binding.vpPreviews.apply {
            adapter = imageAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
        binding.btnCreateAccount.setSafeOnClickListener {
            IntroRoute.routeToSingInFlowCreateNewAccount(this)
        }
        binding.btnLogIn.setSafeOnClickListener {
            IntroRoute.routeToSignInFlowLogIn(this)
        }
        binding.llLanguage.setOnSafeClickListener {
            IntroRoute.routeToLanguage(this)
        }
        binding.ivMenu.setSafeOnClickListener {
            showBottomMenuDialog(this, topMenu) {
                when (it) {
                    R.id.about -> {
                        IntroRoute.routeToAbout(this)
                    }

                    R.id.journal -> {
                        IntroRoute.routeToJournal(this)
                    }

                    R.id.app_debug_logs -> requireContext().shareLastLogFiles()
                    R.id.chat -> openSupportChat(requireActivity())
                }
            }
        }
        subscribeOnBackPressed()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so the chat item follows the current
        // ZohoSalesIQ.isSDKEnabled() value.
        topMenu.findItem(R.id.chat).setVisible(ZohoSalesIQ.isSDKEnabled())
    }

    private fun subscribeOnImagesUrls() = lifecycleScope.launchOnLifecycle(
        this,
        Lifecycle.State.RESUMED
    ) {
        viewModel.imagesUrlFlow.collect { list ->
            imageAdapter.setItems(list)
            // The previous mediator is detached before a new one is attached, so only one links
            // tabPreviews to vpPreviews; rebuilding it for each emitted list makes the tabs match
            // the new item count, and the empty lambda leaves the tabs without text.
            tabLayoutMediator?.detach()
            tabLayoutMediator =
                TabLayoutMediator(binding.tabPreviews, binding.vpPreviews) { _, _, -> }
            tabLayoutMediator?.attach()
        }
    }

    private fun subscribeLanguage() = lifecycleScope.launchOnLifecycle(
        this,
        Lifecycle.State.RESUMED
    ) {
        viewModel.language.collect { language ->
            binding.tvLanguage.text = language
        }
    }

    private fun subscribeOnCloseApplicationDialog() {
        IntroRoute.listenerCloseApplicationDialogResult(this) {
            // Finishes this activity and those below it in the same task.
            requireActivity().finishAffinity()
        }
    }

    /**
     * Called from onCreateView, so the callback is set up again each time the view is created.
     */
    private fun subscribeOnBackPressed() = setupOnBackPressedCallback {
        IntroRoute.showCloseApplicationDialog(this@IntroFragment)
    }
}
