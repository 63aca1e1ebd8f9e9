package com.soldario.aiCharts.Annotations;

import android.graphics.Canvas;

import com.soldario.aiCharts.Base.ChartEngine;

/**
 * Base class for annotation shapes.
 */
public abstract class ChartAnnotation {
	protected String m_description;
	protected int m_offset;
	private ChartAnnotationPosition m_annotationPosition;

	/**
	 * When implemented in derived classes does actual drawing.
	 * @param canvas The {@link android.graphics.Canvas} to draw into.
	 * @param chart The {@link com.soldario.aiCharts.Base.ChartEngine} to be drawn upon.
	 */
	public abstract void draw(Canvas canvas, ChartEngine chart);

	/** Gets annotation description. */
	public String getDescription() {
		return this.m_description;
	}

	/** Gets offset in pixels from the {@link #getPosition()}. */
	public int getOffset() {
		return this.m_offset;
	}

	/** Gets {@link ChartAnnotationPosition} of this annotation. */
	public ChartAnnotationPosition getPosition() {
		return this.m_annotationPosition;
	}

	/** Sets annotation description. */
	public void setDescription(String value) {
		// This comparison is null-safe on both sides, and null is stored like any other
		// description.
		if (this.m_description == null ? value != null : !this.m_description.equals(value)) {
			this.m_description = value;
		}
	}

	/** Sets offset in pixels from the {@link #getPosition()}. */
	public void setOffset(int value) {
		if (this.m_offset != value) {
			this.m_offset = value;
		}
	}

	/** Sets {@link ChartAnnotationPosition} of this annotation. */
	public void setPosition(ChartAnnotationPosition value) {
		// A null value throws NullPointerException here, so the position can never be cleared once
		// set. The draw methods call getPin on it, so it must be set before the first draw.
		if (!value.equals(this.m_annotationPosition)) {
			this.m_annotationPosition = value;
		}
	}
}
