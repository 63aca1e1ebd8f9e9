/*
 * Shows a web page inside the app and lets that page start a login through a JavaScript bridge.
 * WebViewRoute decodes the navigation arguments. They give either a direct URL or an AMS link, an
 * optional toolbar title, and the server and login used after a password change. onCreateView sets
 * up the WebView and its clients, which show or hide a progress bar and send SSL errors to a
 * dialog. onViewCreated then loads the page. Bridge calls arrive off the main thread and are
 * posted to the WebView before they navigate to autologin.
 */
package quamelio.terminal5.app.screens.registrationtt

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

import androidx.appcompat.widget.Toolbar

import fxopen.mobile.trader.R

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.gone
import lv.dradanex.core.android.ui.visible
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration

import org.json.JSONObject

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FWebviewBinding

import quamelio.terminal5.app.navgraph.WebViewRoute
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import quamelio.terminal5.util.loadAmsUrl

import timber.log.Timber

class WebViewFragment : BaseMvvmFragment<WebViewViewModel>() {
    override val viewModel: WebViewViewModel by viewModel()

    /**
     * Assigned at the end of onCreateView and read by onViewCreated and the bridge. The clients
     * below capture the local binding instead.
     */
    lateinit var binding: FWebviewBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FWebviewBinding.inflate(inflater, container, false)
        val webView = binding.webView
        // The title is a string resource id. It is applied only when the host is LogonActivity
        // with that toolbar; otherwise nothing happens.
        arguments?.let { WebViewRoute.getParams(it) }?.title?.let { title ->
            (activity as? LogonActivity)?.findViewById<Toolbar>(R.id.toolbarActions)?.title = getString(title)
        }

        // Page scripts reach the inner JavaScriptInterface as window.android. It is registered
        // before any load, so the first page already sees it.
        webView.addJavascriptInterface(JavaScriptInterface(), "android")
        webView.settings.javaScriptEnabled = true

        webView.settings.loadWithOverviewMode = true //Adjust the height and width
        webView.settings.useWideViewPort = true//Adjust the height and width

        webView.webChromeClient = object : WebChromeClient() {
            //override functions here if it needed
        }

        webView.webViewClient = object : WebViewClient() {
            // Runs on a WebView worker thread for each resource request. It only logs the URL and
            // headers, and returning the default response lets the WebView fetch normally.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                Timber.d("WebView logs Url: ${request.url}\n$request")

                var rowLog = "Headers:\n"
                request.requestHeaders?.entries?.forEach {
                    rowLog += "[${it.key}]:${it.value}" + "\n"
                }
                Timber.d(rowLog)

                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progressBar.gone()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visible()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                binding.progressBar.gone()
            }

            // The load waits on handler until the user answers the dialog: one listener cancels,
            // the other proceeds. The post moves the dialog calls to the main thread.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                binding.progressBar.visible()
                binding.webView.post {
                    WebViewRoute.showSslErrorDialog(this@WebViewFragment)
                    WebViewRoute.listenerSslErrorDialog(this@WebViewFragment, { handler?.cancel() }, { handler?.proceed() })
                }
            }
        }

        // Must happen before returning, because onViewCreated reads the field right after this
        // method.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-blank webUrl wins and the AMS link is used only as a fallback. With neither,
        // nothing is loaded.
        getUrlParams().let {
            if (!it.isNullOrBlank()) {
                binding.webView.loadUrl(it)

            } else {
                getAmsLinkParams()?.let {
                    binding.webView.loadAmsUrl(it)
                }
            }
        }
    }

    /**
     * Each getter decodes the arguments bundle again, and all of them return null when the
     * fragment has no arguments.
     */
    private fun getAmsLinkParams(): TTServersConfiguration.AmsLink? = arguments?.let { WebViewRoute.getParams(it).amsLink }
    private fun getUrlParams(): String? = arguments?.let { WebViewRoute.getParams(it).webUrl }
    private fun getLoginParams(): String? = arguments?.let { WebViewRoute.getParams(it).login }
    private fun getServerParams(): String? = arguments?.let { WebViewRoute.getParams(it).server }
    private fun navigateToAutologin(server: String?, login: String?, password: String?) = WebViewRoute.routeToAutologinTT(this, server, login, password)

    private inner class JavaScriptInterface {
        // Holds the value between setTempPassword and passwordChanged. It stays empty if the page
        // never sets it.
        var newPassword = ""

        @JavascriptInterface
        fun logIn(login: String?, password: String?, url: String?) {
            // Bridge methods run on the WebView's JavaBridge thread, so navigation is posted to
            // the UI thread. The url argument is passed in the server position.
            binding.webView.post { navigateToAutologin(url, login, password) }
        }

        @JavascriptInterface
        fun OnRegistrationComplete(json: String) {
            // Malformed JSON, or a missing login, password or server key, throws. The exception is
            // logged and no navigation happens.
            try {
                val data = JSONObject(json)
                logIn(data.getString("login"), data.getString("password"), data.getString("server"))
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }

        @JavascriptInterface
        fun setTempPassword(pass: String?) {
            // A null leaves any earlier password in place.
            if (pass != null) {
                newPassword = pass
            }
        }

        @JavascriptInterface
        fun passwordChanged() {
            binding.webView.post {
                // Server and login come from the navigation arguments, not from the page, and may
                // be null.
                navigateToAutologin(getServerParams(), getLoginParams(), newPassword)
            }
        }
    }

}
