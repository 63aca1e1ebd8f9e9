/*
 * Shows the agreements HTML page in a WebView and requires the user to accept it before leaving
 * the screen. The view model supplies the file path and whether the stored accepted version is
 * current, and that flag sets up the checkbox, the button and back handling. Pressing the button
 * records the current version and pops back. Pressing back on an unaccepted version opens a dialog
 * whose result closes the app through finishAffinity.
 */
package quamelio.terminal5.app.screens.agreements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setTextOrHide
import lv.dradanex.core.android.ui.setupOnBackPressedCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import dradanex.quamelio.terminal.databinding.FAgreementBinding
import quamelio.terminal5.app.navgraph.AgreementsRoute

class AgreementsFragment : BaseMvvmFragment<AgreementsViewModel>() {

    override val viewModel: AgreementsViewModel by viewModel()

    private lateinit var binding: FAgreementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        subscribeOnCloseApplicationDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FAgreementBinding.inflate(inflater, container, false).apply {
            viewModel.pathOfAgreementsFile?.let { path ->
                wvAgreements.post {
                    wvAgreements.loadUrl(path)
                }
            } ?: findNavController().popBackStack()

            // The version is already accepted, so the checkbox is locked on and the button only
            // closes the screen.
            if (viewModel.isLastAgreementsVersion) {
                checkBoxAcceptAgreements.isChecked = true
                checkBoxAcceptAgreements.isEnabled = false
                btnAgree.isEnabled = true
                btnAgree.setTextOrHide(R.string.ui_close_btn)
            } else {
                // The button's enabled state follows the checkbox, so the user must tick it before
                // agreeing.
                checkBoxAcceptAgreements.setOnCheckedChangeListener { _, isChecked ->
                    btnAgree.isEnabled = isChecked
                }
            }

            btnAgree.setSafeOnClickListener {
                viewModel.setLatestAgreementsVersion()
                findNavController().popBackStack()
            }
        }

        subscribeOnBackPressed()

        return binding.root
    }

    private fun subscribeOnCloseApplicationDialog() {
        AgreementsRoute.listenerCloseApplicationDialogResult(this) {
            requireActivity().finishAffinity()
        }
    }

    private fun subscribeOnBackPressed() =
        setupOnBackPressedCallback { callback ->
            if (!viewModel.isLastAgreementsVersion) {
                AgreementsRoute.showCloseApplicationDialog(this)
            } else {
                // The callback is disabled before the back press is dispatched again, so the
                // default back handling runs instead of this callback being called again.
                callback.isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
}
