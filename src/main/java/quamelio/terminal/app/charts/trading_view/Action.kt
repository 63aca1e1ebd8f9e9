/*
 * Lists, as singleton objects, the one-off events around chart layouts: dialogs to show, save,
 * rewrite and delete toasts, a rejection and a too-many-layouts error.
 */
package quamelio.terminal.app.charts.trading_view

sealed class Action {
    data object ShowDialogAddLayout : Action()
    data object ShowDialogDeleteLayout : Action()
    data object ToastLayoutIsSaved : Action()
    data object ToastLayoutIsRewrite : Action()
    data object ToastLayoutIsDelete : Action()
    data object ToastLayoutNotSaved : Action()
    data object Reject : Action()
    data object ErrorManyLayouts : Action()
}
