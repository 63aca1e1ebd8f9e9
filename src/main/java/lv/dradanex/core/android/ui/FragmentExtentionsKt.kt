/*
 * Helpers that let a fragment show or hide the soft keyboard, copy to and read from the clipboard,
 * watch the clipboard and attach back-press callbacks. The keyboard and clipboard helpers wrap
 * their work in runCatching and log any failure with Timber instead of throwing. For example,
 * calling one while the fragment is detached makes requireActivity or requireContext throw, and
 * that throw is only logged. The back-press helpers catch nothing and bind their callback to
 * viewLifecycleOwner, so they must be called while the fragment's view exists.
 */
package lv.dradanex.core.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * Focuses the view, then asks the dialog window to keep the soft input visible; before the dialog
 * exists the window call is skipped without error.
 */
fun DialogFragment.showKeyboardForDialog(view: View) {
    runCatching {
        view.requestFocus()
        dialog?.window?.setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }.onFailure(Timber::e)
}

fun Fragment.showKeyboard(view: View) {
    runCatching {
        view.requestFocus()
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, SHOW_IMPLICIT)
    }.onFailure(Timber::e)
}

fun Fragment.hideKeyboard() {
    runCatching {
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // requireView throws before the view is created or after it is destroyed; that throw is
        // logged, and flag 0 passes no hide options.
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }.onFailure(Timber::e)
}

fun Fragment.copyToClipboard(text: String, @StringRes toastMessage: Int? = null) {
    runCatching {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
        // getPlainText gives null for a null or non-positive id, so no toast appears when
        // toastMessage is left at its default.
        resources.getPlainText(toastMessage)?.let {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }.onFailure(Timber::e)
}

fun Fragment.getStringFromClipboard(): String =
    kotlin.runCatching {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read; an empty clipboard, a non-text item and any failure
        // all yield "", so callers cannot tell these cases apart.
        clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
    }.getOrElse {
        Timber.e(it)
        ""
    }

fun Fragment.addPrimaryClipChangedListener(l: ClipboardManager.OnPrimaryClipChangedListener) {
    runCatching {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.addPrimaryClipChangedListener(l)
    }.onFailure(Timber::e)
}

/**
 * Pass the same listener instance that was added, or it stays registered.
 */
fun Fragment.removePrimaryClipChangedListener(l: ClipboardManager.OnPrimaryClipChangedListener) {
    runCatching {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.removePrimaryClipChangedListener(l)
    }.onFailure(Timber::e)
}

/**
 * Returns null when the dialog is not yet created or is not a ComponentDialog; otherwise the
 * callback is removed when the view lifecycle is destroyed.
 */
fun DialogFragment.setupOnBackPressedCallback(
    enabled: Boolean = true,
    block: (OnBackPressedCallback) -> Unit
): OnBackPressedCallback? =
    (dialog as? ComponentDialog)
        ?.onBackPressedDispatcher
        ?.addCallback(viewLifecycleOwner, enabled, block)

/**
 * Registers on the activity's dispatcher but scopes the callback to this fragment's view
 * lifecycle.
 */
fun Fragment.setupOnBackPressedCallback(
    enabled: Boolean = true,
    block: (OnBackPressedCallback) -> Unit
): OnBackPressedCallback =
    requireActivity()
        .onBackPressedDispatcher
        .addCallback(viewLifecycleOwner, enabled, block)
