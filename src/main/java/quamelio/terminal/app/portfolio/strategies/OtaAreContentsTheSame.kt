/*
 * Treats two list rows as having the same contents when they are equal by equals.
 */
package quamelio.terminal.app.portfolio.strategies

private object OtaAreContentsTheSame : (Any, Any) -> Boolean {
    override fun invoke(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
