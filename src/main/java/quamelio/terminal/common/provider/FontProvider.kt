/*
 * Loads the app's typefaces from assets into shared companion fields, then uses reflection to
 * overwrite Typeface's private static defaults and style cache so that framework text falls back
 * to these fonts. The constructor does all of this, and the order matters: both reflection helpers
 * read the shared fields, so they run only after loading. Each of the three steps has its own try
 * block, so a failure in one step is logged and the next step still runs. Every construction
 * reloads the fonts and overwrites the shared fields.
 */
package quamelio.terminal.common.provider

import android.graphics.Typeface
import android.os.Build
import android.util.LongSparseArray
import android.util.SparseArray
import java.lang.reflect.Field
import quamelio.terminal.Application
import quamelio.terminal5.helper.printStackTraceDebug

class FontProvider (application: Application) {
    companion object {
        const val NORMAL_FONT_FILENAME = "font/RobotoCondensedRegular.ttf"
        const val BOLD_FONT_FILENAME = "font/RobotoCondensedBold.ttf"
        /**
         * The italic and bold-italic styles reuse the regular and bold files, so those styles
         * render upright.
         */
        const val ITALIC_FONT_FILENAME = "font/RobotoCondensedRegular.ttf"
        const val BOLD_ITALIC_FONT_FILENAME = "font/RobotoCondensedBold.ttf"
        /**
         * These fields are global to the process and are rewritten by each constructor call. They
         * stay null if loading from assets fails, and the reflection steps then store nulls.
         */
        var normal : Typeface? = null
        var bold : Typeface? = null
        var italic : Typeface? = null
        var boldItalic : Typeface? = null

        // Replaces the system default typefaces with the app fonts via reflection
        @Throws(Exception::class)
        private fun setDefaultFonts(application: Application) {
            // Passing null as the target works because these Typeface fields are static.
            val fontDefaultFont = Typeface::class.java.getDeclaredField("DEFAULT")
            fontDefaultFont.isAccessible = true
            fontDefaultFont.set(null, normal)

            val fontDefaultConfig = Typeface::class.java.getDeclaredField("DEFAULT_BOLD")
            fontDefaultConfig.isAccessible = true
            fontDefaultConfig.set(null, bold)

            // The array order matches the style constants NORMAL=0, BOLD=1, ITALIC=2 and
            // BOLD_ITALIC=3, so a lookup of this array by style index finds the matching app font.
            val fontFamilyChildArrayDefaultField = Typeface::class.java.getDeclaredField("sDefaults")
            fontFamilyChildArrayDefaultField.isAccessible = true
            val newFamilies = arrayOf(normal, bold, italic, boldItalic)
            fontFamilyChildArrayDefaultField.set(null, newFamilies)

            // SANS_SERIF, SERIF and MONOSPACE each get a separately loaded copy of the regular
            // font, not the shared normal instance.
            val fSannRegular = Typeface.createFromAsset(application.assets, NORMAL_FONT_FILENAME)
            val fontSansSerifField = Typeface::class.java.getDeclaredField("SANS_SERIF")
            fontSansSerifField.isAccessible = true
            fontSansSerifField.set(null, fSannRegular)

            val fSSerifRegular = Typeface.createFromAsset(application.assets, NORMAL_FONT_FILENAME)
            val fontSerifField = Typeface::class.java.getDeclaredField("SERIF")
            fontSerifField.isAccessible = true
            fontSerifField.set(null, fSSerifRegular)

            val fMonospaceRegular = Typeface.createFromAsset(application.assets, NORMAL_FONT_FILENAME)
            val fontMonospaceField = Typeface::class.java.getDeclaredField("MONOSPACE")
            fontMonospaceField.isAccessible = true
            fontMonospaceField.set(null, fMonospaceRegular)
        }

        // Replaces the system typeface cache with the app fonts via reflection
        private fun setDefaultFontMy(application: Application) {

            var cacheField: Field? = null
            try {
                cacheField = when {
                    // The field name depends on the API level. If that lookup throws,
                    // sTypefaceCache is tried. If both fail, cacheField stays null and the cache
                    // is left untouched.
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1 -> Typeface::class.java.getDeclaredField("sStyledTypefaceCache")
                    else -> Typeface::class.java.getDeclaredField("sTypefaceCache")
                }
            }
            catch (e: Exception) {
                try {
                    cacheField = Typeface::class.java.getDeclaredField("sTypefaceCache")
                }
                catch (e: Exception) { }
            }
            cacheField?.let {
                try {
                    it.isAccessible = true
                    // This builds a fresh replacement cache, not a modified copy of the existing
                    // one.
                    val longSparseArray = LongSparseArray<SparseArray<Typeface>>(3)
                    it.get(longSparseArray)
                    longSparseArray.clear()
                    // There are four keys, 0 through 3. Each maps all four style constants to the
                    // app typefaces, so a cached lookup under any of these keys returns an app
                    // font.
                    for (fontFamilyIndex in 0..3) {
                        val fontFamilyArray = SparseArray<Typeface>(4)
                        fontFamilyArray.put(Typeface.NORMAL, normal)
                        fontFamilyArray.put(Typeface.BOLD, bold)
                        fontFamilyArray.put(Typeface.ITALIC, italic)
                        fontFamilyArray.put(Typeface.BOLD_ITALIC, boldItalic)
                        longSparseArray.put(fontFamilyIndex.toLong(), fontFamilyArray)
                    }
                    // Any failure here is swallowed silently, unlike the other steps, which log
                    // their errors.
                    it.set(null, longSparseArray)
                }
                catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Fonts must be loaded first, because both reflection helpers below copy the shared fields.
     */
    init {
        try {
            normal = Typeface.createFromAsset(application.assets, NORMAL_FONT_FILENAME)
            bold = Typeface.createFromAsset(application.assets, BOLD_FONT_FILENAME)
            italic = Typeface.createFromAsset(application.assets, ITALIC_FONT_FILENAME)
            boldItalic = Typeface.createFromAsset(application.assets, BOLD_ITALIC_FONT_FILENAME)
        }
        catch (e: Exception) {
            e.printStackTraceDebug()
        }

        try {
            setDefaultFontMy(application)
        }
        catch (e: Exception) {
            e.printStackTraceDebug()
        }

        try {
            setDefaultFonts(application)
        }
        catch (e: Exception) {
            e.printStackTraceDebug()
        }
    }
}
