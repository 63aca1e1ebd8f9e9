/*
 * Builds the release-notes view and sets up its web view in one pass of onCreateView. Scripts,
 * overview mode and wide viewport are enabled, FxAppHelper.clearWebViewData runs on the web view,
 * and a client is installed whose page-finished callback hides the progress bar. Dark rendering
 * follows the configuration, and only then is the URL from a string resource loaded. The view
 * model contributes nothing to this.
 */
package quamelio.terminal5.app.screens.intro.release_notes

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FReleaseNotesBinding
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.helper.makeGone

/**
 * Shows the "what's new" page of the CDN in a web view, with a progress bar until it has loaded.
 */
class ReleaseNotesFragment : BaseMvvmFragment<ReleaseNotesViewModel>() {

    /**
     * Assigned in onCreateView; the page-finished callback reads this field, so it hides the bar
     * of the most recently inflated layout.
     */
    private lateinit var binding: FReleaseNotesBinding

    override val viewModel: ReleaseNotesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FReleaseNotesBinding.inflate(inflater, container, false)
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Runs before loadUrl below, so it acts before the page is fetched.
            FxAppHelper.clearWebViewData(this)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.progressBar.makeGone()
                }
            }
            // The page follows the system night mode where the web view can force it.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Infix and binds tighter than ==, so the night bits are masked and then compared:
                // night yes gives FORCE_DARK_ON, and night no or undefined gives FORCE_DARK_OFF.
                val isNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                WebSettingsCompat.setForceDark(settings, if (isNight) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
            }
            // Loading comes last, so the settings and the client that hides the progress bar are
            // already in place for the first page.
            loadUrl(getString(R.string.download_url_what_new))
        }
        return binding.root
    }
}
