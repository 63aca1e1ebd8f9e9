/*
 * Orders price step types ascending by their listableId values, using compareValues.
 */
package quamelio.terminal.app.trading.strategy.ladder

class PriceStepTypeComparator : Comparator<PriceStepType> {
    override fun compare(p0: PriceStepType, p1: PriceStepType): Int = compareValues(p0.listableId, p1.listableId)
}
