/*
 * Shows a page in a WebView inside a TTFragment whose binder is FBWebPage. initHolder finds the
 * views and turns on JavaScript and cookie acceptance. onViewCreatedEx then wipes cache, history
 * and cookies, sends reload button clicks to the binder and clears the WebView data through
 * FxAppHelper. Leaving by back or by the home item wipes the same state and destroys the WebView.
 * The fragment also acts as the WebPageContentGetter that hands these views to other code.
 */
package quamelio.terminal.app.webpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import fxopen.mobile.trader.R

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.webpage.interfaces.WebPageContentGetter
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.theApp

@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
open class FragWebPage : TTFragment<FDWebPage, FBWebPage>(), WebPageContentGetter {

    override val fragmentType get() = FragmentType.FRAG_WEB_PAGE

    override fun createBinder() = FBWebPage(this)

    override var linkTextView: TextView? = null
    override var progressBar:  ProgressBar? = null
    override var container:    View? = null
    override var webContent:   WebView? = null
    var reload:                Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.web_page, container, false)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        clearWebView()

        reload?.setOnSafeClickListener { fBinder.reload() }

        FxAppHelper.clearWebViewData(webContent)
    }

    override fun onStart() {
        super.onStart()
        theApp.fixAndroidN()
        TTerminal.instance?.proofTheme()
    }

    override fun initHolder(view: View) {
        CookieManager.getInstance().setAcceptCookie(true)

        // These casts throw if the layout lacks an id, so web_page and any layout a subclass
        // inflates must hold all five views.
        webContent   = view.findViewById<View>(R.id.web_content) as WebView
        webContent?.settings?.javaScriptEnabled  = true
        linkTextView = view.findViewById<View>(R.id.link) as TextView
        reload       = view.findViewById<View>(R.id.reload) as Button
        container    = view.findViewById(R.id.error_container)
        progressBar  = view.findViewById<View>(R.id.progressBar) as ProgressBar
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed(): Boolean {
        clearWebView(true)
        // The WebView is destroyed first in both branches. On a tablet with no fragment to return
        // to, the right section is closed and the event counts as handled; otherwise the parent
        // class decides.
        return if (fData.onBackFragment == null && FxAppHelper.isTablet()) {
            closeRightSection()
            true
        } else
            super.onBackPressed()
    }

    /**
     * CookieManager is process-wide, so this removes the cookies of every WebView in the app, not
     * only this one, and flush writes the emptied store to disk.
     */
    fun clearWebView(destroy: Boolean = false) {
        debugInfo("destroy: $destroy")
        webContent?.clearCache(true)
        webContent?.clearHistory()
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
        if (destroy)
            webContent?.destroy()
    }

    override fun hasOptionsMenuCompat() = true
}
