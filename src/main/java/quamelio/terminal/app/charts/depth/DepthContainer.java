/*
 * Draws an order-book depth histogram as a View laid over a price chart. Ask volumes stack upward
 * from the ask price row and bid volumes stack downward from the bid price row, with each bar
 * growing leftward from the right edge. setData supplies style settings, colors and quantity
 * precision, setYAxis supplies the visible price range that maps prices to rows, and setTick
 * supplies the book; each of these triggers a redraw when the histogram is enabled. draw reads the
 * book under the tick's marketMutex, derives per-side maxima, totals and level counts, then draws
 * bars, labels, dashed scale lines and a red marker where a volume equal to the largest single
 * volume ends.
 */
package quamelio.terminal.app.charts.depth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import quamelio.terminal.app.charts.trading_view.FDTvChartItem;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.data.type.MarketValue;
import quamelio.terminal.data.type.Tick;
import quamelio.terminal5.helper.ExtensionsKt;

public class DepthContainer extends View {

    /**
     * Label text size in dp, applied once when the shared text paint is created.
     */
    private static final int TEXT_SIZE = 8;
    /**
     * Extra dp that the dashed scale lines extend above the ask stack and below the bid stack,
     * clamped to the view.
     */
    private static final int LINE_SHIFT = 18;
    private static final int DOT_DASH = 4; // dp
    /**
     * Lock for lazily creating the static text paint, which all instances share.
     */
    private static final Object updMutex = new Object();
    /**
     * Latest book snapshot; its marketBid and marketAsk lists are read only while holding its
     * marketMutex.
     */
    Tick tick;
    /**
     * to == 0 counts as unset and makes calculateCenter fall back to mid-height.
     */
    double from = 0, to = 0;
    FDTvChartItem data = null;
    /**
     * Pixel rows of the ask and bid prices, recomputed at each draw; ask bars stack upward from
     * centerTop, bid bars downward from centerBottom.
     */
    int centerTop = 0, centerBottom = 0;
    private Paint blue, orange;
    private Paint hRed, hGreen;
    private Paint red;
    /**
     * Static, so every instance shares it; drawText resets its color and alpha before each use.
     */
    private static Paint pText;
    /**
     * Style colors by index: 0 orange scale lines, 1 blue scale lines, 2 ask bars, 3 bid bars;
     * setData must set them before any colored paint is built.
     */
    private int[] colors;
    /**
     * Maximum fraction digits for labels, replaced by the symbol's quantity precision in setData.
     */
    private int fraction = 340;

    public DepthContainer(Context context) {
        super(context);
    }

    public DepthContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DepthContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTick(Tick tick) {
        this.tick = tick;
        if (isShow()) invalidate();
    }

    /**
     * Must be called before anything shows, since isShow returns false while data is null;
     * re-sending the current tick repaints with the new settings.
     */
    public void setData(FDTvChartItem data) {
        this.data = data;
        setColors(data.getStyle().getHistogramColors());
        fraction = data.getSelectedSymbol().precisionQty;
        if (tick != null) setTick(tick);
    }

    /**
     * Reapplies the same data so colors and precision are re-read from its style.
     */
    public void invalidateStyles() {
        setData(data);
    }

