package lv.dradanex.core.common.cdn.locale

private const val DEFAULT_LANGUAGE = "en"

/**
 * The app sets the default locale to the language the user chose, so appLocale follows it;
 * defaultLocale is the language used when a text has no translation to it.
 */
internal class LocaleServiceImpl : LocaleService {
    override val defaultLocale: String = DEFAULT_LANGUAGE
    override val appLocale: String
        get() = java.util.Locale.getDefault().language
}
