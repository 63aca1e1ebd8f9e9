/*
 * Maps each supported app language to a display label, a language code and uppercase letters, and
 * offers helpers that read the saved language preference, the device locale and the current app
 * locale. Switching goes through change, which stores the code, asks the application to update its
 * language and time zone, then recreates the first activity found among the fragments.
 * checkStateLanguage recreates that activity when its configured language differs from the one the
 * preferences call for. The stored value "default" means follow the device, with English used when
 * the device language has no entry.
 */
package quamelio.terminal.common.kotlin

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.Application
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theAppLocale
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theString
import java.util.Locale

/**
 * The locale field is what gets compared with Locale.language, so Indonesian uses "in" here while
 * its letters are "ID".
 */
enum class AppLanguages(val label: String, val locale: String, val letters: String) {

    ARABIC("العربية", "ar", "AR"),
    CHINESE("中文", "zh", "ZH"),
    ENGLISH("English", "en", "EN"),
    FRENCH("Français", "fr", "FR"),
    GERMAN("Deutsch", "de", "DE"),
    INDONESIAN("Indonesia", "in", "ID"),
    JAPAN("日本語", "ja", "JA"),
    KOREAN("한국어", "ko", "KO"),
    MALAYSIAN("Melayu", "ms", "MS"),
    PERSIAN("پارسی", "fa", "FA"),
    PORTUGUESE("Português", "pt", "PT"),
    RUSSIAN("Русский", "ru", "RU"),
    SPANISH("Español", "es", "ES"),
    THAILAND("ไทย", "th", "TH"),
    TURKISH("Türkçe", "tr", "TR");

