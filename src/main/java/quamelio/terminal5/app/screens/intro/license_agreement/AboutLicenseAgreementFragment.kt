/*
 * Shows the license agreement in a WebView. The view model supplies the file path, and initView
 * loads it once the view exists. The progress bar hides when the page finishes loading. An SSL
 * error cancels the load, shows a red snackbar once and pops the back stack, and a null path also
 * pops it. Force dark follows the current night mode where the WebView supports it, and the
 * WebView is destroyed together with the fragment.
 */
package quamelio.terminal5.app.screens.intro.license_agreement

import android.content.res.Configuration
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.findNavController
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.setVisibility
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FAboutLicenseAgreementBinding
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

internal class AboutLicenseAgreementFragment : BaseMvvmFragment<AboutLicenseAgreementViewModel>() {
    /**
     * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated, so
     * initView and onDestroy can read it.
     */
    private lateinit var binding: FAboutLicenseAgreementBinding

    override val viewModel: AboutLicenseAgreementViewModel by viewModel()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FAboutLicenseAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initView() {

        // This is the first read of the lazy property, so the reader lookup for the path happens
        // here.
        viewModel.pathOfAgreementsFile.let { path ->


            binding.webView.run {
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // Hides the spinner once a page ends; a repeat call, for example after a
                        // redirect, leaves it hidden.
                        binding.progressBar.setVisibility(false)
                    }

                    // Kept per client instance, so a burst of SSL errors produces only one
                    // snackbar and one back navigation.
                    private var sslErrorHandled = false

                    // The page is not loaded on SSL errors: the user is notified and the screen is closed
                    override fun onReceivedSslError(
                        view: WebView, handler: SslErrorHandler, error: SslError
                    ) {
                        // Cancel runs before the guard, so every failing request is refused, not
                        // just the first one.
                        handler.cancel()
                        if (sslErrorHandled) return
                        sslErrorHandled = true
                        UIKitSnackBar.make(
                            view = binding.root,
                            style = UIKitSnackBar.Style.RED,
                            messageString = getString(R.string.ui_ssl_error_title),
                            duration = UIKitSnackBar.ShowDuration.LONG,
                        ).show()
                        findNavController().popBackStack()

                    }
                }
                webChromeClient = object : WebChromeClient() {}

                // Follow the app's night mode in the web content
                if (WebViewFeature.isFeatureSupported(
                        WebViewFeature.FORCE_DARK
                    )
                ) {
                    // The mask keeps only the night bits: a uiMode of 0x21 (normal type, night
                    // yes) masked with 0x30 gives 0x20, which is UI_MODE_NIGHT_YES, so dark is
                    // forced on. Undefined and no both force it off.
                    when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                        Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> {
                            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
                        }

                        Configuration.UI_MODE_NIGHT_YES -> {
                            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                        }
                    }
                }
                // With no path there is nothing to load, so the screen closes instead of leaving a
                // blank WebView.
                if (path != null) {
                    loadUrl(path)
                } else {
                    findNavController().popBackStack()
                }
            }


        }


    }

    /**
     * Frees the WebView's resources when the fragment is destroyed; the WebView must not be used
     * after this call.
     */
    override fun onDestroy() {
        super.onDestroy()
        with(binding.webView)
        {
            destroy()
        }
    }
}
