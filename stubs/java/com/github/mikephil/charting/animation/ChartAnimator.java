// Stand-in for MPAndroidChart's ChartAnimator (library not served here): the app never animates its chart, so it holds no phases.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
