/*
 * Supplies the fallback language and the language the app currently uses.
 */
package lv.dradanex.core.common.cdn.locale

interface LocaleService {
    val defaultLocale: String
    val appLocale: String
}
