/*
 * A full-screen dialog collects a six-digit one-time code. The code can be typed into a pin view,
 * pasted from a long-press menu, or accepted from a popup that offers a six-character clipboard
 * string. Every edit goes to the view model through setEnteredCode, and the view model's loading,
 * entered-code, submit-enabled, error and result flows drive the views while the fragment is
 * resumed. When the result flow emits, the first outcome is kept in dismissResult and the dialog
 * dismisses itself. On a final destroy, that outcome, or Canceled if none was kept, goes back as a
 * fragment result under the caller's return key.
 */
package quamelio.terminal5.app.dialogs.tts2fa

import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.annotation.ColorRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.getStringFromClipboard
import lv.dradanex.core.android.ui.invisible
import lv.dradanex.core.android.ui.launchOnLifecycle
import lv.dradanex.core.android.ui.setOnTextChangeListener
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.showKeyboardForDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import dradanex.quamelio.terminal.databinding.DInputVerificationCodeBinding
import dradanex.quamelio.terminal.databinding.VPopupInsertCodeBinding
import quamelio.terminal5.app.common.AppMvvmDialogFragment
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute.DialogEvent
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute.DialogEventParams
import quamelio.terminal5.app.navgraph.TTSConnection2faByCodeRoute.Parameters
import quamelio.terminal5.helper.copyToClipboard
import quamelio.terminal5.helper.dp

class TfaByCodeDialogFragment : AppMvvmDialogFragment<TfaByCodeViewModel>() {

    /**
     * Route arguments are decoded once, on first access; a missing arguments bundle falls back to
     * Parameters.NONE, so the view model and the final result still get a value.
     */
    private val params: Parameters by lazy {
        arguments?.let { TTSConnection2faByCodeRoute.getParams(it) } ?: Parameters.NONE
    }

    /**
     * The same parameters are handed to the view model through Koin, so the dialog and the view
     * model share one login, server address and return key.
     */
    override val viewModel by viewModel<TfaByCodeViewModel> {
        parametersOf(params)
    }

