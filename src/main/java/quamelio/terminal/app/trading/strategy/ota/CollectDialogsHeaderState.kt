/*
 * Passes every dialogs header state emission to a DialogsHeaderCollector bound to this fragment.
 */
package quamelio.terminal.app.trading.strategy.ota

suspend fun FragNewStrategyOta.collectDialogsHeaderState() {
    fData.dialogsHeaderState.collect(DialogsHeaderCollector(this))
}
