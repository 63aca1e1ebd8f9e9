/*
 * Shows a full-screen dialog where the user picks one multi-factor method from those passed to
 * setOnUiMfaIdentities, and hands the chosen type to viewModel.setResult. Each method becomes a
 * radio button whose view id is the type's hashCode. mapItems maps that id back to the type, so
 * both the Next button state and the result come from looking up the checked id. Key events go to
 * a lazily built screenshot service tied to the dialog window.
 */
package quamelio.terminal5.app.dialogs.cabinetmfa

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import fxopen.mobile.trader.R
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.cabinet.mfaUiManager.pickerController.MfaPickerViewInterface
import lv.dradanex.core.cabinet.models.mfaIdentityConfiguration.MfaIdentityType
import org.koin.android.ext.android.getKoinScope
import dradanex.quamelio.terminal.databinding.DPickerVerificationMethodBinding
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.util.ScreenshotService

internal class MfaPickerViewController : MfaPickerViewInterface() {

    /**
     * The window is passed as a lambda, so it is looked up when the service asks for it rather
     * than when the service is built.
     */
    private val screenshotService: ScreenshotService by lazy {
        ScreenshotService(
            activity = requireActivity(),
            securityGlobalPreferences = getKoinScope().get<SecurityGlobalPreferenceManager>(),
            bindWindowToScreen = { dialog?.window }
        )
    }
    /**
     * Set in onCreateView. setOnUiMfaIdentities reads it, so identities must arrive after the view
     * exists or the lateinit access throws.
     */
    private lateinit var binding: DPickerVerificationMethodBinding

    /**
     * Filled by setOnUiMfaIdentities and read by isMfaSelected and the Next handler. An id with no
     * entry, such as -1 when nothing is checked, counts as no selection.
     */
    private val mapItems = LinkedHashMap<Int, MfaIdentityType.Type>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogTheme)
        screenshotService.subscribeOnWriteExternalStoragePermission(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DPickerVerificationMethodBinding.inflate(inflater, container, false).apply {
            // Nothing is checked yet, so the id is -1, which has no entry and leaves Next
            // disabled.
            btnNext.isEnabled = isMfaSelected(rgMFAMethod.checkedRadioButtonId)

            toolbarActions.setNavigationOnClickListener {
                viewModel.popBackAction()
            }

            // Re-evaluated on every change, so checking the Unknown entry disables Next again.
            rgMFAMethod.setOnCheckedChangeListener { _, checkedId ->
                btnNext.isEnabled = isMfaSelected(checkedId)
            }

            btnNext.setSafeOnClickListener {
                // A checked id with no entry sends nothing.
                mapItems[rgMFAMethod.checkedRadioButtonId]?.let(viewModel::setResult)
            }
        }

        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setKeyListener()
    }

    override fun onStart() {
        super.onStart()
        // Fills the screen and applies animation, 50% dim and hardware acceleration. The safe
        // calls skip all of it when there is no dialog.
        with(dialog?.window) {
            this?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this?.run {
                setWindowAnimations(R.style.DialogAnimation)
                setDimAmount(0.5f)
                setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        }
    }

    override fun setOnUiMfaIdentities(identities: List<MfaIdentityType.Type>) {
        identities.forEach { mfaModel ->
            val id = mfaModel.hashCode()
            val radioButton = RadioButton(context).apply {
                setId(id)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        0,
                        resources.getDimensionPixelSize(R.dimen.space_more3),
                        0,
                        0,
                    )
                }
                text = getString(mfaModel.getHumanNameRes())
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.gray10
                    )
                )
                setTextAppearance(
                    R.style.UIKitText_Regular_Body
                )
                setButtonDrawable(R.drawable.selector_uikit_radio_button)
                setPadding(
                    resources.getDimensionPixelSize(R.dimen.space_more2),
                    0,
                    resources.getDimensionPixelSize(R.dimen.space_more2),
                    0
                )
            }

            mapItems[id] = mfaModel
            binding.rgMFAMethod.addView(radioButton)
        }
    }

    private fun setKeyListener() {
        // Whatever onKeyEvent returns becomes the listener's result, so true consumes the key
        // before the dialog handles it.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, _, event -> screenshotService.onKeyEvent(event) })
    }

    private fun isMfaSelected(checkedId: Int): Boolean {
        // True only when the id maps to a type other than Unknown; a missing id yields false.
        return mapItems[checkedId]?.let {
            it != MfaIdentityType.Type.Unknown
        } ?: false
    }

    /**
     * Возвращает ресурс наименования аутентификатора
     */
    private fun MfaIdentityType.Type.getHumanNameRes(): Int = when(this) {
        MfaIdentityType.Type.SMS -> R.string.mfa_factor_sms
        MfaIdentityType.Type.Email -> R.string.mfa_factor_email
        MfaIdentityType.Type.TPM -> R.string.mfa_factor_tpm
        MfaIdentityType.Type.GoogleAuthenticator -> R.string.mfa_factor_google_authenticator
        MfaIdentityType.Type.PinCode -> R.string.mfa_factor_pin_code
        MfaIdentityType.Type.BackupCode -> R.string.mfa_factor_backup_code
        MfaIdentityType.Type.Password -> R.string.mfa_factor_password
        // Unknown gets an empty label; its button can be checked, but Next stays disabled. The
        // when has no else, so a new enum constant needs a case here to compile.
        MfaIdentityType.Type.Unknown -> R.string.ui_empty
    }
}
