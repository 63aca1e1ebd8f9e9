/*
 * Turns a stored PreferenceBoolean into a toggle row whose key and description come from the
 * stored value; a tap flips the value, runs the done hook and then redraws the row.
 */
package quamelio.terminal.app.settings.common

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.kotlin.PreferenceBoolean

abstract class AppPreferenceBoolean: AppPreference() {

    abstract val preference: PreferenceBoolean

    final override val preferenceKey: String
        get() { return preference.key }

    final override val preferenceLayoutType: LayoutType
        get() = LayoutType.TOGGLE

    open fun done(manager: FragmentManager, bindCallback: () -> Unit) { }
    open val descriptionOn: String
        get() = ""
    /**
     * Unless overridden, both states show the same text.
     */
    open val descriptionOff: String
        get() = descriptionOn

    final override val preferenceDescription: String
        get() = if (preference.value) descriptionOn else descriptionOff

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        preference.value = !preference.value
        // done receives an empty lambda rather than bindCallback, so the hook cannot redraw the
        // row; the redraw happens once on the next line.
        done(fm) { }
        bindCallback()
    }

}
