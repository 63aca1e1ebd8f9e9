/*
 * Predicate that accepts only UpcomingEarning instances when filtering mixed item lists.
 */
package quamelio.terminal.news.findata

import quamelio.terminal.news.findata.data.UpcomingEarning

val upcomingEarningFilter: (Any) -> Boolean = { it is UpcomingEarning }
