/*
 * Shows the agreements step of account creation. A list of agreement links fills a recycler view.
 * Tapping a link either downloads a PDF through the system download manager or opens the link in
 * another app, and the Next button asks the view model to create the account. The view model is
 * built with the create-account argument read from the fragment arguments through the route. Four
 * observers started in onCreate are tied to the RESUMED state and drive the list, the progress
 * bar, navigation to the result screen and error dialogs. Because they write to binding, they
 * depend on onCreateView having run before the fragment resumes.
 */
package quamelio.terminal5.app.screens.new_account

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.common.cdn.models.brokersagreements.TtAccountAgreement
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FAgreementsNewAccountBinding
import quamelio.terminal5.app.navgraph.AgreementsNewAccountRoute
import quamelio.terminal5.app.navgraph.ErrorRoute
import quamelio.terminal5.app.screens.new_account.adapters.agreementsAdapter
import quamelio.terminal5.helper.setOnSafeClickListener

class AgreementsNewAccountFragment : BaseMvvmFragment<AgreementsNewAccountViewModel>() {
    override val viewModel: AgreementsNewAccountViewModel by viewModel {
        // When the fragment has no arguments, null is passed as the view model parameter.
        parametersOf(arguments?.let { with(AgreementsNewAccountRoute) { it.getArgumentCreateAccount() } })
    }
    lateinit var binding: FAgreementsNewAccountBinding
    /**
     * Lazy creation builds the adapter once, so it is reused whenever the view is recreated. Item
     * clicks are routed to openLink.
     */
    private val rvAdapter by lazy { MultiBindingAdapter(agreementsAdapter(this::openLink)) }

    private fun openLink(agreements: TtAccountAgreement) {
        val uri = Uri.parse(agreements.url)
        val intent = Intent(Intent.ACTION_VIEW,uri)
        // A link without a scheme and host, such as a relative "docs/terms.pdf", gets the bad-URL
        // toast instead of an intent.
        if(uri.isAbsolute && uri.scheme != null && uri.host != null) {
            // PDF links are saved to Downloads instead of being opened in a viewer
            if(agreements.url.contains(".pdf")) {
                val request = DownloadManager.Request(uri)
                // The saved file is named after the agreement plus ".pdf" and goes into the public
                // Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "${agreements.name}.pdf")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                val downloadManager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // enqueue returns at once while the download runs in the background, so the toast
                // only reports that it has started.
                downloadManager.enqueue(request)
                Toast.makeText(requireContext(),getString(R.string.file_is_downloading,agreements.name),Toast.LENGTH_SHORT).show()
            }else{
                startActivity(intent)
            }
        }else{
            Toast.makeText(requireContext(),getString(R.string.ui_bad_url),Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObservers()
        observeOpenResult()
        observeProgress()
        observeErrors()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FAgreementsNewAccountBinding.inflate(inflater, container, false).apply {
             rvLinks.adapter  = rvAdapter
             btnNext.setOnSafeClickListener { viewModel.doCreateAccount() }
        }
        return binding.root
    }

    private fun observeProgress() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.onProgressFlow.collect { value ->
                binding.progressBar.setVisibility(value > 0)
            }
        }
    }

    fun initObservers() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.urlsTtAccountAgreementFlow.collect { value ->
                rvAdapter.setItems(value)
            }
        }
    }

    private fun observeOpenResult() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.doOpenResult.collect { value ->
                AgreementsNewAccountRoute.routeToResultCreateAccount(this@AgreementsNewAccountFragment, value)
            }
        }
    }

    private fun observeErrors() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.exceptionFlow.collect { value ->
                ErrorRoute.showErrorDialog(this@AgreementsNewAccountFragment, R.string.app_name, value)
            }
        }
    }
}
