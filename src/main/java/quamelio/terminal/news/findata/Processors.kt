/*
 * Turns flat lists of splits, dividends, IPOs, mergers and earnings into groups headed by a date.
 * Every function sorts by its date field, newest first, and walks the list once while keeping one
 * open group. It adds to that group while the date stays equal and closes it when the date
 * changes, then closes the last group after the loop. Splits are also mapped to MiniSplit through
 * the connection data, and each IPO gets its currency filled in as it passes through.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExtendDividend
import quamelio.terminal.data.type.MergerAndAcquisition
import quamelio.terminal.data.type.MiniSplit
import quamelio.terminal.data.type.Split
import quamelio.terminal.data.type.mapToMiniSplit
import quamelio.terminal.news.findata.data.GroupItemsModel
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.news.findata.data.UpcomingEarning
import quamelio.terminal5.tts.ConnectionDataTts

/**
 * Example with startTimes 3, 5, 3 for items a, b, c: sorting gives b(5), a(3), c(3), so the result
 * is a group for 5 holding [b] and a group for 3 holding [a, c]. Equal dates keep their input
 * order because the sort is stable.
 */
fun List<Split>.processSplitToGroup(cd: ConnectionDataTts): List<GroupItemsModel<MiniSplit>> {
    // The descending sort puts equal dates next to each other; without it, one date could be
    // spread across several groups.
    return this.sortedByDescending { it.startTime }.let {
        var tmpGroup: GroupItemsModel<MiniSplit>? = null
        val groups = mutableListOf<GroupItemsModel<MiniSplit>>()

        it.forEach { split ->
            // если элемент первый по списку
            if (tmpGroup == null) {
                // The first item opens the first group, and nothing has been stored yet.
                tmpGroup = GroupItemsModel(
                    date = split.startTime,
                    listItems = mutableListOf(split.mapToMiniSplit(cd))
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == split.startTime) {
                    // если даты равны
                    tmpGroup?.listItems?.add(split.mapToMiniSplit(cd))
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = split.startTime,
                        listItems = mutableListOf(split.mapToMiniSplit(cd))
                    )
                }
            }
        }

        // The last open group is never stored inside the loop, so it is added here. For an empty
        // input, tmpGroup stays null and an empty list is returned.
        tmpGroup?.let { groups += it }

        return@let groups
    }
}

/**
 * Same grouping, keyed by time; the dividends go into groups unchanged, with no mapping.
 */
fun List<ExtendDividend>.processDividendToGroup(co: ConnectionObject): List<GroupItemsModel<ExtendDividend>> {
    return this.sortedByDescending { it.time }.let {
        var tmpGroup: GroupItemsModel<ExtendDividend>? = null
        val groups = mutableListOf<GroupItemsModel<ExtendDividend>>()

        it.forEach { ed ->
            // если элемент первый по списку
            if (tmpGroup == null) {
                tmpGroup = GroupItemsModel(
                    date = ed.time,
                    listItems = mutableListOf(ed)
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == ed.time) {
                    // если даты равны
                    tmpGroup?.listItems?.add(ed)
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = ed.time,
                        listItems = mutableListOf(ed)
                    )
                }
            }
        }

        tmpGroup?.let { groups += it }

        return@let groups
    }
}

/**
 * Same grouping, keyed by date, but each IPO is updated before it is placed in a group.
 */
fun List<Ipo>.processToGroupIpo(co: ConnectionObject?): List<GroupItemsModel<Ipo>> {
    return this.sortedByDescending { it.date }.let {
        var tmpGroup: GroupItemsModel<Ipo>? = null
        val groups = mutableListOf<GroupItemsModel<Ipo>>()

        it.forEach { ipo ->
            ipo.curr = ipo.symbolId?.let { sym -> co?.cd?.getSymbolByID(sym, false)?.settlCurrencyId
            }

            // если элемент первый по списку
            if (tmpGroup == null) {
                tmpGroup = GroupItemsModel(
                    date = ipo.date,
                    listItems = mutableListOf(ipo)
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == ipo.date) {
                    // если даты равны
                    tmpGroup?.listItems?.add(ipo)
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = ipo.date,
                        listItems = mutableListOf(ipo)
                    )
                }
            }
        }

        tmpGroup?.let { groups += it }

        return@let groups
    }
}

/**
 * Same grouping for mergers, keyed by time, newest first.
 */
fun List<MergerAndAcquisition>.processToGroupMerger(co: ConnectionObject?): List<GroupItemsModel<MergerAndAcquisition>> {
    return this.sortedByDescending { it.time }.let {
        var tmpGroup: GroupItemsModel<MergerAndAcquisition>? = null
        val groups = mutableListOf<GroupItemsModel<MergerAndAcquisition>>()

        it.forEach { merger ->
            // если элемент первый по списку
            if (tmpGroup == null) {
                tmpGroup = GroupItemsModel(
                    date = merger.time,
                    listItems = mutableListOf(merger)
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == merger.time) {
                    // если даты равны
                    tmpGroup?.listItems?.add(merger)
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = merger.time,
                        listItems = mutableListOf(merger)
                    )
                }
            }
        }

        tmpGroup?.let { groups += it }

        return@let groups
    }
}

/**
 * Same grouping for recent earnings, keyed by date.
 */
fun List<RecentEarnings>.processToGroupEarnings(co: ConnectionObject?): List<GroupItemsModel<RecentEarnings>> {
    return this.sortedByDescending { it.date }.let {
        var tmpGroup: GroupItemsModel<RecentEarnings>? = null
        val groups = mutableListOf<GroupItemsModel<RecentEarnings>>()

        it.forEach { earnings ->
            // если элемент первый по списку
            if (tmpGroup == null) {
                tmpGroup = GroupItemsModel(
                    date = earnings.date,
                    listItems = mutableListOf(earnings)
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == earnings.date) {
                    // если даты равны
                    tmpGroup?.listItems?.add(earnings)
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = earnings.date,
                        listItems = mutableListOf(earnings)
                    )
                }
            }
        }

        tmpGroup?.let { groups += it }

        return@let groups
    }
}

/**
 * Upcoming earnings are also sorted newest first, so the latest date leads the result.
 */
fun List<UpcomingEarning>.processToGroupUpcomingEarnings(co: ConnectionObject?): List<GroupItemsModel<UpcomingEarning>> {
    return this.sortedByDescending { it.date }.let {
        var tmpGroup: GroupItemsModel<UpcomingEarning>? = null
        val groups = mutableListOf<GroupItemsModel<UpcomingEarning>>()

        it.forEach { upcomingEarning ->
            // если элемент первый по списку
            if (tmpGroup == null) {
                tmpGroup = GroupItemsModel(
                    date = upcomingEarning.date,
                    listItems = mutableListOf(upcomingEarning)
                )
            } else {
                // сравниваем даты у элемента и группы
                if (tmpGroup!!.date == upcomingEarning.date) {
                    // если даты равны
                    tmpGroup?.listItems?.add(upcomingEarning)
                } else {
                    // если дат не равны
                    groups += tmpGroup!!
                    tmpGroup = GroupItemsModel(
                        date = upcomingEarning.date,
                        listItems = mutableListOf(upcomingEarning)
                    )
                }
            }
        }

        tmpGroup?.let { groups += it }

        return@let groups
    }
}
