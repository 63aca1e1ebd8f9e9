package quamelio.terminal.data.provider

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.MergerAndAcquisition

class MergerAndAcquisitions(val co: ConnectionObject) {
    private val list = ArrayList<MergerAndAcquisition>()
    /**
     * Holds the last item added for each ID. The list keeps every add, duplicates included.
     */
    private val itemByID = HashMap<String, MergerAndAcquisition>() //map of MergerAndAcquisition, [key = MergerAndAcquisition's ID]

    fun add(mergerAndAcquisition: MergerAndAcquisition) {
        list.add(mergerAndAcquisition)
        itemByID[mergerAndAcquisition.id] = mergerAndAcquisition
    }

    /**
     * @param isUpcoming: if true get upcomingMAA(Mergers And Acquisitions), otherwise latestMAA
     * @return, depending on [isUpcoming] values, return upcomingMAA(Mergers And Acquisitions) or latestMAA
     * upcomingMAA: [MergerAndAcquisition.time].time > current milliseconds
     * latestMAA: [MergerAndAcquisition.time].time < current milliseconds
    */
    fun getMergerAndAcquisitions(isUpcoming: Boolean): ArrayList<MergerAndAcquisition> {
        val time = System.currentTimeMillis()
        // Both comparisons are strict, so an item whose time equals the current millisecond
        // appears in neither result.
        return ArrayList(list.filter { if (isUpcoming) it.time.time > time else it.time.time < time })
    }

    operator fun get(id: String): MergerAndAcquisition? {
        return itemByID[id]
    }

    fun clear() {
        list.clear()
        itemByID.clear()
    }
}
