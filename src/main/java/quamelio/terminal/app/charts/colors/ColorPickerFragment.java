/*
 * Lets the user pick an RGB color on a hue bar and a box that shades from white to that hue across
 * and toward black downwards, or by typing red, green and blue values. The fragment adds an inner
 * ColorPickerView, wires the OK, cancel, close and default-swatch buttons, and shows the default
 * and selected colors as labels. Touches and typed values reach the view, which writes the shared
 * mSelectedColor and calls updateColors back. That call refreshes the labels and, for changes that
 * were not typed, the three fields. setData must run before the view is created, because the
 * view's constructor reads data.
 */
package quamelio.terminal.app.charts.colors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fxopen.mobile.trader.R;

import quamelio.terminal.app.mw.security.utils.MTextWatcher;
import quamelio.terminal.app.settings.theme.ColorUpdateListener;
import quamelio.terminal.common.provider.FxAppHelper;
import quamelio.terminal.common.provider.TTPref;
import quamelio.terminal5.helper.ExtensionsKt;

public class ColorPickerFragment extends Fragment implements ColorUpdateListener {

    private ColorPickerData data = new ColorPickerData();
    private ColorPickerView pickerView;
    private TextView colorSelected, colorDefault;
    private View colorSelectedRectangle, colorDefaultRectangle;
    private EditText colorR, colorG, colorB;

    /**
     * A null argument is replaced by an empty data object, whose listeners are null and whose
     * colors are 0.
     */
    public void setData(ColorPickerData data) {
        this.data = data != null ? data : new ColorPickerData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_picker_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (data == null) {
            return;
        }

        LinearLayout content = (LinearLayout) view.findViewById(R.id.color_picker);
        // As an inner class the view reads this fragment's data, and setting the listener routes
        // every selection back through updateColors.
        pickerView = new ColorPickerView(getActivity());
        pickerView.setListener(this);
        content.addView(pickerView);

        final View okButton = view.findViewById(R.id.button_ok);
        // Reports the color held in the shared data, then asks the close callback to dismiss.
        ExtensionsKt.setOnSafeClickListener(okButton, view1 -> {
            data.mListener.colorChanged(data.mSelectedColor);
            data.mCloseListener.close();
            return null;
        });

        final View cancelButton = view.findViewById(R.id.button_cancel);
        final View closeButton = view.findViewById(R.id.close);
        if (cancelButton != null) {
            // Cancel and close dismiss without calling the color listener, so the selection is
            // dropped.
            ExtensionsKt.setOnSafeClickListener(cancelButton, view1 -> {
                data.mCloseListener.close();
                return null;
            });
        }

        if (closeButton != null) {
            ExtensionsKt.setOnSafeClickListener(closeButton, view1 -> {
                data.mCloseListener.close();
                return null;
            });
        }

        colorDefault = (TextView) view.findViewById(R.id.colorDefault);
        colorSelected = (TextView) view.findViewById(R.id.colorSelected);
        // The label views double as swatches: the background shows the color and the text shows
        // its value.
        colorDefaultRectangle = colorDefault;
        colorSelectedRectangle = colorSelected;
        // Resets the picker to the default color. isInternal true also rewrites the R, G and B
        // fields.
        ExtensionsKt.setOnSafeClickListener(colorDefaultRectangle, view1 -> {
            pickerView.changeColor(data.mDefaultColor, true);
            return null;
        });
        ExtensionsKt.setOnSafeClickListener(colorSelectedRectangle, view1 -> null);

        colorR = (EditText) view.findViewById(R.id.colorR);
        colorG = (EditText) view.findViewById(R.id.colorG);
        colorB = (EditText) view.findViewById(R.id.colorB);

        // First fill of labels and fields. With isInternal true, this is also where the text
        // watcher is first attached.
        updateColors(data.mDefaultColor, data.mSelectedColor, true);
    }

