/*
 * Shows a bottom-sheet alert saying two-factor authentication is required and listing the factors
 * passed to setOnUiMfaIdentities. Whether the cabinet address parses into a Uri decides the
 * buttons. With a Uri, Cancel and Continue appear, and Continue ends with popBackAction(true);
 * without one, a single OK ends with popBackAction(false). runUserAction opens that Uri with an
 * ACTION_VIEW intent, and key events go to a lazily built screenshot service.
 */
package quamelio.terminal5.app.dialogs.cabinetmfa

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.cabinet.mfaUiManager.noticeNecessaryMfaController.NoticeNecessaryMfaViewInterface
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import lv.dradanex.core.common.utils.toHttpsPrefix
import org.koin.android.ext.android.getKoinScope
import dradanex.quamelio.terminal.databinding.DAlertBinding
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.dialogs.alert.AlertBottomDialog
import quamelio.terminal5.util.ScreenshotService

internal class NoticeNecessaryMfaViewController : NoticeNecessaryMfaViewInterface() {
    private lateinit var binding: DAlertBinding

    private val screenshotService: ScreenshotService by lazy {
        ScreenshotService(
            activity = requireActivity(),
            securityGlobalPreferences = getKoinScope().get<SecurityGlobalPreferenceManager>(),
            bindWindowToScreen = { dialog?.window }
        )
    }
    /**
     * Computed once on first use. Any exception from prefixing or parsing yields null, which puts
     * initView into the single-button layout.
     */
    private val cabinetUri: Uri? by lazy {
        runCatching {
            Uri.parse(cabinetUrl.toHttpsPrefix())
        }.getOrNull()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        screenshotService.subscribeOnWriteExternalStoragePermission(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DAlertBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs after onCreateView has set binding, and is the first code to read
        // cabinetUri.
        initView(binding)
        setKeyListener()
    }

    override fun setOnUiMfaIdentities(identities: List<MfaIdentityType.Type>) {
        // TPM is left out. For example, [SMS, TPM, Email] gives the SMS and Email tName values
        // joined by ", ". An empty or TPM-only list gives an empty string, which selects the
        // generic warning.
        val mfaNames = identities
            .filter { it != MfaIdentityType.Type.TPM }
            .joinToString(", ") { mfaModel -> mfaModel.tName }

        binding.tvMessage.text =
            if (mfaNames.isEmpty()) {
                getString(R.string.msg_cabinet_mfa_misconfiguration_warning)
            } else {
                getString(
                    R.string.msg_cabinet_mfa_misconfiguration_warning_with_supported_factors,
                    mfaNames
                )
            }
    }

    override fun runUserAction() {
        requireContext().startActivity(Intent(Intent.ACTION_VIEW, cabinetUri))
    }

    private fun initView(binding: DAlertBinding) {
        with(binding) {
            // btn1Title stays null when there is no Uri, and initActionButtons receives that null
            // for button1.
            var btn1Title: Int? = null
            val btn2Title: Int?
            tvTitle.text = getString(R.string.ui_two_factor_required)

            if (cabinetUri != null) {
                btn1Title = R.string.ui_cancel
                binding.button2.setSafeOnClickListener { viewModel.popBackAction(true) }
                btn2Title = R.string.ui_continue_title
            } else {
                button2.setSafeOnClickListener { viewModel.popBackAction(false) }
                btn2Title = R.string.ui_ok_btn
            }

            // button1 always closes with false, in either layout.
            button1.setSafeOnClickListener { viewModel.popBackAction(false) }

            AlertBottomDialog.initActionButtons(
                button = button1,
                context = requireContext(),
                text = btn1Title
            )

            AlertBottomDialog.initActionButtons(
                button = button2,
                context = requireContext(),
                text = btn2Title,
                buttonDivider = dividerBtn2
            )

            // Only button1 and button2 are configured here, so the third divider is hidden.
            dividerBtn3.setVisibility(false)
        }
    }

    private fun setKeyListener() {
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, _, event ->
            screenshotService.onKeyEvent(event)
        })
    }
}
