/*
 * Draws a grid of small squares over a flat background into a bitmap the size of the view, and
 * paints that bitmap beneath whatever the superclass draws. The bitmap is cached in the companion
 * object, so every instance shares one. onDraw reuses the cache while it is unrecycled and matches
 * the view's size, and otherwise recycles it and rebuilds it. A change of screen orientation, or
 * an outside call to clear, drops the cache so the next draw rebuilds it.
 */
package quamelio.terminal.common.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.dp
import quamelio.terminal5.helper.dpFloat
import quamelio.terminal5.helper.theColor

import timber.log.Timber

class SimpleChartImage : TintableImageView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context) : super(context) {

    }

    override fun onDraw(canvas: Canvas) {
        try {
            if (height == 0 || width == 0) return
            // Canvas throws when asked to draw a recycled bitmap, so the frame is skipped instead.
            if (drawable is BitmapDrawable && (drawable as BitmapDrawable).bitmap.isRecycled) return

            checkOrientation()
            bm?.let {
                if (!it.isRecycled && it.height == height && it.width == width) {
                    canvas.drawBitmap(it, 0f, 0f, null)
                    super.onDraw(canvas)
                    return
                }
            }
            // Recycles the cached bitmap, for example one built for another view size, before a
            // new one replaces it.
            clear()

            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                canvas.drawColor(theColor(R.color.tt8))
                val paint = Paint().apply {
                    style = Paint.Style.FILL
                    color = theColor(R.color.tt6)
                }

                val step = 1.dpFloat()
                val initialSpace = step * 2f
                val yStep = step * 5
                // Example at density 2: step is 2 px and yStep is 10 px, so a height of 95 gives 9
                // rows centred at y = 4, 14, …, 84, with columns every 10 px from x = 4.
                val hCnt = (height / yStep).toInt()
                var x = initialSpace
                while (x < width) {
                    for (hi in 0 until hCnt) {
                        val y = initialSpace + hi * yStep
                        canvas.drawRect(x, y - step / 2f, x + step, y + step / 2f, paint)
                    }
                    x += yStep
                }
            }
            canvas.drawBitmap(bm!!, 0f, 0f, null)
            super.onDraw(canvas)
        }
        catch (e: RuntimeException) {
            Timber.e(e)
        }
    }

    private fun checkOrientation() {
        if (resources.configuration.orientation!=orientation) {
            clear()
            orientation = resources.configuration.orientation
        }
    }


    companion object {
        /**
         * Shared by all instances, so views of different sizes rebuild each other's bitmap on each
         * draw.
         */
        private var bm: Bitmap? = null
        /**
         * Starts at -1, so the first checkOrientation call always clears the cache and records the
         * current orientation.
         */
        private var orientation = -1

        /**
         * Locks the companion object so concurrent callers don't recycle the same bitmap twice.
         */
        fun clear() {
            synchronized(this) {
                if (bm != null && !bm!!.isRecycled) bm?.recycle()
                bm = null
            }
        }
    }

}
