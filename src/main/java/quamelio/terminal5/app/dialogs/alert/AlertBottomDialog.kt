/*
 * Shows a bottom-sheet alert built from route parameters in the fragment arguments: an optional
 * title, an icon picked by alert type, a plain or HTML message, and up to three styled action
 * buttons. A button click stores which button was pressed in the view model and dismisses the
 * dialog. When the fragment is destroyed for good, onDestroy publishes that event, or
 * DialogClosed, as a fragment result under the caller's key along with the caller's JSON bundle.
 * onCreateDialog fills bottomSheetDialog, which the message's touch listener relies on, and a
 * one-shot layout listener evens out button heights in a horizontal row.
 */
package quamelio.terminal5.app.dialogs.alert

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import fxopen.mobile.trader.R

import kotlin.collections.listOf

import lv.dradanex.core.android.ui.getHtmlSpannedString
import lv.dradanex.core.android.ui.isVisible
import lv.dradanex.core.android.ui.setImageResourceOrHide
import lv.dradanex.core.android.ui.setSafeOnClickListener
import lv.dradanex.core.android.ui.setTextOrHide
import lv.dradanex.core.android.ui.setVisibility
import lv.dradanex.core.android.ui.buttons.UIKitButton

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.DAlertBinding

import quamelio.terminal5.app.common.AppMvvmBottomDialogFragment
import quamelio.terminal5.app.navgraph.AlertBottomDialogRoute

class AlertBottomDialog : AppMvvmBottomDialogFragment<AlertBottomDialogViewModel>() {

    /**
     * The view model comes from Koin, so dialogEvent survives configuration changes, unlike fields
     * of the fragment.
     */
    private val viewModelLazy: AlertBottomDialogViewModel by viewModel()

