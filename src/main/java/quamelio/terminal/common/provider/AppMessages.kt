/*
 * Defines a fixed set of application message kinds as singleton objects, each carrying an integer
 * id, and maps between those ids and the objects. Lookup and the uniqueness check both use Kotlin
 * reflection over the sealed subclasses, collecting each object instance and comparing ids. A new
 * message therefore only has to be declared as another object here to be found.
 */
package quamelio.terminal.common.provider

/**
 * Every subclass is an object, so each message kind exists once and can be compared by identity;
 * id is the code that getById matches against.
 */
sealed class AppMessages(val id: Int) {

    /**
     * Ids are grouped by range (0x00xx, 0x0Axx, 0x10xx) but are not declared in numeric order;
     * lookup scans by value, so declaration order does not affect which id is found.
     */
    object MSG_LOGON_REJECT : AppMessages(0x0A08)
    object MSG_SECOND_FACTOR_CANCEL : AppMessages(0x0A07)
    object MSG_TTS_CONNECTION_ERROR : AppMessages(0x0A09)
    object MSG_SECOND_FACTOR_REJECT : AppMessages(0x0A0A)
    object MSG_SPLITS_RECEIVED : AppMessages(0x1030)
    object MSG_DIVIDENDS_RECEIVED : AppMessages(0x1031)
    object MSG_MERGER_AND_ACQUISITION_RECEIVED : AppMessages(0x1032)

    object MSG_TERMINATE_APP : AppMessages(0x1000)
    object MSG_APPLICATION_NIGHT_MODE : AppMessages(0x0030)

    object MSG_CONNECTION_LOST : AppMessages(0x1001)
    object MSG_HISTORY_LOAD_PROGRESS : AppMessages(0x0022)
    object MSG_TIMER_EQ_UPDATE : AppMessages(0x1021)
    object MSG_TIMER_EQ_SWITCH : AppMessages(0x1022)
    object MSG_TIMER_01 : AppMessages(0x1023)
    object MSG_TIMER_02 : AppMessages(0x1024)
    object MSG_TIMER_03 : AppMessages(0x1025)
    object MSG_TIMER_CROSS_RATE_UPDATE : AppMessages(0x1026)
    object MSG_TIMER_HIDE_BORDER : AppMessages(0x1027)
    object MSG_TIMER_TS_LIST_UPDATE : AppMessages(0x1028)
    object MSG_CHECK_LOGON_CONTROLS : AppMessages(0x002D)

    object MSG_ACCOUNT_INFO_RECEIVED : AppMessages(0x000A)
    object MSG_ACCOUNT_INFO_CHANGED : AppMessages(0x000B)
    object MSG_ACCOUNT_STATE_CHANGED : AppMessages(0x000C)
    object MSG_FIX_ACCOUNT_CHANGED : AppMessages(0x000D)
    object MSG_TRADING_SESSION_STATUS_RECEIVED : AppMessages(0x000E)
    object MSG_SECURITY_LIST_RECEIVED : AppMessages(0x000F)
    object MSG_SUBSCRIBE_TICKS : AppMessages(0x0010)
    object MSG_UNSUBSCRIBE_TICKS : AppMessages(0x0011)
    object MSG_TRADEDATA_REPORT_ADDED : AppMessages(0x101A)
    object MSG_TRADEDATA_REPORT_REMOVED : AppMessages(0x101B)

    object MSG_LOGON : AppMessages(0x0004)
    object MSG_LOGOUT : AppMessages(0x0005)
    object MSG_SECOND_FACTOR_LOGON : AppMessages(0x0006)
    object MSG_SECOND_FACTOR_RESUME : AppMessages(0x0007)
    object MSG_NOTIFICATION_RECEIVED : AppMessages(0x0008)
    object MSG_REJECT_RECEIVED : AppMessages(0x0009)
    object MSG_MOBILE_HUB_STATE_CHANGE : AppMessages(0x1029)
    object MSG_TERMINATE_CONNECTION : AppMessages(0x1002)

    object MSG_HISTORY_RECEIVED : AppMessages(0x0013)
    object MSG_TICK_RECEIVED : AppMessages(0x0012)
    object MSG_TICK_LIST_RECEIVED : AppMessages(0x002A)
    object MSG_CURRENCY_LIST_RECEIVED : AppMessages(0x002F)
    object MSG_CURRENCY_TYPE_RECEIVED : AppMessages(0x002E)
    object MSG_EXTENDED_DATA_RECEIVED : AppMessages(0x0014)
    object MSG_EXECUTION_REPORT_RECEIVED : AppMessages(0x0015)
    object MSG_POSITION_REPORT_RECEIVED : AppMessages(0x0017)
    object MSG_REQUEST_FOR_POSITION_ACK_RECEIVED : AppMessages(0x0016)
    object MSG_TRADE_REPORT_RECEIVED_END : AppMessages(0x0029)
    object MSG_TRADE_REPORT_RECEIVED : AppMessages(0x0019)
    object MSG_TRADE_REPORT_ACK_RECEIVED : AppMessages(0x0018)
    object MSG_TRADE_SERVER_INFO_RECEIVED : AppMessages(0x002B)
    object MSG_MASS_STATUS_REPORT : AppMessages(0x001F)
    object MSG_MASS_STATUS_FINISHED : AppMessages(0x0020)
    object MSG_TRADEDATA_TTREPORT_ADDED : AppMessages(0x101D)
    object MSG_TRADEDATA_TTREPORT_REMOVED : AppMessages(0x101E)
    object MSG_TRADEDATA_REMOVED_OBSOLETE : AppMessages(0x101C)
    object MSG_TRADEDATA_STRATEGY_CHANGED : AppMessages(0x101F)

    companion object {
        // Looks the message up among the sealed object subclasses; fails if no message has this id
        fun getById(id: Int): AppMessages {
            // The reflection runs again on every call. objectInstance is null for any subclass
            // that is not an object, and mapNotNull drops it. If ids were duplicated, find would
            // return whichever matching object comes first in sealedSubclasses. The !! turns an
            // unknown id into a NullPointerException.
            return AppMessages::class.sealedSubclasses.mapNotNull {
                it.objectInstance as? AppMessages
            }.find { it.id == id }!!
        }

        @Throws(Exception::class)
        fun checkThatIdsAreUnique(): Boolean {
            val allIds = AppMessages::class.sealedSubclasses.mapNotNull {
                it.objectInstance as? AppMessages
            }.map { it.id }

            // Converting to a set merges equal ids, so if two objects share an id the list is one
            // element longer than the set and the exception is thrown. The method never returns
            // false: it returns true or throws.
            if (allIds.size != allIds.toSet().size) {
                throw Exception("AppMessages IDs are not unique. Check new values!")
            }
            return true
        }
    }

    override fun toString(): String {
        // Gives the object's own name, for example "MSG_LOGON" for MSG_LOGON, instead of the
        // default package-qualified class name followed by a hash.
        return this.javaClass.simpleName
    }

    fun toInt(): Int {
        // Returns the same value as id; for example, MSG_LOGON.toInt() returns 0x0004, which is 4.
        return id
    }
}