    companion object {

        /**
         * Codes of right-to-left scripts, checked by isLocaleNonVisualization.
         */
        private val localesR2L = arrayOf("fa", "ar")

        /**
         * Expects "default" or one of the locale codes. The preference is written first, then the
         * application and time zone updates run, and recreation comes last.
         */
        fun change(lang: String, manage: FragmentManager) {
            MiscGlobalPreferenceManager.language.value = lang
            (manage.fragments.firstOrNull { it.activity != null }?.activity?.application as Application).updateLang()
            // Update DateTimeManager
            DateTimeManager.updateTimeZoneInApp()

            manage.fragments.firstOrNull { it.activity != null }?.activity?.recreate()
        }

        fun getLanguageList(): ArrayList<IListable> {
            val trueLanguagePersistenceManager = ArrayList<IListable>()
            // Title is the default string, " - ", then the device language label, e.g. "Deutsch"
            // on a "de" device or "English" on a device whose language has no entry.
            trueLanguagePersistenceManager.add(ListableItem(theString(R.string.ui_lang_default) + " - " + getSupportedDiveceLocaleLabel(), "default"))
            // The remaining entries follow enum declaration order, titled by label and identified
            // by locale code.
            trueLanguagePersistenceManager.addAll(AppLanguages.values().map { ListableItem(it.label, it.locale) })

            return trueLanguagePersistenceManager
        }

        /**
         * Needs a fragment attached to an activity, since the activity is dereferenced with !!
         * below.
         */
        fun checkStateLanguage(fm: FragmentManager) {
            val activity = fm.fragments.firstOrNull { it.activity != null }?.activity

            val selectedLang = MiscGlobalPreferenceManager.language.value
            val sysLang = MiscGlobalPreferenceManager.sysLanguage.value
            // Only the language part of the activity's first configured locale is compared, so
            // "pt" in Portugal and Brazil count as equal.
            val currently = activity?.resources?.configuration?.locales?.get(0)!!.language

            when {
                // sysLang is the stored preference value, not read from the device here.
                selectedLang == "default" && sysLang != currently -> { //System lang
                    activity!!.recreate()
                }
                // E.g. selected "fr" with the activity in "en" recreates; selected "fr" with the
                // activity in "fr" does nothing.
                selectedLang != "default" && currently != selectedLang -> { // Cult. lang
                    activity!!.recreate()
                }
            }
        }

        fun getLanguageLabel(): String {

            if (MiscGlobalPreferenceManager.language.value == "default") { // If pref language is Default language of Settings

                val deviceLanguages = getAppLanguagesIDs()
                val deviceSysLocale = getDeviceLocale()
                val deviceSysLanguageId = deviceSysLocale.language

                // Case-insensitive match of the device language against the locale codes.
                if (deviceLanguages.any { deviceSysLanguageId.equals(it, ignoreCase = true) }) { // If device's default language is in supported languages list
                    return String.format("%s - %s", theString(R.string.ui_lang_default), getSupportedDiveceLocaleLabel())
                }

                // If device's default language is not in supported languages list
                return theString(R.string.pref_language_preferred,
                    "English (EN)",
                    theString(R.string.ui_lang_default),
                    deviceSysLocale.displayLanguage,
                    deviceSysLocale.language.uppercase(Locale.getDefault()))
            } else { // If pref language is one of ones in Language Settings
                // The title comes from getLanguageList, so it is the enum label; a stored code
                // with no entry gives "unknown".
                return getLanguageList().firstOrNull { it.listableId == MiscGlobalPreferenceManager.language.value }?.listableTitle ?: "unknown"
            }
        }

        /**
         * Returns labels list of supported languages (without a default).
         */
        fun getAppLanguagesTitles() = AppLanguages.values().map { it.label }

        /**
         * Returns ids list of supported languages (without a default).
         */
        private fun getAppLanguagesIDs() = AppLanguages.values().map { it.locale }

        fun getSupportedDiveceLocaleLabel(): String {
            // Exact, case-sensitive match on Locale.language; getDeviceLocale is called again for
            // each entry compared.
            return if (AppLanguages.values().any { it.locale == getDeviceLocale().language }) {
                AppLanguages.values().first { it.locale == getDeviceLocale().language }.label
            } else {
                AppLanguages.ENGLISH.label
            }
        }

        /** Detect system device current locale */
        @SuppressLint("NewApi")
        fun getDeviceLocale(): Locale {
            // Reads the configuration of the "android" package's resources rather than this app's,
            // and falls back to the JVM default locale if that package is not found.
            return try {
                // Get the Resources object for the "android" application
                val androidResources: Resources = theContext.packageManager.getResourcesForApplication(
                    "android"
                )
                val systemResources: android.content.res.Configuration = androidResources.configuration
                systemResources.locales[0]
            } catch (e: PackageManager.NameNotFoundException) {
                Locale.getDefault()
            }
        }

        /** Detect system device current locales list */
        @SuppressLint("NewApi")
        @Throws(PackageManager.NameNotFoundException::class)
        fun getDeviceLocales(): List<Locale> {
            // Unlike getDeviceLocale, NameNotFoundException reaches the caller; the list keeps the
            // configuration's locale order.
            val androidResources: Resources = theContext.packageManager.getResourcesForApplication(
                "android"
            )
            val systemResources: android.content.res.Configuration = androidResources.configuration
            return systemResources.locales.run {
                val lst = ArrayList<Locale>(size())
                for (i in 0 until size()) {
                    lst.add(get(i))
                }
                lst
            }
        }

        /** Check if a device locale is supported. */
        @JvmStatic
        fun getSupportedLocale(locale: Locale): Locale {
            // E.g. pt_BR is returned unchanged with its country, while it_IT becomes a bare "en"
            // locale.
            return if (locale.language !in getAppLanguagesIDs()) {
                Locale("en")
            } else {
                locale
            }
        }

        /** Get language id of actual App locale */
        fun getTheAppLocaleLanguageId(): String = theAppLocale.language

        /**
         * True only when the app language is "fa" or "ar".
         */
        fun isLocaleNonVisualization(): Boolean {
            val aLocale = getTheAppLocaleLanguageId()
            return aLocale in localesR2L
        }

        /** Getting working id of current locale for TVChart. */
        fun getAppLocaleLanguageIdForTVChart(): String {
            // "in" and "id" become "id_ID", "ms" becomes "ms_MY", and every other code passes
            // through unchanged.
            val locale = getTheAppLocaleLanguageId()
            return when(locale) {
                "in", "id" -> "id_ID"
                "ms" -> "ms_MY"
                else -> locale
            }
        }
    }
}
