package quamelio.terminal.data.provider

import quamelio.terminal.data.type.Split

class Splits {
    private val list = ArrayList<Split>()
    private val itemByID = HashMap<Long, Split>() //map of Splits, [key = Split's ID]

    fun add(split: Split) {
        list.add(split)
        itemByID[split.id] = split
    }

    operator fun get(id: Long): Split? {
        return itemByID[id]
    }

    /**
     * Return list of Splits by symbol's name, sorted by start time descending
     * @param symbol: symbol's name
     * @param filterDate: if not null, only splits starting at or after this time are returned
     * @return Splits for the symbol, empty if symbol is null or has no splits
    */
    operator fun get(symbol: String?, filterDate: Long? = null): List<Split> {
        // A null symbol matches nothing, so the result is then empty. A split matches if the
        // symbol is in either symbolsIDs or symbolsIDsNotAffectQH.
        val splitBySymbolId = list.filter {split ->
            symbol?.let {
                (split.symbolsIDs.contains(it) || split.symbolsIDsNotAffectQH.contains(it))
            } ?: false
        }
        val filteredSplits = if (filterDate != null) {
            splitBySymbolId.filter { it.startTime.time >= filterDate}
        } else splitBySymbolId
        return filteredSplits.sortedByDescending { it.startTime.time }
    }

    /**
     * @param symbolId - symbol's name
     * @return true if symbol has splits (starting at or after [filterDate], if given)
     */
    fun isItHas(symbolId: String?, filterDate: Long? = null): Boolean {
        return symbolId?.let {
            get(it, filterDate).isNotEmpty()
        } ?: false
    }

    fun clear() {
        list.clear()
        itemByID.clear()
    }

    fun getSplits(isUpcoming: Boolean): ArrayList<Split> {
        val time = System.currentTimeMillis()
        // Filters a copy instead of the live list.
        val list = ArrayList(list)
        // Unlike the strict upcoming check, a split starting exactly now counts as past, so every
        // split lands in exactly one result.
        return ArrayList(list.filter { if (isUpcoming) it.startTime.time > time else it.startTime.time <= time })
    }

    protected fun finalize() {
        clear()
    }
}
