/*
 * Events for the manage-charts screen: applying to the current or all charts, renaming, and delete
 * outcomes.
 */
package quamelio.terminal.app.charts.manage_charts

sealed class ActionEvent {
    data object ApplyToCurrentChart : ActionEvent()
    data object ApplyToAllChart : ActionEvent()
    data object ApplyRename : ActionEvent()
    data object DeleteComplete : ActionEvent()
    data object DeleteReject : ActionEvent()
}
