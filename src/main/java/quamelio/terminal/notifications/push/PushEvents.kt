/*
 * Lists push notification event types, each tied to a string id, and maps incoming ids back to
 * constants with a fallback to PUSH_EVENT_UNKNOWN.
 */
package quamelio.terminal.notifications.push

enum class PushEvents(val id: String) {
    PUSH_EVENT_ORDER_CREATED("OrderCreated"),
    PUSH_EVENT_ORDER_MODIFIED("OrderModified"),
    PUSH_EVENT_ORDER_ACTIVATED("OrderActivated"),
    PUSH_EVENT_ORDER_TRIGGERED("OrderTriggered"),
    PUSH_EVENT_ORDER_TRIGGERED_PARTIALLY("OrderTriggeredPartially"),
    PUSH_EVENT_ORDER_CLOSED("OrderClosed"),
    PUSH_EVENT_ORDER_CLOSED_PARTIALLY("OrderClosedPartially"),
    PUSH_EVENT_ORDER_EXPIRED("OrderExpired"),
    PUSH_EVENT_TRADING("Trading"),
    PUSH_EVENT_QUOTES("Quotes"),
    PUSH_EVENT_TIME_CONDITION("TimeCondition"),
    PUSH_EVENT_MARGIN_CALL("MarginCall"),
    PUSH_EVENT_MARGIN_CALL_REVOKED("MarginCallRevoked"),
    PUSH_EVENT_MARGIN_LEVEL("MarginLevel"),
    PUSH_EVENT_STOP_OUT("StopOut"),
    PUSH_EVENT_EQUITY("Equity"),
    PUSH_EVENT_ECONOMIC_CALENDAR("EconomicCalendar"),
    PUSH_EVENT_NEWS("News"),
    PUSH_EVENT_NOTICE("Notice"),
    PUSH_EVENT_SECURITY("Security"),
    /**
     * Also the result of getById for a null or unmatched id.
     */
    PUSH_EVENT_UNKNOWN("Unknown"),
    PUSH_EVENT_CHART_INDICATOR_CHANGE("ChartIndicatorChange"),
    PUSH_EVENT_BALANCE("Balance"),
    PUSH_EVENT_ACCOUNT_CHANGED("AccountChanged"),
    PUSH_EVENT_SYMBOL_CHANGED("SymbolChanged")

    ;

    /**
     * String conversion yields the id, not the constant name: PUSH_EVENT_NEWS prints as News.
     */
    override fun toString(): String {
        return id
    }

    companion object {
        /**
         * Matching is exact and case-sensitive: "News" gives PUSH_EVENT_NEWS, but "news" gives
         * PUSH_EVENT_UNKNOWN.
         */
        fun getById(eventType: String?): PushEvents {
            if (eventType == null) return PUSH_EVENT_UNKNOWN

            // Scans a fresh copy of values() in declaration order on each call.
            return values().firstOrNull { it.id == eventType } ?: PUSH_EVENT_UNKNOWN
        }
    }
}
