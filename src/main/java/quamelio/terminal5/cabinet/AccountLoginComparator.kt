/*
 * Orders account bodies by tradingAccountLogin via compareValues; each argument is cast, so other
 * types throw.
 */
package quamelio.terminal5.cabinet

import quamelio.terminal5.cabinet.retrofit.types.data.AccountInfoBody

class AccountLoginComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int = compareValues((o as AccountInfoBody).tradingAccountLogin, (o1 as AccountInfoBody).tradingAccountLogin)
}
