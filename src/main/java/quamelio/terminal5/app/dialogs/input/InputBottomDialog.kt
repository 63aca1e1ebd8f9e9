/*
 * Shows a bottom sheet with one input field and reports the entered value back to the caller as a
 * fragment result. The title, message, submit text, cancelability and input type all come from
 * navigation arguments. The view model checks both the typed text and the current clipboard text,
 * and two of its flows drive the submit button and the paste end icon. Typed text is rechecked on
 * every change, and clipboard text is rechecked on resume and on each clipboard change while
 * resumed. The result is sent in onDestroy unless the activity is only changing configuration.
 */
package quamelio.terminal5.app.dialogs.input

import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.addPrimaryClipChangedListener
import lv.dradanex.core.android.ui.getHtmlSpannedString
import lv.dradanex.core.android.ui.getPlainText
import lv.dradanex.core.android.ui.getStringFromClipboard
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.removePrimaryClipChangedListener
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setTextOrHide
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.DInputBinding
import quamelio.terminal5.app.common.AppMvvmBottomDialogFragment
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute.InputType.ExternalCredsOfEWallet
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute.InputType.ExternalCredsOfTT
import quamelio.terminal5.app.navgraph.InputBottomDialogRoute.InputType.NotEmpty
import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView

class InputBottomDialog : AppMvvmBottomDialogFragment<InputBottomDialogViewModel>() {

    /**
     * The view model is built with the input type, so reading it here resolves the lazy params
     * below.
     */
    override val viewModel: InputBottomDialogViewModel by viewModel { parametersOf(params.inputType) }

    internal val params: InputBottomDialogRoute.Parameters by lazy {
        // Missing arguments fall back to Parameters.NONE instead of throwing.
        arguments?.let { InputBottomDialogRoute.getParams(it) } ?: InputBottomDialogRoute.Parameters.NONE
    }

    /**
     * Set in onCreateView; the clipboard listener and the flow collectors all read it, so they
     * must only run once the view exists.
     */
    internal lateinit var binding: DInputBinding

    /**
     * Reruns the clipboard check whenever the primary clip changes, so the paste icon follows what
     * is currently copied.
     */
    private val clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
        setEnableButtonInsertFromClipboard(binding.ifValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        // Both collectors are started here but tied to Lifecycle.State.RESUMED, so they only touch
        // binding after the view is created.
        subscribeOnIsValueValid()
        subscribeOnIsClipValueValid()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = params.isCancelable
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The clipboard or the text may have changed while paused, so both checks rerun before the
        // clipboard listener is registered again.
        setEnableButtonInsertFromClipboard(binding.ifValue)
        viewModel.verifyValue(binding.ifValue.text ?: "")
        addPrimaryClipChangedListener(clipboardListener)
    }

    override fun onPause() {
        super.onPause()
        // The listener is registered only between onResume and onPause, so it never fires while
        // paused.
        removePrimaryClipChangedListener(clipboardListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the dialog is recreated, so no result is sent for the instance being torn
        // down.
        if (activity?.isChangingConfigurations == true) return
        // This runs on every final destroy, including cancel and back, so the caller always gets a
        // result. Only the submit button sets dialogResult here.
        setFragmentResult(params.returnKeyId, InputBottomDialogRoute.putResultToBundle(viewModel.dialogResult))
    }

    private fun initView() {
        binding.tvTitle.setTextOrHide(params.title)
        binding.ifValue.title = when (params.isMessageHtml) {
            // The HTML is flattened to a plain string for the field title; message is used first,
            // and messageS only when message is null.
            true -> resources.getHtmlSpannedString(params.message ?: params.messageS).toString()
            false -> resources.getPlainText(params.message ?: params.messageS)
        }
        binding.btnSubmit.setTextOrHide(params.buttonSubmitText)
        binding.ifValue.onTextValueChangedListener = viewModel::verifyValue
        setEnableButtonInsertFromClipboard(binding.ifValue)
        viewModel.verifyValue(binding.ifValue.text ?: "")

        binding.ifValue.setOnClickEndIcon(::onBtnInsertFromClipboardClick)

        binding.btnSubmit.setSafeOnClickListener {
            // The value is stored in the view model, and onDestroy sends it after dismiss.
            viewModel.dialogResult = binding.ifValue.getEnteredValue()
            dismiss()
        }
        if (params.buttonSubmitStyleNegative) {
            // A negative style replaces only the button tint with the destructive selector.
            binding.btnSubmit.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.selector_bg_color_uikit_destructive_button)
        }
    }

    private fun subscribeOnIsValueValid(): Job {
        return lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.isValueValidFlow.collectLatest { valid ->
                binding.apply {
                    btnSubmit.isEnabled = valid
                    btnSubmit.isClickable = valid
                    // An error is shown only when the text is non-blank and invalid, and only for
                    // the two external-credential types. Blank text or other types clear the
                    // error.
                    ifValue.errorText = (
                        if (!binding.ifValue.text.isNullOrBlank() && !valid) {
                            when (params.inputType) {
                                ExternalCredsOfEWallet, ExternalCredsOfTT -> requireContext().getString(R.string.msg_qr_code_unsupported_format)
                                else -> null
                            }
                        } else null
                    )
                }
            }
        }
    }

    private fun subscribeOnIsClipValueValid(): Job {
        return lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.isClipValueValidFlow.collectLatest { valid ->
                binding.ifValue.setEndIconEnabledState(valid)
            }
        }
    }

    internal fun onBtnInsertFromClipboardClick() {
        when (params.inputType) {
            // For any other input type, tapping the icon closes the dialog without setting a
            // value.
            NotEmpty, ExternalCredsOfEWallet, ExternalCredsOfTT -> binding.ifValue.text = getStringFromClipboard()
            else -> dismiss()
        }
    }

    private fun setEnableButtonInsertFromClipboard(
        inputField: UIKitInputFieldView
    ) = inputField.post {
        viewModel.verifyValue(getStringFromClipboard(), true)
    }

}
