/*
 * Shows a web page for changing a TT account and passes the page's actions to the view model. The
 * view model gets the brand id, locale language, dark-theme flag and the account state taken from
 * the route arguments. onCreate starts two collectors tied to the RESUMED state: one switches
 * between the container and a progress bar by a loading counter, the other loads each emitted link
 * into the WebView. The WebView client shows or hides a second progress bar as pages load. Page
 * scripts call the "android" object to report a password, a name or an exit.
 */
package quamelio.terminal5.app.screens.modificationtt

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import java.util.Locale

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.visible

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import dradanex.quamelio.terminal.databinding.FWebviewBinding

import quamelio.terminal5.app.navgraph.ModificationTTWebViewRoute
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.util.loadAmsUrl

import timber.log.Timber

class WebViewModificationTTFragment : BaseMvvmFragment<WebViewModificationTTViewModel>() {

    /**
     * Assigned in onCreateView, yet the collectors started in onCreate read it inside their
     * collect blocks, so they depend on running only once the view exists.
     */
    lateinit var binding: FWebviewBinding

    override val viewModel: WebViewModificationTTViewModel by viewModel {
        // The argument order must match Params: brand id, language code of the default locale (for
        // example "en"), dark-theme flag, then the account state.
        val params = WebViewModificationTTViewModel.Params(
            resources.getAppWebBrandId(),
            Locale.getDefault().language,
            resources.isDarkUiTheme(),
            this@WebViewModificationTTFragment.params.ttAccountState
        )
        parametersOf(params)
    }

    private val params: ModificationTTWebViewRoute.Parameters by lazy {
        // Parameters.NONE is used when the fragment has no arguments or getParams yields null.
        arguments?.let { ModificationTTWebViewRoute.getParams(it) } ?: ModificationTTWebViewRoute.Parameters.NONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both collectors are registered before super.onCreate; their returned Jobs are dropped,
        // so lifecycleScope alone decides how long they live.
        subscribeOnProgressBar()
        subscribeOnAmsLink()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FWebviewBinding.inflate(inflater, container, false).apply {
            webView.apply {
                // Page scripts reach this object as window.android, and only the members marked
                // @JavascriptInterface are callable from them.
                addJavascriptInterface(JavaScriptInterface(), "android")
                settings.javaScriptEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                webChromeClient = object : WebChromeClient() {}
                webViewClient = object : WebViewClient() {
                    override fun shouldInterceptRequest(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): WebResourceResponse? {
                        // Each request's URL and headers are logged, and the base class result is
                        // returned, which lets the WebView load the resource normally.
                        Timber.d("request.url::%s", request?.url)
                        Timber.d("request.requestHeaders()::%s", request?.requestHeaders)
                        return super.shouldInterceptRequest(view, request)
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // This is the page-load indicator inside the layout, separate from
                        // appProgressBar, which follows the view model's loading counter.
                        progressBar.gone()
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        progressBar.visible()
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        super.onReceivedError(view, request, error)
                        progressBar.gone()
                    }

                    // The user decides in a dialog whether to cancel or proceed despite the SSL error
                    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                        // The indicator stays visible while the dialog is open. The first lambda
                        // cancels the load and the second proceeds; if handler is null, neither
                        // choice has any effect.
                        progressBar.visible()
                        ModificationTTWebViewRoute.showSslErrorDialog(this@WebViewModificationTTFragment)
                        ModificationTTWebViewRoute.listenerSslErrorDialog(this@WebViewModificationTTFragment,
                            { handler?.cancel() },
                            { handler?.proceed() }
                        )
                    }
                }
            }
        }
        return binding.root
    }

    // ::::::::::::: SUBSCRIPTIONS :::::::::::::::::::::::::::::::::::>>>
    private fun subscribeOnProgressBar(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // The counter drives both views: 0 shows the container and hides the bar, 2 hides the
        // container and shows the bar, and a negative value hides both.
        viewModel.loadingDataFlagFlow.collect { loadingDataCounter ->
            binding.clWebViewContainer.setVisibility(loadingDataCounter == 0)
            binding.appProgressBar.setVisibility(loadingDataCounter > 0)
        }
    }

    private fun exitFromWebView(){
        // The flag kept in the view model makes repeated exit calls trigger only one back press.
        if(!viewModel.exitRequested) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            viewModel.exitRequested = true
        }
    }


    private fun subscribeOnAmsLink(): Job = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.amsLinkParamsFlow.collect {
            binding.webView.loadAmsUrl(it)
        }
    }

    private inner class JavaScriptInterface {
        // The page hands over the new password through setTempPassword before it calls
        // passwordChanged.
        @set:JavascriptInterface
        var tempPassword: String? = null

        @JavascriptInterface
        fun passwordChanged() {
            // A null tempPassword ends the call without notifying the view model, and the value is
            // not cleared after use.
            viewModel.passwordChanged(tempPassword ?: return)
        }

        @JavascriptInterface
        fun changeName(name: String?) {
            viewModel.nameChanged(name ?: return)
        }

        @JavascriptInterface
        fun exit() {
            Timber.i("Exit from TT Account Modification.")
            // JavaScript interface calls arrive on a WebView background thread, so the back press
            // is posted to the view's UI thread.
            binding.webView.post { exitFromWebView() }
        }
    }

}