    private lateinit var binding: DInputVerificationCodeBinding
    /**
     * Holds the single clipboard popup being shown, or null; hideInsertCodePopup is what clears
     * it.
     */
    private var popupInsertCodeFromClipboard: PopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogTheme)

        // Each subscription is tied to Lifecycle.State.RESUMED and reads binding, which is only
        // assigned later in onCreateView.
        subscribeOnLoadingData()
        subscribeOnEnteredCode()
        subscribeOnSendEnabledState()
        subscribeOnErrorVerificationState()
        subscribeOnResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DInputVerificationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarActions.setNavigationOnClickListener { viewModel.popBackAction() }
        binding.tvEnterCode.text = getString(R.string.ui_enter_verification_code_from_google_authenticator)
        binding.btnResend.invisible()
        binding.btnSubmit.setSafeOnClickListener { viewModel.verifyCode() }
        binding.tvError.setText(R.string.msg_invalid_one_time_password)
        initPinView(binding)
    }

    override fun onStart() {
        super.onStart()
        // The window is stretched in onStart, when the dialog's window exists.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
        // The clipboard check waits for the pin view's next layout so the popup's anchor has a
        // position; the listener removes itself, so the check runs once per resume.
        binding.pinView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.pinView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                checkClipBoardAndShowPopupIfNeeded()
            }
        })
    }

    override fun onPause() {
        // The popup is dropped before pausing, and onResume may offer a fresh one when the dialog
        // comes back.
        hideInsertCodePopup()
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideInsertCodePopup()
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the fragment is recreated, so no result is sent yet; only the
        // destroy that actually ends the dialog reports to the caller.
        if (activity?.isChangingConfigurations == true) return
        // The result is always delivered on a final destroy, including back navigation and
        // system dismissal; with no recorded outcome the caller receives Canceled.
        val event = viewModel.dismissResult ?: DialogEvent.Canceled
        val result = DialogEventParams(event, params.accountLogin, params.ttsAddress)
        setFragmentResult(params.returnKeyId, TTSConnection2faByCodeRoute.putResultToBundle(result))
    }

    private fun initPinView(binding: DInputVerificationCodeBinding) = with(binding) {
        // Only the six-cell pin view is used here; the unlimited-length container stays hidden.
        containerUnlimitedLengthCode.setVisibility(false)
        pinView.itemCount = 6
        pinView.setVisibility(true)
        // Every edit is pushed to the view model, and subscribeOnEnteredCode writes back only when
        // the text differs, so the two never loop.
        pinView.setOnTextChangeListener {
            viewModel.setEnteredCode(it)
        }

        pinView.setOnLongClickListener { anchorView ->
            val contextWrapper = ContextThemeWrapper(requireActivity(), R.style.MfaPopupMenu)
            val popupMenu = PopupMenu(contextWrapper, anchorView)
            popupMenu.menu.add(Menu.NONE, PASTE_MENU_ITEM_ID, Menu.NONE, R.string.ui_paste)

            popupMenu.setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == PASTE_MENU_ITEM_ID) {
                    // Clipboard text is cut to the six cells, so "12345678" becomes "123456"; a
                    // blank clipboard leaves the entered code unchanged.
                    val code = getStringFromClipboard().take(6)
                    if (code.isNotBlank()) {
                        viewModel.setEnteredCode(code)
                    }
                }
                // Any item click is reported as handled.
                true
            }
            popupMenu.show()
            // Returning true consumes the long click, so no other long-press handling runs on the
            // pin view.
            return@setOnLongClickListener true
        }
        showKeyboardForDialog(pinView)
    }

    private fun subscribeOnLoadingData() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.loadingDataFlagFlow.collectLatest {
            // The flag is treated as a count: the progress bar shows for any positive value and
            // hides at zero or below.
            binding.progressBar.setVisibility(it > 0)
        }
    }

    private fun subscribeOnEnteredCode() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.enteredCode.collectLatest {
            // The comparison skips the echo of the user's own typing, which would otherwise reset
            // the text and its cursor.
            if (binding.pinView.text.toString() != it) {
                binding.pinView.setText(it)
            }
        }
    }

    private fun subscribeOnSendEnabledState() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.isSendEnabled.collectLatest {
            binding.btnSubmit.isEnabled = it
        }
    }

    private fun subscribeOnErrorVerificationState() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        viewModel.errorVerification.collectLatest {
            setErrorStateCode(it)
        }
    }

    private fun subscribeOnResult() = lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
        // collect, unlike collectLatest, handles every emission; an outcome already kept in
        // dismissResult is never overwritten, so the first one wins.
        viewModel.result.collect {
            if (viewModel.dismissResult == null) {
                viewModel.dismissResult = it
            }
            dismiss()
        }
    }

    private fun setErrorStateCode(isError: Boolean) {
        // An error gives red lines and the error text, otherwise neutral gray; the color goes to
        // both inputs even though only the pin view is visible.
        @ColorRes val colorRes = if (isError) R.color.indianRed06 else R.color.gray08
        val colorEntered = ContextCompat.getColor(requireContext(), colorRes)
        binding.tvError.isVisible = isError
        binding.pinView.setLineColor(colorEntered)
        binding.containerUnlimitedLengthCode.setStrokeColor(colorEntered)
    }

    private fun checkClipBoardAndShowPopupIfNeeded() {
        val textFromClipboard = getStringFromClipboard()
        // Only exactly six non-blank characters are offered: "123456" shows the popup, while
        // "12345" or "1234567" do not.
        if (textFromClipboard.isNotBlank() && textFromClipboard.length == 6) {
            showInsertCodePopup(binding.pinView, textFromClipboard)
        }
    }

    private fun showInsertCodePopup(anchorView: View, clipboardText: String) {
        // Any earlier popup is dismissed first, which also removes its layout listener, so only
        // one popup is tracked.
        hideInsertCodePopup()

        val binding = VPopupInsertCodeBinding.inflate(layoutInflater, null, false).apply {
            popupCode.text = clipboardText
            popupNote.setText(R.string.ui_submit_code_from_clipboard)
        }
        // Tapping anywhere on the popup fills in the code and submits it at once, without waiting
        // for the submit button.
        popupInsertCodeFromClipboard = PopupWindow(binding.root, WRAP_CONTENT, WRAP_CONTENT, true).apply {
            binding.root.setOnClickListener {
                hideInsertCodePopup()
                viewModel.setEnteredCode(clipboardText)
                viewModel.verifyCode()
                // clear the clipboard once the code has been used
                copyToClipboard("")
            }
        }
        // The popup is moved back under the anchor on every layout change of the root view, such
        // as the keyboard opening, using the same 16dp and 4dp offsets as showAsDropDown; -1 keeps
        // the current size.
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val pos = IntArray(2)
                anchorView.getLocationOnScreen(pos)

                if (popupInsertCodeFromClipboard != null && popupInsertCodeFromClipboard!!.isShowing) {
                    popupInsertCodeFromClipboard!!.update(anchorView, 16.dp, 4.dp, -1, -1)
                }
            }
        }
        anchorView.rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The layout listener is removed whichever path dismisses the popup, so it cannot outlive
        // the popup.
        popupInsertCodeFromClipboard?.setOnDismissListener {
            anchorView.rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        popupInsertCodeFromClipboard?.showAsDropDown(anchorView, 16.dp, 4.dp)
        // Offering a fresh code clears any earlier error highlighting.
        setErrorStateCode(false)
    }

    private fun hideInsertCodePopup() {
        popupInsertCodeFromClipboard?.dismiss()
        // Nulling the field makes the isShowing check in the layout listener skip, even if that
        // listener fires once more.
        popupInsertCodeFromClipboard = null
    }

    companion object {
        private const val PASTE_MENU_ITEM_ID = 1
    }
}