    override val viewModel: AlertBottomDialogViewModel get() = viewModelLazy

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DAlertBinding
    /**
     * Assigned in onCreateDialog and used by the message touch listener to toggle dragging.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog

    /**
     * Parsed once on first access; missing arguments fall back to Parameters.NONE instead of
     * failing.
     */
    private val params: AlertBottomDialogRoute.Parameters by lazy {
        arguments?.let { AlertBottomDialogRoute.getParams(it) }
            ?: AlertBottomDialogRoute.Parameters.NONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which onCreate guarantees.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also {
            // The cast assumes the base class builds a BottomSheetDialog; any other dialog type
            // throws ClassCastException here.
            bottomSheetDialog = it as BottomSheetDialog
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When false, the back button and taps outside the sheet no longer dismiss it.
        this.isCancelable = params.isCancelable
        initView(binding)

        // Button texts may wrap to several lines, so in a horizontal row the buttons can end up
        // with different heights. To keep them equal:
        // 1. Wait until all buttons have finished their layout
        //    and find the max height of the visible buttons.
        // 2. Set this height for all buttons.

        if (binding.llButtons.orientation == LinearLayout.HORIZONTAL) {
            val allButtons = listOf(binding.button1, binding.button2, binding.button3)
            view.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself at once, so heights are applied a single time
                    // rather than on every later layout pass.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Example: visible buttons measured at 48 px and 72 px both become 72 px;
                    // hidden buttons also get the height but stay hidden.
                    allButtons.filter { it.visibility == View.VISIBLE }.takeIf { it.isNotEmpty() }?.let { view ->
                        val maxHeight = view.maxOf { it.height }
                        allButtons.forEach { button ->
                            button.layoutParams = button.layoutParams.apply { height = maxHeight }
                            button.setPadding(button.paddingLeft, button.paddingTop, button.paddingRight, button.paddingBottom)
                        }
                    }
                }
            })
        }
    }

    private fun initView(viewBinding: DAlertBinding) {
        // The resource id takes priority over the plain string; if both are null the title is
        // hidden.
        viewBinding.tvTitle.setTextOrHide(params.title ?: params.titleS)

        viewBinding.ivIcon.setImageResourceOrHide(
            when (params.alertType) {
                // None maps to null, which hides the icon view.
                AlertBottomDialogRoute.AlertType.None -> null
                AlertBottomDialogRoute.AlertType.Warning -> R.drawable.ic_dialog_warning
                AlertBottomDialogRoute.AlertType.Error -> R.drawable.ic_dialog_error
            }
        )

        if (params.isMessageHtml) {
            // Visibility is set separately here because the message is shown only when the spanned
            // result has non-blank text.
            val message = resources.getHtmlSpannedString(params.message ?: params.messageS)
            viewBinding.tvMessage.text = message
            viewBinding.tvMessage.setVisibility(message.isNullOrBlank().not())
        } else {
            viewBinding.tvMessage.setTextOrHide(params.message ?: params.messageS)
        }

        viewBinding.tvMessage.run {
            // Msg scrolls, so, dialog cannot be dragged
            movementMethod = ScrollingMovementMethod()
            // After any scroll, dragging stays off until the touch listener re-enables it on
            // ACTION_UP.
            setOnScrollChangeListener { _, _, _, _, _ ->
                (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
            }
            // Dragging is off while a finger is on the message, so the swipe scrolls text rather
            // than moving the sheet.
            setOnTouchListener { _, event ->
                when (event?.action) {
                    android.view.MotionEvent.ACTION_DOWN -> {
                        bottomSheetDialog.behavior.isDraggable = false
                    }

                    android.view.MotionEvent.ACTION_UP -> {
                        bottomSheetDialog.behavior.isDraggable = true
                    }
                }
                // Returning false leaves the touch for the TextView itself, which is what makes
                // the scrolling work.
                false
            }
        }

        // Buttons
        buttonsContainerInit(viewBinding)

        // Handle events
        viewBinding.run {
            // The event is stored before dismiss so onDestroy can read it when building the
            // result.
            button1.setSafeOnClickListener { viewModel.dialogEvent = AlertBottomDialogRoute.DialogEvent.Button1Clicked; dismiss() }
            button2.setSafeOnClickListener { viewModel.dialogEvent = AlertBottomDialogRoute.DialogEvent.Button2Clicked; dismiss() }
            button3.setSafeOnClickListener { viewModel.dialogEvent = AlertBottomDialogRoute.DialogEvent.Button3Clicked; dismiss() }
        }
    }

    private fun buttonsContainerInit(viewBinding: DAlertBinding) {
        viewBinding.run {
            // Button 1 has no divider, because it is always first in the row.
            initActionButtons(button1, requireContext(), params.buttonText1, params.buttonIconStart1, params.buttonIconEnd1, params.buttonStyleNegative1, params.buttonStylePrimary1)
            initActionButtons(button2, requireContext(), params.buttonText2, params.buttonIconStart2, params.buttonIconEnd2, params.buttonStyleNegative2, params.buttonStylePrimary2, dividerBtn2)
            initActionButtons(button3, requireContext(), params.buttonText3, params.buttonIconStart3, params.buttonIconEnd3, params.buttonStyleNegative3, params.buttonStylePrimary3, dividerBtn3)

            val isButtonsVisible = button1.isVisible() || button2.isVisible() || button3.isVisible()
            // All three buttons visible forces a vertical layout; params.isVerticalButtons can
            // force it too.
            val isButtonsVertical = button1.isVisible() && button2.isVisible() && button3.isVisible()
            llButtons.setVisibility(isButtonsVisible)
            llButtons.orientation = if (isButtonsVertical || params.isVerticalButtons) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            // A divider shows only between two adjacent visible buttons; with button1 hidden and
            // buttons 2 and 3 shown, only dividerBtn3 appears.
            dividerBtn2.setVisibility(button1.isVisible() && button2.isVisible())
            dividerBtn3.setVisibility(button2.isVisible() && button3.isVisible())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped during rotation and similar changes so the result is sent once, when the dialog
        // really closes, not on recreation.
        if (activity?.isChangingConfigurations == true) return
        setFragmentResult(
            params.returnKeyId,
            AlertBottomDialogRoute.putResultToBundle(
                viewModel.dialogEvent ?: AlertBottomDialogRoute.DialogEvent.DialogClosed,
                params.returnJsonBundle
            )
        )
    }

    companion object {

        /**
         * A null text hides the button; icon and colour style are still applied to it.
         */
        fun initActionButtons(
            button: UIKitButton,
            context: Context,
            text: Int? = null,
            iconStart: Int? = null,
            iconEnd: Int? = null,
            styleNegative: Boolean = false,
            stylePrimary: Boolean = false,
            buttonDivider: View? = null
        ): UIKitButton = button.apply {
            setTextOrHide(text)
            // The divider follows the button's visibility here, but buttonsContainerInit later
            // resets it from neighbouring buttons.
            buttonDivider?.setVisibility(isVisible())
            (iconStart ?: iconEnd)?.let { iconRes ->
                setIconResource(iconRes)
                // If both icons are given, iconStart wins and sits at the text start; only iconEnd
                // places it at the text end.
                iconGravity = if (iconStart == null) MaterialButton.ICON_GRAVITY_TEXT_END else MaterialButton.ICON_GRAVITY_TEXT_START
            }
            when {
                // Primary takes precedence over negative when both flags are true; neither flag
                // gives the transparent style.
                stylePrimary -> setButtonStyle(context, R.color.selector_bg_color_uikit_primary_button, R.color.selector_text_color_uikit_button_primary)
                styleNegative -> setButtonStyle(context, R.color.selector_bg_color_uikit_destructive_button, R.color.selector_text_color_uikit_button_destructive)
                else -> setButtonStyle(context, R.color.selector_bg_color_uikit_transparent_button, R.color.selector_text_color_uikit_button_transparent)
            }
        }

        private fun UIKitButton.setButtonStyle(context: Context, @ColorRes bgColor: Int, @ColorRes textColor: Int) = this.apply {
            // One text colour state list tints the icon, progress bar and label, so all three
            // change together across states.
            backgroundTintList = ContextCompat.getColorStateList(context, bgColor)
            ContextCompat.getColorStateList(context, textColor).also {
                iconTint = it
                setProgressBarTint(it)
                setTextColor(it)
            }
        }
    }
}
