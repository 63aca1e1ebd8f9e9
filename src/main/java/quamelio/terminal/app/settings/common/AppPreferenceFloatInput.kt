/*
 * Edits a stored PreferenceFloat through an InputFloatDialog. The dialog is seeded with the
 * current value, the title, the min/max range and the digit limits. When a value is picked, it is
 * stored first, then the done hook runs, then the row is redrawn.
 */
package quamelio.terminal.app.settings.common

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.dialog.InputFloatDialog
import quamelio.terminal.common.kotlin.PreferenceFloat

abstract class AppPreferenceFloatInput: AppPreference() {

    abstract val preference: PreferenceFloat

    final override val preferenceKey: String
        get() { return preference.key }

    final override val preferenceLayoutType: LayoutType
        get() = LayoutType.INPUT

    open fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Float) { }
    abstract val min: Float
    abstract val max: Float
    abstract val maxDigitsBeforeDecimalPoint: Int
    abstract val maxDigitsAfterDecimalPoint: Int
    abstract val default: Float

    override val preferenceDescription: String
        get() = preference.value.toString()

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        val dialog = InputFloatDialog().setListener(
            preference.value,
            this.preferenceTitle,
            object : InputFloatDialog.InputDialogListener {
                // The value is stored before done runs, so the hook and the redraw both see the
                // new value; done gets the real bindCallback, so a hook that calls it triggers a
                // second redraw.
                override fun select(value: Float) {
                    preference.value = value
                    done(fm, bindCallback, value)
                    bindCallback()
                }
            },
            min,
            max,
            maxDigitsBeforeDecimalPoint,
            maxDigitsAfterDecimalPoint

        )
        // The hint is the current value as text, for example 1.5 shows as "1.5", because
        // preferenceDescription is read before any change.
        dialog.setHint(preferenceDescription)
        dialog.shouldRestore = false
        dialog.show(fm, "DoubleInputDialog")
    }

}
