/*
 * Orders volume steps ascending by their listableId values, using compareValues.
 */
package quamelio.terminal.app.trading.strategy.ladder

class VolumeStepComparator : Comparator<VolumeStep> {
    override fun compare(p0: VolumeStep, p1: VolumeStep): Int = compareValues(p0.listableId, p1.listableId)
}
