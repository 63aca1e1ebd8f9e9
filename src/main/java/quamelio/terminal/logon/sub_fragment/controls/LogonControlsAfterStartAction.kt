/*
 * Adapts afterStartOk on the given controls into a () -> Unit callback.
 */
package quamelio.terminal.logon.sub_fragment.controls

internal class LogonControlsAfterStartAction(
    private val controls: LogonControls
) : () -> Unit {

    override fun invoke() {
        controls.afterStartOk()
    }
}
