package com.soldario.aiCharts.Annotations;

import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.soldario.aiCharts.Base.ChartArea;
import com.soldario.aiCharts.Base.ChartEngine;
import com.soldario.aiCharts.Base.ChartLegend;
import com.soldario.aiCharts.Base.ChartNamedCollection;
import com.soldario.aiCharts.Base.ChartPoint;
import com.soldario.aiCharts.Base.ChartSeries;
import com.soldario.aiCharts.Base.ChartTransform;

/**
 * Describes where an annotation is pinned. getPin writes the screen point into a caller-owned
 * PointF, and some implementations return without writing, which leaves its previous contents.
 */
public abstract class ChartAnnotationPosition {
	private static final int ABSOLUTE_BY_CHART = 0;
	private static final int ABSOLUTE_BY_AREA = 1;
	private static final int ABSOLUTE_BY_LEGEND = 2;

	public static ChartAnnotationPosition absolute(PointF point) {
		return new AbsoluteAnnotationPosition(point);
	}

	public static ChartAnnotationPosition absoluteByArea(PointF point, String areaName) {
		return new AbsoluteAnnotationPosition(point, areaName, ABSOLUTE_BY_AREA);
	}

	public static ChartAnnotationPosition absoluteByLegend(PointF point, String legendName) {
		return new AbsoluteAnnotationPosition(point, legendName, ABSOLUTE_BY_LEGEND);
	}

	public static ChartAnnotationPosition relativeToArea(String areaName, double x, double y) {
		return new AreaAnnotationPosition(areaName, x, y);
	}

	/** Positioning to specified point of series data. */
	public static ChartAnnotationPosition relativeToSeries(String seriesName, int pointIndex) {
		return new SeriesAnnotationPosition(seriesName, pointIndex);
	}

	/**
	 * Derived classes implementation of position initialization.
	 * @param info Inpupt - pointer to {@linkplain ChartEngine} instance.
	 * @param pinPoint Output - the position point.
	 */
	protected abstract void getPin(ChartEngine info, PointF pinPoint);

	static class AbsoluteAnnotationPosition extends ChartAnnotationPosition {
		private PointF m_pinPoint;
		private String m_ownerName;
		private int m_ownerType;

		/**
		 * Constructs new instance of {@linkplain AbsoluteAnnotationPosition} object.
		 * @param point the point on screen
		 * @param ownerName name of owner (area, legend, etc) or empty string/null if positioned to whole chart.
		 * @param ownerType type of owner
		 */
		public AbsoluteAnnotationPosition(PointF point, String ownerName, int ownerType) {
			m_pinPoint = point;
			m_ownerName = ownerName;
			m_ownerType = ownerType;
		}

		public AbsoluteAnnotationPosition(PointF point) {
			// Whole-chart positioning: the point is used as given, with no owner to look up.
			this(point, null, ABSOLUTE_BY_CHART);
		}

		@Override
		protected void getPin(ChartEngine info, PointF pinPoint) {
			// Owner lookups that find nothing, and unknown owner types, leave pinPoint as it was.
			switch (m_ownerType) {
				case ABSOLUTE_BY_CHART:
					pinPoint.set(m_pinPoint);
					break;

				case ABSOLUTE_BY_LEGEND: {
					ChartLegend legend = info.getLegends().get(m_ownerName);
					if (legend == null) {
						return;
					}

					Rect bounds = legend.getBounds();
					// The point is an offset from the legend's top-left corner. Legend bounds left
					// 100, top 20 with point (5, 10) give pin (105, 30).
					pinPoint.set(bounds.left + m_pinPoint.x, bounds.top + m_pinPoint.y);
				}
					break;

				case ABSOLUTE_BY_AREA: {
					ChartArea area = info.getAreas().get(m_ownerName);
					if (area == null) {
						return;
					}

					Rect bounds = area.getBounds();
					// The same offset rule as for legends, taken from the area bounds.
					pinPoint.set(bounds.left + m_pinPoint.x, bounds.top + m_pinPoint.y);
				}
					break;

				default:
					break;
			}
		}
	}

	/** The class define annotation position that will follow a point of series. */
	static class SeriesAnnotationPosition extends ChartAnnotationPosition {
		private String m_seriesName;
		private int m_pointIndex;

		public SeriesAnnotationPosition(String seriesName, int index) {
			m_seriesName = seriesName;
			m_pointIndex = index;
		}

		/**
		 * Derived classes implementation.
		 * @param info Input - pointer to {@linkplain ChartEngine} instance.
		 * @param pinPoint Output - the position point in screen coordinates.
		 */
		@Override
		protected void getPin(ChartEngine info, PointF pinPoint) {

			ChartSeries series = info.getSeries().get(m_seriesName);

			// A negative index or an unknown series name leaves pinPoint unchanged.
			if ((m_pointIndex < 0) || (series == null)) {
				return;
			}

			if (series.getPoints().size() <= m_pointIndex) {
				return;
			}

			ChartPoint point = series.getPoints().get(m_pointIndex);
			// Uses the Y value the series declaration marks as the main one, which is not
			// necessarily index 0.
			int valueIndex = series.getPointDeclaration().YValueIndex;

			// Converts data values to screen coordinates through the series' own transform.
			ChartTransform transform = ChartTransform.create(series);
			transform.getPoint(point.getX(), point.getY(valueIndex), pinPoint);
		}
	}

	/** The class define annotation position relative to the coordinates of a chart area. */
	static class AreaAnnotationPosition extends ChartAnnotationPosition {
		private final double m_x;
		private final double m_y;
		private final String m_areaName;

		public AreaAnnotationPosition(String areaName, double x, double y) {
			m_areaName = areaName;
			m_x = x;
			m_y = y;
		}

		/**
		 * Derived classes implementation.
		 * @param info Input - pointer to {@linkplain ChartEngine} instance.
		 * @param pinPoint Output - the position point in screen coordinates.
		 */
		@Override
		protected void getPin(ChartEngine info, PointF pinPoint) {
			ChartArea area = null;
			if (info.getAreas().size() > 0) {
				ChartNamedCollection areas = info.getAreas();
				// An empty or null area name selects the first area.
				area = (ChartArea) (TextUtils.isEmpty(m_areaName) ? areas.get(0) : areas.get(m_areaName));
			}

			// Unlike the other positions, a missing area resets the pin to (0, 0) rather than
			// leaving it unchanged.
			if (area == null) {
				pinPoint.set(0, 0);
			} else {
				final ChartTransform transform = ChartTransform.create(area);
				transform.getPoint(m_x, m_y, pinPoint);
			}
		}
	}
}
