/*
 * Shows a web page for deleting a TT account inside a WebView and links it to the view model.
 * onCreate starts three collectors that run only while the fragment is resumed. They swap the web
 * container and the app progress bar, load each AMS link the view model emits, and leave the
 * screen when an exit is requested. The page calls back through a JavaScript object named
 * "android". success asks the view model to remove the account, while failure and exit post a back
 * navigation. exitFromWebView keeps a flag on the view model so the back press is dispatched only
 * once.
 */
package quamelio.terminal5.app.screens.deletiontt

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
import org.koin.androidx.viewmodel.ext.android.viewModel
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.isDarkUiTheme
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.visible
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.FWebviewBinding
import quamelio.terminal5.app.navgraph.DeletionTTWebViewRoute
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.util.loadAmsUrl
import timber.log.Timber
import java.util.Locale

class WebViewDeletionTTFragment : BaseMvvmFragment<WebViewDeletionTTViewModel>() {

    private lateinit var binding: FWebviewBinding
    /**
     * The view model gets the web brand id, the device language, the dark-theme flag and the
     * route's ttAccountState, which reads the lazy params on first use.
     */
    override val viewModel: WebViewDeletionTTViewModel by viewModel {
        parametersOf(
            WebViewDeletionTTViewModel.Params(
                resources.getAppWebBrandId(),
                Locale.getDefault().language,
                resources.isDarkUiTheme(),
                params.ttAccountState
            )
        )
    }

    private val params: DeletionTTWebViewRoute.Parameters by lazy {
        // If there are no arguments, or getParams returns null, the fragment falls back to
        // Parameters.NONE instead of failing.
        arguments?.let { DeletionTTWebViewRoute.getParams(it) } ?: DeletionTTWebViewRoute.Parameters.NONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The collectors are set up before super.onCreate. They only run from RESUMED onward, and
        // onCreateView has already assigned binding by then.
        subscribeOnProgressBar()
        subscribeOnAmsLink()
        subscribeOnExitFromWebView()

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FWebviewBinding.inflate(inflater, container, false)
        with(binding.webView) {
            // The bridge is attached before any URL can load, because loading waits for the
            // resumed collector. This way the first page can already call android.success(),
            // failure() or exit().
            addJavascriptInterface(JavaScriptInterface(), "android")
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true

            webChromeClient = object: WebChromeClient() {}

            webViewClient = object : WebViewClient() {

                override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                    Timber.d("request.url::" + request?.url)
                    // Only header names are logged, values may carry credentials
                    Timber.d("request.requestHeaders()::" + request?.requestHeaders?.keys)
                    // Returning the default result lets the WebView fetch every request itself;
                    // this override only logs.
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // progressBar follows page loads and is separate from appProgressBar, which
                    // follows the view model's loading count.
                    binding.progressBar.gone()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    binding.progressBar.visible()
                }

                // A load error hides the spinner.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    binding.progressBar.gone()
                }

                // super is not called, so the SSL handler stays pending until the dialog listener
                // runs one of its callbacks: cancel or proceed.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    binding.progressBar.visible()
                    DeletionTTWebViewRoute.showSslErrorDialog(this@WebViewDeletionTTFragment)
                    DeletionTTWebViewRoute.listenerSslErrorDialog(
                        this@WebViewDeletionTTFragment,
                        { handler?.cancel() },
                        { handler?.proceed() }
                    )
                }
            }
        }

        return binding.root
    }

    private fun subscribeOnProgressBar() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.loadingDataFlagFlow.collect { isLoadingInProgress ->
            binding.clWebViewContainer.setVisibility(isLoadingInProgress == 0)
            binding.appProgressBar.setVisibility(isLoadingInProgress > 0)
        }
    }

    private fun subscribeOnAmsLink() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // Every emission loads a new URL into the same WebView.
        viewModel.amsLinkParamsFlow.collect { params -> binding.webView.loadAmsUrl(params) }
    }

    private fun subscribeOnExitFromWebView() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.exitFromWebViewRequestFlow.collect { shouldExit ->
            if (shouldExit) exitFromWebView()
        }
    }

    private fun exitFromWebView() {
        // The exit flow and the JavaScript callbacks can both request an exit. The flag lives on
        // the view model, so later requests do nothing once the first back press has been
        // dispatched.
        if (!viewModel.exitRequested) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
            viewModel.exitRequested = true
        }
    }

    // Callbacks invoked by the page's JavaScript through the "android" object
    private inner class JavaScriptInterface {

        /**
         * Bridge methods run on a WebView thread, not the main thread. success calls the view
         * model directly from that thread.
         */
        @JavascriptInterface
        fun success() {
            Timber.i("Deletion is successfully")
            viewModel.removeTTAccount()
        }

        @JavascriptInterface
        fun failure(name: String?) {
            Timber.i("Deletion is failed:" + name)
            // The navigation is posted to the WebView so it runs on the main thread.
            binding.webView.post { exitFromWebView() }
        }

        @JavascriptInterface
        fun exit() {
            Timber.i("Deletion is exited")
            binding.webView.post { exitFromWebView() }
        }
    }
}
