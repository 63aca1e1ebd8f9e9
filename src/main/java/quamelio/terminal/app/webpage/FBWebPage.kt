/*
 * Drives the WebView of a WebPageContentGetter from FDWebPage data. init configures WebView
 * settings and clients, optionally exposes the data's JavaScript interface to the page, restores a
 * saved URL into rotateUrl, and then calls reload. reload shows the progress bar, hides the
 * container and calls loadUrl. loadUrl either loads the URL with an Access-Token header or posts
 * webUrlData to it. onSaveInstanceState stores the WebView's current URL under "url", so after
 * recreation init loads that page instead of fData.webURL.
 */
package quamelio.terminal.app.webpage

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import fxopen.mobile.trader.R

import java.util.HashMap
import java.util.LinkedHashMap

import quamelio.terminal.Application
import quamelio.terminal.app.webpage.interfaces.WebPageContentGetter
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.showToast

class FBWebPage(windowParent: WebPageContentGetter) : WindowBinder<WebPageContentGetter, FDWebPage>(windowParent) {

    var headerAccessToken: Map<String, String> = HashMap()
    /**
     * When non-null, loadUrl uses this in place of fData.webURL.
     */
    var rotateUrl: String? = null

    override fun init(savedInstanceState: Bundle?) {
        fragment.webContent?.run {
            val forData = fData
            settings.javaScriptEnabled = true
            // Complex pages fit the viewport, bypass the cache and enable plugins.
            if (fData.isComplexLogic) {
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.pluginState = WebSettings.PluginState.ON
            }

            // The activity and finish listener are set before the object is exposed, because page
            // scripts reach it as "android" once it is added.
            if (fData.hasInterface()) {
                fData.javaScriptInterface!!.activity = activity
                fData.javaScriptInterface!!.listener = fData.goBackListener
                addJavascriptInterface(fData.javaScriptInterface!!, "android")
            }

            webChromeClient = object : WebChromeClient() {
                // Page console output goes to the debug log, and returning true marks the message
                // as handled.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    debugInfo(consoleMessage.message())
                    return true
                }

                override fun onConsoleMessage(message: String, lineNumber: Int, sourceID: String) {
                    super.onConsoleMessage(message, lineNumber, sourceID)
                }
            }
            webViewClient = object : WebViewClient() {
                // Logs every request URL and its headers with the Access-Token value masked, then
                // returns the default result so WebView loads the resource itself.
                override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                    debugInfo("WebView logs Url: ${request.url}\n$request")
                    val headers = StringBuilder("Headers:\n")
                    request.requestHeaders?.map { entry ->
                        // the access token is not written to the log
                        val value = if (entry.key.equals("Access-Token", ignoreCase = true)) "***" else entry.value
                        headers.append("[${entry.key}]:$value\n")
                    }
                    debugErr("$headers")
                    return super.shouldInterceptRequest(view, request)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.contains("https://telegram")) {
                        debugWarn("Go to Telegram")
                        activity!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        view.reload()
                        return true
                    }
                    return false
                }

                // Shows the error text only in debug builds, swaps the progress bar for the
                // container, and replaces the failed page with about:blank.
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    if (isDebugBuild()) {
                        showToast(description, Toast.LENGTH_SHORT)
                    }
                    fragment.container?.visibility = View.VISIBLE
                    fragment.progressBar?.visibility = View.GONE
                    loadUrl("about:blank")
                }

                // The alert decides the SSL error. Back cancels it and blanks the page as in
                // onReceivedError, while connect proceeds with the load.
                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    fragment.windowActivity?.fragmentManager?.run {
                        Alert()
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.ui_ssl_error_title)
                                .setCanRestore(false)
                                .setButtons(R.string.ui_ssl_error_button_back, R.string.ui_ssl_error_button_connect)
                                .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                    override fun cancel() {
                                        handler.cancel()
                                        fragment.container?.visibility = View.VISIBLE
                                        fragment.progressBar?.visibility = View.GONE
                                        loadUrl("about:blank")
                                    }

                                    override fun done() {
                                        handler.proceed()
                                    }
                                }).show(fragment.windowActivity?.supportFragmentManager)
                    }
                }

                // Hides the progress bar on every finished load. For DELETE_CURRENT it also sends
                // the app connection offline each time, and then runs the test hook if one is set.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    fragment.progressBar?.visibility = View.GONE

                    if (fData.type == FDWebPage.TYPE_DELETE_CURRENT) {
                        MultiConnectionManager.getAppConnection()?.goToOffline()
                    }
                    fData.testListener?.invoke()
                }
            }
        }

        // The activity title comes from the data only when isLeftBack is set and a title exists.
        if (fData.isLeftBack && fData.title != null) {
            activity!!.title = fData.title
        }
        savedInstanceState?.run {
            if (containsKey("url")) {
                // If the saved "url" value is null, the getString default of fData.webURL is used.
                rotateUrl = getString("url", fData.webURL)
            }
        }
        reload()
    }

    override fun update() {
        fragment.linkTextView?.run {
            this.text = fData.webURL
            this.visibility = if (fData.isShowURL) View.VISIBLE else View.GONE
        }
    }

    fun reload() {
        fragment.progressBar?.visibility = View.VISIBLE
        fragment.container?.visibility = View.GONE

        // A non-blank what's-new URL also sets the application's what's-new flag before loading.
        // Both branches then load the same way.
        if (fData.type == FDWebPage.TYPE_WHATS_NEW
                && fData.webURL.isNotNullOrBlank()) {
            Application.isWhatsNew(true)
            loadUrl()
        } else {
            loadUrl()
        }
    }

    private fun loadUrl() {
        // True when e-wallet credentials are flagged or webUrlData is null or blank, and then the
        // URL is loaded with an optional Access-Token header. Otherwise webUrlData is posted as
        // the request body.
        val isPostMethod = fData.getHasEWalletCreds() || fData.webUrlData.isNullOrBlank()
        if (isPostMethod) {
            val headers = LinkedHashMap<String, String>()
            if (fData.headerAccessTokenValue.isNotNullOrBlank()) {
                headers["Access-Token"] = fData.headerAccessTokenValue!!
            }
            fragment.webContent?.run {
                // Falls back to an empty string when both rotateUrl and webURL are null.
                loadUrl(rotateUrl ?: fData.webURL ?: "", headers)
            }
        } else {
            fragment.webContent?.run {
                // Kotlin's toByteArray encodes the body as UTF-8. The non-null assertion holds
                // because this branch runs only when webUrlData is not blank.
                postUrl(rotateUrl ?: fData.webURL ?: "", fData.webUrlData!!.toByteArray())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when the fragment has no WebView, and in that case init keeps rotateUrl at
        // fData.webURL.
        outState.putString("url", fragment.webContent?.url)
    }
}
