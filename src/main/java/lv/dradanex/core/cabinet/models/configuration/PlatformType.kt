/*
 * Lists two platform kinds as plain constants with no data or behavior.
 */
package lv.dradanex.core.cabinet.models.configuration

enum class PlatformType {
    TradingView,
    QuameLio
}
