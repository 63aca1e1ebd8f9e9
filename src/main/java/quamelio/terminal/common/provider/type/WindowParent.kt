/*
 * Supplies a binder's host activity and fragment data, either possibly null.
 */
package quamelio.terminal.common.provider.type

import androidx.appcompat.app.AppCompatActivity

interface WindowParent {
    val windowActivity: AppCompatActivity?
    val fData: FragmentData?
}
