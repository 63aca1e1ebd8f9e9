package com.github.mikephil.charting.charts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PieChartTest {
    @Test
    fun drawsOneSectorPerEntryInItsColourSizedByItsValue() {
        val chart = PieChart(RuntimeEnvironment.getApplication())
        val set = PieDataSet(listOf(PieEntry(50f, "EUR", null), PieEntry(30f, "USD", null), PieEntry(20f, "GBP", null)), "")
        set.setColors(listOf(Color.RED, Color.GREEN, Color.BLUE))
        chart.setData(PieData(set))
        chart.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        chart.layout(0, 0, 300, 300)

        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))
        val pixels = IntArray(300 * 300).also { bitmap.getPixels(it, 0, 300, 0, 0, 300, 300) }
        val (red, green, blue) = listOf(Color.RED, Color.GREEN, Color.BLUE).map { c -> pixels.count { it == c } }

        assertTrue("red $red, green $green, blue $blue", blue > 1000 && green > blue && red > green)
    }
}
