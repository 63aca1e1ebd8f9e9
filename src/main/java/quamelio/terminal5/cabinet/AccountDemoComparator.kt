/*
 * Orders account bodies by isDemo, false first; arguments of other types fail the cast.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.retrofit.types.data.AccountInfoBody

class AccountDemoComparator<T> : Comparator<T> {

    override fun compare(o: T, o1: T): Int = compareValues((o as AccountInfoBody).isDemo, (o1 as AccountInfoBody).isDemo)
}
