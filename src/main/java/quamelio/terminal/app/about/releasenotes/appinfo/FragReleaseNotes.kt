/*
 * Shows release notes by loading a URL from a string resource into a WebView with a spinner over
 * it. onCreateView inflates the binding into _vb, then onViewCreatedEx sets up the WebView and
 * starts the load. The page-finished callback hides the spinner. Dark rendering follows the system
 * night mode where the WebView can force it, and on phones each resume hides the activity's action
 * bar.
 */
package quamelio.terminal.app.about.releasenotes.appinfo

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import fxopen.mobile.trader.R
import dradanex.quamelio.terminal.databinding.AboutReleaseNotesBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.theString

class FragReleaseNotes : TTFragment<FDReleaseNotes, FBReleaseNotes>() {

    /**
     * Read only after onCreateView has assigned _vb; each access casts the current binding.
     */
    val vb: AboutReleaseNotesBinding get() = _vb as AboutReleaseNotesBinding

    /**
     * Resolved once, when the fragment object is constructed, and then loaded on each view
     * creation.
     */
    private val urlWhatNew = theString(R.string.download_url_what_new)
    override val fragmentType get() = FragmentType.FRAG_RELEASE_NOTES

    override fun createBinder(): FBReleaseNotes = FBReleaseNotes(this)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        initView()

    }

    /**
     * Runs on each view creation; the settings and clients must be in place before the loadUrl at
     * the end so the first load uses them.
     */
    private fun initView() {
        vb.webContent.apply {
            setInitialScale(100)
            settings.minimumFontSize = 9
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.defaultFontSize = 11
            FxAppHelper.clearWebViewData(this)

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The callback can arrive after the binding is gone, and vb casts _vb and
                    // would throw on null, so _vb is checked first.
                    if (_vb != null) vb.progressBar.makeGone()
                }

            }
            webChromeClient = object : WebChromeClient() {

            }

            // force dark mode on or off to follow the system night mode
            val nightModeFlags: Int = this@FragReleaseNotes.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Example: a uiMode of 0x21 masked with 0x30 gives 0x20, NIGHT_YES, so dark is
                // forced on; an undefined mode is treated like day.
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    }
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
                    }
                }
            }
            loadUrl(urlWhatNew)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = AboutReleaseNotesBinding.inflate(inflater, container, false)
        // _vb was assigned on the line above, so the !! cannot fail here.
        return _vb!!.root
    }

    override fun initHolder(view: View) {
    }

    override fun onResume() {
        super.onResume()
        fBinder.update()
        // Only phones hide the action bar; on tablets it is left as it is.
        if (needUpdateToolbar())
            windowActivity?.supportActionBar?.hide()
    }

    fun needUpdateToolbar() = !FxAppHelper.isTablet()
}
