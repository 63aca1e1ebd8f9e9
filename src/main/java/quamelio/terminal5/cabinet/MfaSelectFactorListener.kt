/*
 * Passes the factor picked in a list dialog to a callback, inside the logic's MFA coroutine scope.
 * A picked MfaModel goes straight through. Any other item is matched against factorVariants by
 * listableId, and a miss gives the callback null. A null pick ends the process.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.launch
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.common.dialog.GroupableListDialog
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.printStackTraceDebug

internal class MfaSelectFactorListener(val logic: MfaLogic, val callback: (factor: MfaModel?) -> Unit, val factorVariants: List<MfaModel>) : GroupableListDialog.OnSelectItemListener {
    override fun onSelectItem(item: IListable?) {
        // Without a selected item or a running MFA scope the process is terminated.
        item?.let {
            try {
                // When mfaScope is null, nothing is launched and the callback never runs.
                logic.mfaScope?.launch {
                    (item as? MfaModel ?: run {
                        debugErr("TODO Manual search of factor")
                        factorVariants.find { it.listableId == item.listableId }
                    }).let { callback(it) }
                }
            } catch (e: Exception) {
                // Only starting the coroutine is guarded here; failures inside the launched block
                // are not caught by this try.
                e.printStackTraceDebug()
                Unit
            }
        } ?: run {
            // Both branches call mfaTerminateSuper.
            when (logic.currentOperation) {
                OperationCode.EXTERNALDEVICE_DEACTIVATION -> logic.mfaTerminateSuper()
                else -> logic.mfaTerminateSuper()
            }
        }
    }
}