    /**
     * Drops the alpha byte and formats the rest as six uppercase hex digits after a space, e.g.
     * 0xFF3366CC gives " #3366CC".
     */
    private String getHexString(int color) {
        int c = color & 0x00FFFFFF;
        return " " + String.format("#%06X", c);
    }

    /**
     * Called by the picker view after each selection change, with the default color and the new
     * one.
     */
    @Override
    public void updateColors(int colorDefault, int colorSelected, boolean isInternal) {
        updateText(this.colorDefault, colorDefaultRectangle, colorDefault);
        updateText(this.colorSelected, colorSelectedRectangle, colorSelected);

        // Typed changes arrive with isInternal false, so the user's text stays as typed. The
        // watcher is detached around setText so that writing the fields does not re-run
        // updateByValues.
        if (isInternal) {
            colorR.removeTextChangedListener(textWatcher);
            colorG.removeTextChangedListener(textWatcher);
            colorB.removeTextChangedListener(textWatcher);
            colorR.setText("" + Color.red(colorSelected));
            colorG.setText("" + Color.green(colorSelected));
            colorB.setText("" + Color.blue(colorSelected));
            colorR.addTextChangedListener(textWatcher);
            colorG.addTextChangedListener(textWatcher);
            colorB.addTextChangedListener(textWatcher);
        }
    }