    public void setYAxis (double from, double to) {
        // from, to - price range
        this.from = from;
        this.to = to;
        if (isShow())
            invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Skipped in the layout editor, and when the style hides the histogram or the chart is
        // mini.
        if (!isShow() || isInEditMode()) return;
        int dp, alpha;
        // A failure reading size or percent aborts the frame with only the background drawn.
        try {
            dp = getHistogramSize();
            alpha = getPercentFromSettings();
        } catch (Exception e) {
            return;
        }
        try {
            if (tick != null && tick.marketBid != null && tick.marketAsk != null)
                synchronized (tick.marketMutex) {
                    TTDecimal topHisto = TTDecimal.ZERO;
                    TTDecimal botHisto = TTDecimal.ZERO;
                    double max = 0;  // max volume of both sides
                    double maxS = 0;  // max ask volume
                    double maxB = 0;  // max bid volume
                    int zCount = 0, sCount = 0;

                    // Rows must be known before bars are drawn, since drawHTop and drawHBot start
                    // at centerTop and centerBottom.
                    calculateCenter();

                    for (MarketValue v : tick.marketBid) {
                        if (v != null && v.volume != null) {
                            maxB = Math.max(maxB, v.volume.doubleValue());

                            max = Math.max(max, v.volume.doubleValue());

                            botHisto = botHisto.add(v.volume);
                            zCount++;
                        }
                    }
                    for (MarketValue v : tick.marketAsk) {
                        if (v != null && v.volume != null) {
                            maxS = Math.max(maxS, v.volume.doubleValue());

                            max = Math.max(max, v.volume.doubleValue());

                            topHisto = topHisto.add(v.volume);
                            sCount++;
                        }
                    }
                    // Both sides are scaled by the overall max, so they share one x scale.
                    drawHTop(canvas, tick.marketAsk, maxS, topHisto.doubleValue(), dp, max, alpha);
                    drawHBot(canvas, tick.marketBid, maxB, botHisto.doubleValue(), dp, max, alpha);

                    // Ends of the two stacks, one bar height per counted level: for example, 5
                    // asks at 6 px from centerTop 300 end at 270. Each end is then pushed
                    // LINE_SHIFT dp outward and clamped to the view.
                    int dpTop = centerTop - dp * sCount;
                    int dpBoth = centerBottom + dp * zCount;
                    if (dpTop - ExtensionsKt.dp(LINE_SHIFT) < 0) dpTop = 0;
                    else dpTop -= ExtensionsKt.dp(LINE_SHIFT);
                    if (dpBoth + ExtensionsKt.dp(LINE_SHIFT) > getHeight()) dpBoth = getHeight();
                    else dpBoth += ExtensionsKt.dp(LINE_SHIFT);

                    // Orange steps run up to the largest single volume, and blue steps up to the
                    // larger side total, on the same x scale.
                    drawOrangeLines(canvas, max, max, dpTop, dpBoth, alpha);
                    drawBlueLines(canvas, Math.max(botHisto.doubleValue(), topHisto.doubleValue()), max, dpTop, dpBoth, alpha);
                }
            // The red marker is drawn even without a book.
            drawRedLine(canvas, getPercentFromSettings());
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps prices to rows linearly, with to at the top edge. Example: height 600, from 100 and to
     * 110 give 60 px per price unit, so ask 104 lands at row (110 - 104) * 60 = 360.
     */
    private void calculateCenter() {
        int center = getMeasuredHeight() / 2;
        if (to == 0 || tick == null) {
            centerTop = center;
            centerBottom = center;
        } else {
            double onePoint = getMeasuredHeight() / (to - from);
            centerTop = tick.ask != null ? Double.valueOf((to - tick.ask.doubleValue()) * onePoint).intValue() : center;
            centerBottom = tick.bid != null ? Double.valueOf((to - tick.bid.doubleValue()) * onePoint).intValue() : center;
        }
    }

    /**
     * Positions and sizes the view over a chart area through ConstraintLayout margins, adding 1 dp
     * to width and height. The layout params are rewritten only when position or size differs, and
     * the cast requires ConstraintLayout.LayoutParams.
     */
    public void updateAreas(int top, int left, int bottom, int right) {
        if (getTop() != top || getLeft() != left || getWidth() !=  right - left || getHeight() != bottom -top) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.getLayoutParams();
            lp.width = right - left + ExtensionsKt.dp(1);
            lp.height = bottom - top + ExtensionsKt.dp(1);
            lp.topMargin = top;
            lp.leftMargin = left;
            this.setLayoutParams(lp);
        }
    }

    /**
     * Each ask level gets two translucent rects ending at the right edge, one as wide as the
     * running total and one as wide as its own volume, so their overlap shows darker. After the
     * loop, startTop is the top of the stack, and the max-volume and side-total labels go above
     * it.
     */
    private void drawHTop(Canvas c, ArrayList<MarketValue> list, double maxS, double maxBoth, int dp, double max, int alpha) {
        double summ = 0;
        int startTop = centerTop;
        for (MarketValue value : list) {
            if (value != null && value.volume != null) {
                summ += value.volume.doubleValue();
                float left = (float) convertToX(summ, max, alpha);
                float top = startTop - dp;
                float right = getWidth();
                float bottom = startTop;
                c.drawRect(left, top, right, bottom, getHGreenPaint());

                left = (float) convertToX(value.volume.doubleValue(), max, alpha);
                c.drawRect(left, top, right, bottom, getHGreenPaint());
                startTop -= dp;
            }
        }
        drawText(c, maxS, convertToX(maxS, max, alpha), startTop - ExtensionsKt.dp(1), false, getHGreenPaint().getColor());
        drawText(c, maxBoth, convertToX(maxBoth, max, alpha), startTop - ExtensionsKt.dp(8) - ExtensionsKt.dp(2), false, getHGreenPaint().getColor());
    }

    /**
     * Mirror of drawHTop for bids, stacking downward from centerBottom; labels go below the stack,
     * with mirror set so the text hangs under the given y.
     */
    private void drawHBot(Canvas c, ArrayList<MarketValue> list, double maxZero, double maxBoth, int dp, double max, int alpha) {
        double summ = 0;
        int startTop = centerBottom;
        for (MarketValue value : list) {
            if (value != null && value.volume != null) {
                summ += value.volume.doubleValue();
                float left = (float) convertToX(summ, max, alpha);
                float top = startTop;
                float right = getWidth();
                float bottom = startTop + dp;
                c.drawRect(left, top, right, bottom, getHRedPaint());

                left = (float) convertToX(value.volume.doubleValue(), max, alpha);
                c.drawRect(left, top, right, bottom, getHRedPaint());
                startTop += dp;
            }
        }
        drawText(c, maxZero, convertToX(maxZero, max, alpha), startTop + ExtensionsKt.dp(1), true, getHRedPaint().getColor());
        drawText(c, maxBoth, convertToX(maxBoth, max, alpha), startTop + ExtensionsKt.dp(8) + ExtensionsKt.dp(2), true, getHRedPaint().getColor());
    }

    /**
     * Turns a volume into an x measured from the right edge, so a volume equal to max spans alpha
     * percent of the width. Example: width 1000, alpha 30, max 50 and volume 25 give (100 - 15) *
     * 1000 / 100 = 850. Running totals above max reach past the red line.
     */
    private int convertToX(double val, double max, int alpha) {
        return (int) (((100  - (val * alpha) / max) * getWidth()) / 100);
    }

    /**
     * Draws dashed vertical lines at each multiple of the CalculateScale step strictly below i,
     * labelled above top. quadTo uses the start point as control, so each path is a straight
     * vertical segment.
     */
    private void drawOrangeLines(Canvas c, double i, double max, int top, int bot, int alpha) {
        double iter = CalculateScale(i), top2 = iter;
        for (; top2 < i ; top2 += iter) {
            Path path = new Path();
            int lastX2 = convertToX(top2, max, alpha);
            path.moveTo(lastX2, top);
            path.quadTo(lastX2, top, lastX2, bot);
            c.drawPath(path, getOrangePaint());
            drawText(c, top2, lastX2, top - ExtensionsKt.dp(1), false, getOrangePaint().getColor());
        }
    }

    /**
     * Same as drawOrangeLines in blue, with labels hanging below bot.
     */
    private void drawBlueLines(Canvas c, double i, double max, int top, int bot, int alpha) {
        double iter = CalculateScale(i), top2 = iter;
        for (; top2 < i ; top2 += iter) {
            Path path = new Path();
            int lastX2 = convertToX(top2, max, alpha);
            path.moveTo(lastX2, top);
            path.quadTo(lastX2, top, lastX2, bot);
            c.drawPath(path, getBluePaint());
            drawText(c, top2, lastX2, bot + ExtensionsKt.dp(1), true, getBluePaint().getColor());
        }
    }

    /**
     * Centers the value horizontally on left, formatted without grouping, with '.' as separator
     * and at most fraction decimals. mirror moves the baseline down by the text height so the
     * label sits below top instead of above it.
     */
    private void drawText(Canvas c, double text, int left, int top, boolean mirror, int color) {
        Rect rect = new Rect();
        Paint pText = getPaintText();
        pText.setColor(color);
        // Forced opaque after setColor, which takes alpha from the color, so labels stay fully
        // visible.
        pText.setAlpha(255);
        DecimalFormatSymbols dfsCanada = new DecimalFormatSymbols(Locale.CANADA);
        dfsCanada.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat("#", dfsCanada);
        df.setMaximumFractionDigits(fraction);
        String s = df.format(text);

        pText.getTextBounds(s, 0, s.length(), rect);
        int wid = (int)pText.measureText(s);
        int hei = rect.height();
        left = left - wid / 2;
        c.drawText(s, left, top + (mirror ? hei : 0), pText);
    }

    /**
     * Vertical line at (100 - alpha) percent of the width; for example, alpha 30 on a 1000 px
     * canvas puts it at x 700, matching convertToX for a volume equal to max.
     */
    private void drawRedLine(Canvas canvas, int alpha) {
        int x = (100  - alpha);
        canvas.drawLine(x*canvas.getWidth() / 100, 0, x * canvas.getWidth() / 100, canvas.getHeight(), getRedPaint());
    }

    /**
     * Bar height per level in pixels, converted from the style's dp setting; 0 without data.
     */
    public int getHistogramSize() {
        return ExtensionsKt.dp(getSizeFromSettings());
    }
    public int getSizeFromSettings() {
        if (data == null)
            return 0;
        return (int) data.getStyle().getHistogramSize().getValue();
    }

    /**
     * Percent of the width that the largest single volume spans; 0 without data.
     */
    public int getPercentFromSettings() {
        if (data == null)
            return 0;
        return (int) data.getStyle().getHistogramPercent().getValue();
    }

    public boolean isShow() {
        if (data == null)
            return false;
        return !data.isMini() && (boolean) data.getStyle().isShowHistogram().getValue();
    }

    /**
     * Built lazily and cached until setColors clears it; alpha 90 lets the two overlapping bid
     * rects blend.
     */
    private Paint getHRedPaint() {
        if (hRed == null) {
            hRed = new Paint();
            hRed.setColor(colors[3]);
            hRed.setAlpha(90);
        }
        return hRed;
    }

    private Paint getHGreenPaint() {
        if (hGreen == null) {
            hGreen = new Paint();
            hGreen.setColor(colors[2]);
            hGreen.setAlpha(90);
        }
        return hGreen;
    }

    public Paint getPaintText() {
        synchronized (updMutex) {
            if (pText == null) {
                pText = new Paint();
                pText.setStyle(Paint.Style.FILL);
                pText.setFakeBoldText(true);
                pText.setTextSize(ExtensionsKt.dp(TEXT_SIZE));
            }
            return pText;
        }
    }

    /**
     * Does not depend on style colors, so setColors leaves it cached.
     */
    private Paint getRedPaint() {
        if (red == null) {
            red = new Paint();
            red.setStrokeWidth(ExtensionsKt.dp(1));
            red.setColor(Color.RED);
        }
        return red;
    }

    /**
     * Dashed, with equal dash and gap of DOT_DASH dp.
     */
    private Paint getOrangePaint() {
        if (orange == null) {
            orange = new Paint();
            orange.setStrokeWidth(ExtensionsKt.dp(1));
            orange.setColor(colors[0]);
            orange.setStyle(Paint.Style.STROKE);
            orange.setPathEffect(new DashPathEffect(new float[] {ExtensionsKt.dp(DOT_DASH), ExtensionsKt.dp(DOT_DASH)}, 0));
        }
        return orange;
    }

    private Paint getBluePaint() {
        if (blue == null) {
            blue = new Paint();
            blue.setStrokeWidth(ExtensionsKt.dp(1));
            blue.setColor(colors[1]);
            blue.setStyle(Paint.Style.STROKE);
            blue.setPathEffect(new DashPathEffect(new float[] {ExtensionsKt.dp(DOT_DASH), ExtensionsKt.dp(DOT_DASH)}, 0));
        }
        return blue;
    }

    /**
     * Drops the cached colored paints so the next draw rebuilds them from the new array, then
     * requests a redraw.
     */
    private void setColors(int[] colors) {
        this.colors = colors;
        orange = null;
        blue = null;
        hRed = null;
        hGreen = null;
        invalidate();
    }

    /**
     * Picks a scale-line step for range x by dividing x by 10 until it is at most 10, with scale
     * counting the divisions; the leading value left then chooses a multiplier. Example: 250
     * becomes 2.5 with scale 100 and hits the 1.8 branch, giving 150 and one line. 80 becomes 8
     * with scale 10, giving 30 and lines at 30 and 60.
     */
    double CalculateScale(double x) {
        int scale = 1;
        for (; x > 10.0; x /= 10.0) {
            scale *= 10;
        }
        if (x > 9.0) {
            return scale * 3.5;
        }
        if (x > 7.5) {
            return scale * 3;
        }
        if (x > 6.0) {
            return scale * 2.5;
        }
        if (x > 4.5) {
            return scale * 2;
        }
        if (x > 3.5) {
            return scale * 1.5;
        }
        if (x > 2.5) {
            return scale * 2;
        }
        if (x > 1.8) {
            return scale * 1.5;
        }
        if (x > 1.2) {
            return scale;
        }
        return scale * 0.5;
    }
}
