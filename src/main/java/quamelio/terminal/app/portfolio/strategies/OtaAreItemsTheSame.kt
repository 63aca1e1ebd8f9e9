/*
 * Treats two list rows as the same item when they are equal by equals.
 */
package quamelio.terminal.app.portfolio.strategies

private object OtaAreItemsTheSame : (Any, Any) -> Boolean {
    override fun invoke(oldItem: Any, newItem: Any): Boolean {
        return oldItem == newItem
    }
}
