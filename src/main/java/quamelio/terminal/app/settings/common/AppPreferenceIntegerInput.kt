/*
 * Edits a stored PreferenceInt through an InputIntegerDialog that is seeded with the current
 * value, the title and the min/max range, without digit limits. On selection the value is stored,
 * the done hook runs, and the row is redrawn.
 */
package quamelio.terminal.app.settings.common

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.dialog.InputIntegerDialog
import quamelio.terminal.common.kotlin.PreferenceInt

abstract class AppPreferenceIntegerInput : AppPreference() {

    abstract val preference: PreferenceInt

    final override val preferenceKey: String
        get() = preference.key

    final override val preferenceLayoutType: LayoutType
        get() = LayoutType.INPUT

    abstract val min: Int
    abstract val max: Int
    abstract val default: Int

    override val preferenceDescription: String
        get() = preference.value.toString()

    open fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) { }

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {

        val dialog = InputIntegerDialog().setListener(
            preference.value,
            this.preferenceTitle,
            object : InputIntegerDialog.InputDialogListener {
                // The value is stored before done runs, so the hook sees the new value. The hook
                // also gets the real bindCallback, so calling it there redraws the row a second
                // time.
                override fun select(value: Int) {
                    preference.value = value
                    done(fm, bindCallback, value)
                    bindCallback()
                }
            },
            min,
            max,
        )
        // The hint shows the value as it was before editing, e.g. 5 as "5".
        dialog.setHint(preferenceDescription)
        dialog.shouldRestore = false
        dialog.show(fm, "IntegerInputDialog")
    }


}
