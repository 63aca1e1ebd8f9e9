/*
 * A dialog cancel callback type that is also Serializable.
 */
package quamelio.terminal5.common.dialog.sub

import android.content.DialogInterface
import java.io.Serializable

interface IOnCancelListener: Serializable, DialogInterface.OnCancelListener