    private void updateText(TextView textView, View textBgView, int color) {

        // Tablets show the channels and hex through the ui_color_additional format, while phones
        // show hex only.
        if (FxAppHelper.isTablet()) {
            textView.setText(String.format(getString(R.string.ui_color_additional), Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color),
                    getHexString(color)));

            textBgView.setBackgroundColor(color);
        } else {
            textView.setText(getHexString(color));
            // Text is white when the channel sum is under 384 and black otherwise, e.g. 0x336699
            // sums to 306 and gets white.
            textView.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) < 128 * 3 ? Color.WHITE : Color.BLACK);

            textBgView.setBackgroundColor(color);
        }
    }

    /**
     * Each filter call rebuilds the color from all three fields.
     */
    MTextWatcher textWatcher = new MTextWatcher() {
        @Override
        public void filter(String s) {
            updateByValues();
        }
    };

    private void updateByValues() {

        // Detached because the clamping below calls setText, which would otherwise re-enter this
        // method.
        colorR.removeTextChangedListener(textWatcher);
        colorG.removeTextChangedListener(textWatcher);
        colorB.removeTextChangedListener(textWatcher);

        // The "0" prefix lets an empty field parse as 0 and leaves digits unchanged ("12" becomes
        // "012", which is 12). Values above 255 are clamped and written back.
        int r = Integer.parseInt("0" + colorR.getText());
        if (r > 255) {
            r = 255;
            colorR.setText("255");
        }
        int g = Integer.parseInt("0" + colorG.getText());
        if (g > 255) {
            g = 255;
            colorG.setText("255");
        }
        int b = Integer.parseInt("0" + colorB.getText());
        if (b > 255) {
            b = 255;
            colorB.setText("255");
        }

        // isInternal false keeps the typed fields untouched when updateColors is called back.
        pickerView.changeColor(Color.rgb(r, g, b), false);

        colorR.addTextChangedListener(textWatcher);
        colorG.addTextChangedListener(textWatcher);
        colorB.addTextChangedListener(textWatcher);
    }

    /**
     * Draws a hue bar 44 units wide at the left and a 256 by 256 unit box spanning 54 to 310,
     * every unit scaled by dp. It tracks hue and cursor, and writes picked colors into data.
     */
    private class ColorPickerView extends View {

        /**
         * Six 43-step ramps (i = 0 to 252 by 6) fill all 258 entries, running yellow, red,
         * magenta, blue, cyan, green and back toward yellow. onDraw uses the first 256.
         */
        private final int[] mHueBarColors = new int[258];
        /**
         * Row-major grid where index = y * 256 + x.
         */
        private final int[] mMainColors = new int[256 * 256];
        private Paint mPaint;
        private ColorUpdateListener listener;

        /**
         * Lengths for dp = 1. renewDensity recomputes them from TTPref.DISPLAY_DENSITY.
         */
        float dp = 1.0F;
        int lineStartX = 0;
        int lineEndX = (int) (dp * 44);
        int lineStartY = 0;
        int lineEndY = (int) (dp * 256);
        int boxStartX = (int) (dp * 54);
        int boxEndX = (int) (dp * 310);
        int boxStartY = 0;
        int boxEndY = (int) (dp * 256);

        private static final int TEXT_SIZE = 13;

        /**
         * The cursor is in view pixels. A cursor at (0, 0) makes updateMainColors choose the
         * closest grid color.
         */
        private int mCurrentHue = 0, mCurrentX = 0, mCurrentY = 0;

		/**
		 * Counts presses still down. Touches are handled only while it is positive.
		 */
		private int actionDown = 0;

        public ColorPickerView(Context c) {
            super(c);
            init(data.mDefaultColor);
        }

        public ColorPickerView(Context context, AttributeSet attrs) {

            super(context, attrs);
            init(data.mDefaultColor);
        }

        public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {

            super(context, attrs, defStyle);
            init(data.mDefaultColor);
        }

        /**
         * Rebuilds geometry, hue, grid, hue bar and paint, then places the cursor on color. The
         * hue comes from data.mDefaultColor, not from color.
         */
        public void init(int color) {

            renewDensity();

            float[] hsv = new float[3];
            Color.colorToHSV(data.mDefaultColor, hsv);
            int hue = (int) hsv[0];

            mCurrentHue = hue - 3;
            // The result is hue - 3 for hues of 3 and up (120 gives 117), while 0 gives 359.
            mCurrentHue = (hue + 359) % 362;

            updateMainColors();

            int c = 0;
            // Searches the grid for an exact match. Each miss advances the hue by one, since (old
            // + 363) % 362 is old + 1, and rebuilds the grid. After eight searches it keeps the
            // cursor set by the first rebuild's closest match.
            while (!updateCursorPosition(color)) {
                if (c++ == 7) break;

                mCurrentHue = (mCurrentHue++ + 363) % 362;
                updateMainColors();
            }

            float i = 0;
            int j = 0;
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb(255, 255 - (int) i, 0);
                j++;
            }
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb(255, 0, (int) i);
                j++;
            }
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb(255 - (int) i, 0, 255);
                j++;
            }
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb(0, (int) i, 255);
                j++;
            }
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb(0, 255, 255 - (int) i);
                j++;
            }
            for (i = 0; i < 256; i += 6) {
                mHueBarColors[j] = Color.rgb((int) i, 255, 0);
                j++;
            }

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TEXT_SIZE * TTPref.DISPLAY_DENSITY_SCALED);

            invalidateCursor();
        }

        private void invalidateCursor() {
            // Repaints only the cursor area, extending 10dp plus one pixel past the cursor.
            this.invalidate(mCurrentX - 1, mCurrentY - 1, (int) (mCurrentX + 10 * dp + 1), (int) (mCurrentY + 10 * dp + 1));
        }

        /**
         * Linear scan of all 65,536 entries. The first exact hit sets the cursor.
         */
        private boolean updateCursorPosition(int color) {
            for (int i = 0; i < mMainColors.length; i++) {
                if (mMainColors[i] == color) {
                    updateCurrent(i);

                    return true;
                }
            }

            return false;
        }

        private void updateCurrent(int position) {
            // The extra row matches the - 1 in onTouchEvent. With dp = 2, position 513 gives x =
            // 1, y = 3 and cursor (110, 6), and a touch at (110, 6) maps back to 513.
            int x = position % 256;
            int y = position / 256 + 1;
            mCurrentX = (int) (x * dp + boxStartX);
            mCurrentY = (int) (y * dp + boxStartY);
        }

        private int getCurrentMainColor() {
            // Maps hue to an index over ramps that start at red toward magenta. Hue 0 gives 255,
            // which is rgb(255, 15, 0) in the last ramp; hue 180 gives 128, which is rgb(0, 252,
            // 255).
            int translatedHue = 255 - mCurrentHue * 255 / 360;
            int index = 0;
            float i = 0;

            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb(255, 0, (int) i);
                index++;
            }
            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb(255 - (int) i, 0, 255);
                index++;
            }
            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb(0, (int) i, 255);
                index++;
            }
            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb(0, 255, 255 - (int) i);
                index++;
            }
            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb((int) i, 255, 0);
                index++;
            }
            for (i = 0; i < 256; i += 6) {
                if (index == translatedHue) return Color.rgb(255, 255 - (int) i, 0);
                index++;
            }

            return Color.RED;
        }

        private void updateMainColors() {
            int mainColor = getCurrentMainColor();
            int[] topColors = new int[256];

            // Computed once, so only a rebuild that starts at (0, 0) picks a position, and later
            // cells in that pass can still replace an earlier pick.
            boolean doUpdateCoordinate = (mCurrentX == 0 && mCurrentY == 0);

            int index = 0;
            int minR = 255, minB = 255, minG = 255;
            for (int y = 0; y < 256; y++) {
                for (int x = 0; x < 256; x++) {
                    if (y == 0) {
                        // Row 0 moves each channel from 255 to the main color's value: a channel
                        // of 0 at x = 128 gives 127. Other rows scale row 0 by (255 - y) / 255,
                        // down to black.
                        mMainColors[index] = Color.rgb(255 - (255 - Color.red(mainColor)) * x / 255, 255 - (255 - Color.green(mainColor)) * x / 255,
                                255 - (255 - Color.blue(mainColor)) * x / 255);
                        topColors[x] = mMainColors[index];
                    } else {
                        mMainColors[index] = Color
                                .rgb((255 - y) * Color.red(topColors[x]) / 255, (255 - y) * Color.green(topColors[x]) / 255,
                                        (255 - y) * Color.blue(topColors[x]) / 255);
                    }

                    // pick the closest color to the selected one as the initial cursor position
                    if (doUpdateCoordinate) {
                        // A cell wins only if every channel's distance to the selection beats that
                        // channel's best so far. This is not a summed distance.
                        if (Math.abs(Color.red(mMainColors[index]) - Color.red(data.mSelectedColor)) < minR
                                && Math.abs(Color.green(mMainColors[index]) - Color.green(data.mSelectedColor)) < minG
                                && Math.abs(Color.blue(mMainColors[index]) - Color.blue(data.mSelectedColor)) < minB) {
                            minR = Math.abs(Color.red(mMainColors[index]) - Color.red(data.mSelectedColor));
                            minB = Math.abs(Color.blue(mMainColors[index]) - Color.blue(data.mSelectedColor));
                            minG = Math.abs(Color.green(mMainColors[index]) - Color.green(data.mSelectedColor));
                            updateCurrent(index);
                        }
                    }

                    index++;
                }

            }
        }

        private void renewDensity() {

            dp = TTPref.DISPLAY_DENSITY;
            lineStartX = 0;
            lineEndX = (int) (dp * 44);
            lineStartY = 0;
            lineEndY = (int) (dp * 256);
            boxStartX = (int) (dp * 54);
            boxEndX = (int) (dp * 310);
            boxStartY = 0;
            boxEndY = (int) (dp * 256);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // The +42 converts from getCurrentMainColor's ramp order to the bar's order: hue 0
            // gives 42, the bar's rgb(255, 3, 0), which is drawn white and 3dp thick.
            int curHueTranslate = ((255 - mCurrentHue * 255 / 360) + 42) % 255;
            int hue = curHueTranslate;
            for (int i = 0; i < 256; i++) {
                if (hue != i) {
                    mPaint.setColor(mHueBarColors[i]);
                    mPaint.setStrokeWidth(dp);
                } else {
                    mPaint.setColor(Color.WHITE);
                    mPaint.setStrokeWidth(dp * 3);
                }

                canvas.drawLine(lineStartX, lineStartY + i * dp, lineEndX, lineStartY + i * dp, mPaint);
            }

            // The box is painted as 256 vertical gradients from each top-row color to black.
            for (int i = 0; i < 256; i++) {
                int[] colors = new int[2];
                colors[0] = mMainColors[i];
                colors[1] = Color.BLACK;
                LinearGradient shader = new LinearGradient(boxStartX, boxStartY, boxStartX, boxEndY, colors, null, Shader.TileMode.REPEAT);
                mPaint.setShader(shader);
                mPaint.setStrokeWidth(dp);

                canvas.drawLine(boxStartX + (int) (i * dp), boxStartY, boxStartX + (int) (i * dp), boxEndY, mPaint);
            }
            // Cleared so the circle below is not drawn with the last gradient.
            mPaint.setShader(null);

            // The circle uses the same 384 contrast threshold as the labels.
            if (mCurrentX >= boxStartX && mCurrentY != 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                if (Color.red(data.mSelectedColor) + Color.green(data.mSelectedColor) + Color.blue(data.mSelectedColor) < 128 * 3)
                    mPaint.setColor(Color.WHITE);
                else mPaint.setColor(Color.BLACK);
                canvas.drawCircle(mCurrentX, mCurrentY, 10 * dp, mPaint);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Fixed size. The measure specs are ignored.
            setMeasuredDimension((int) (310 * dp), (int) (256 * dp));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

			// The down and the moves after it are processed. The up brings the count to 0 and
			// returns false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				actionDown++;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				actionDown--;
			}
			if (actionDown <= 0) {
				actionDown = 0;
				return false;
			}

			float x = event.getX();
			float y = event.getY();

			if (x > lineStartX && x < lineEndX && y > lineStartY && y < lineEndY) {
				// The +213 undoes onDraw's +42. A touch on row 0 gives (255 - 213) * 360 / 255,
				// which truncates to 59, mapping to index 214, yellow rgb(252, 255, 0), the same
				// as bar row 0.
				mCurrentHue = (int) ((255 - ((y / dp + 213) % 255)) * 360 / 255);
				updateMainColors();
				// The color under the unchanged cursor becomes the selection. Positions that are 0
				// or out of range only repaint.
				int pos = ((int) ((mCurrentY - boxStartY) / dp) - 1) * 256 + (int) ((mCurrentX - boxStartX) / dp);
				if (pos > 0 && pos < mMainColors.length) {
					setSelectedColor(mMainColors[pos], true);
				} else {
					invalidate();
				}
			}

			if (x > boxStartX && x < boxEndX && y > boxStartY && y < boxEndY) {
				// Touches in the top dp-high row give a negative position and are not selected.
				mCurrentX = (int) x;
				mCurrentY = (int) y;
				int pos = ((int) ((mCurrentY - boxStartY) / dp) - 1) * 256 + (int) ((mCurrentX - boxStartX) / dp);
				if (pos > 0 && pos < mMainColors.length) {
					setSelectedColor(mMainColors[pos], true);
				}
			}

			return true;
        }

        private void setSelectedColor(int color, boolean isInternal) {
            // Written first, so the OK button and the closest-match search see the new color.
            data.mSelectedColor = color;
            if (listener != null) {
                listener.updateColors(data.mDefaultColor, color, isInternal);
            }
            invalidate();
        }

        public void changeColor(int color, boolean isInternal) {
            // With hue and cursor at 0, init's first rebuild picks the closest match to color,
            // which setSelectedColor has already stored.
            mCurrentHue = 0;
            mCurrentX = 0;
            mCurrentY = 0;
            setSelectedColor(color, isInternal);

            init(color);
        }


        public void setListener(ColorUpdateListener listener) {
            this.listener = listener;
        }
    }

}
