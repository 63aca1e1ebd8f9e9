/*
 * Holds tab counts; selectedCount defaults to -1, while totalCount defaults to 0.
 */
package quamelio.terminal.app.portfolio.strategies

data class TabInformation(
    val totalCount: Int = 0,
    val selectedCount: Int = -1
)
