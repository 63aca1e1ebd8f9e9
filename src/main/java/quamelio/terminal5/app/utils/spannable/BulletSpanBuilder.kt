/*
 * Creates BulletSpan objects from a color plus gap width and bullet radius read from dimension
 * resources. getInstance turns the resource IDs into pixels once, and build picks the constructor
 * for the running API level.
 */
package quamelio.terminal5.app.utils.spannable

import android.content.res.Resources
import android.os.Build
import android.text.style.BulletSpan
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import fxopen.mobile.trader.R

class BulletSpanBuilder(
    private val gapWidth: Int,
    private val color: Int,
    private val bulletRadius: Int
) {
    fun build(): BulletSpan {
        // The radius constructor exists only from API 28, so older devices get the default bullet
        // size and bulletRadius is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return BulletSpan(gapWidth, color, bulletRadius)
        } else {
            return BulletSpan(gapWidth, color)
        }
    }

    companion object {
        fun getInstance(
            resources: Resources,
            @ColorInt color: Int,
            @DimenRes gapWidth: Int = R.dimen.space,
            @DimenRes bulletRadius: Int = R.dimen.space_less
        ): BulletSpanBuilder {
            // getDimension returns density-scaled pixels as a float, and toInt truncates them,
            // e.g. 7.9 becomes 7.
            val defaultBleedingWidth = resources.getDimension(gapWidth).toInt()
            val defaultBulletRadius = resources.getDimension(bulletRadius).toInt()
            return BulletSpanBuilder(defaultBleedingWidth, color, defaultBulletRadius)
        }
    }
}
