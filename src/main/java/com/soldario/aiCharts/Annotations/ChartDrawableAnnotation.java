package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Enums.Alignment;

/** Drawable-based annotation on the chart. Used to draw arbitrary drawable on chart instance. */
public class ChartDrawableAnnotation extends ChartAnnotation {
	/**
	 * Reused on every draw. getPin may leave it unwritten, so a failed lookup draws at the
	 * previous pin, or at (0, 0) before any pin was found.
	 */
	private final PointF m_position = new PointF();
	private Drawable m_drawable;
	private Alignment m_verticalAlignment = Alignment.Center;
	private Alignment m_horizontalAlignment = Alignment.Center;

	/**
	 * Initialize instance of the annotation object.
	 * @param drawable specified drawable image
	 */
	public ChartDrawableAnnotation(Drawable drawable) {
		this(drawable, null);
	}

	/**
	 * Initialize instance of the annotation object.
	 * @param drawable  specified drawable image
	 * @param description annotation description
	 */
	public ChartDrawableAnnotation(Drawable drawable, String description) {
		this.m_description = description;

		if (drawable == null) {
			throw new NullPointerException("Drawable cannot be null");
		}
		m_drawable = drawable;
	}

	/** Draws the drawable aligned to the pin point of the annotation. */
	@Override
	public void draw(Canvas canvas, ChartEngine chart) {
		this.getPosition().getPin(chart, m_position);

		int left = (int) m_position.x;
		int top = (int) m_position.y;
		int width = this.m_drawable.getIntrinsicWidth();
		int height = this.m_drawable.getIntrinsicHeight();

		// Near places the drawable left of the pin and Far to the right. Width 20 at pin x 100
		// spans 80–100, 90–110 or 100–120 for Near, Center and Far. A null alignment throws here.
		switch (this.m_horizontalAlignment) {
			case Near:
				left -= width;
				break;

			case Center:
				left -= width / 2;
				break;

			case Far:
				break;
		}

		// Vertically, Near means above the pin and Far below, with the same arithmetic on height.
		switch (m_verticalAlignment) {
			case Near:
				top -= height;
				break;

			case Center:
				top -= height / 2;
				break;

			case Far:
				break;
		}

		// Bounds are reset on each draw, so the drawn size always follows the intrinsic size.
		m_drawable.setBounds(left, top, left + width, top + height);
		m_drawable.draw(canvas);
	}

	/** Provides access to the drawable object. */
	public Drawable getDrawable() {
		return m_drawable;
	}

	/**
	 * Indicates current horizontal alignment mode.
	 * @return {@link Alignment#Near} if the annotation will be aligned to the left border,
	 *         {@link Alignment#Far} if to the right border, or {@link Alignment#Center}
	 *         which is default if the annotation will be centered.
	 */
	public Alignment getHorizontalAlignment() {
		return m_horizontalAlignment;
	}

	/**
	 * Indicates current vertical alignment mode.
	 *
	 * @return {@link Alignment#Near} if the annotation will be aligned to the upper border,
	 * {@link Alignment#Far} if to the bottom border, or {@link Alignment#Center} which
	 * is default if the annotation will be centered.
	 */
	public Alignment getVerticalAlignment() {
		return m_verticalAlignment;
	}

	/**
	 * Sets annotation unput alignment.
	 *
	 * @param horizontalAlignment {@link Alignment}.
	 * @param verticalAlignment   {@link Alignment}.
	 */
	public void setAlignment(Alignment horizontalAlignment, Alignment verticalAlignment) {
		this.setHorizontalAlignment(horizontalAlignment);
		this.setVerticalAlignment(verticalAlignment);
	}

	/** Sets horizontal alignment mode. */
	public void setHorizontalAlignment(Alignment value) {
		if (this.m_horizontalAlignment != value) {
			this.m_horizontalAlignment = value;
		}
	}

	/** Sets vertical alignment mode. */
	public void setVerticalAlignment(Alignment value) {
		if (this.m_verticalAlignment != value) {
			this.m_verticalAlignment = value;
		}
	}
}
