package com.soldario.aiCharts.Base;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

/*
 * This class is a simple wrapper around existing {@link ChartAxis} in order to provide
 * internal formatter. Its just a Adapter for {@link Format} class
 */
final class ChartAxisFormatWrapper {
	/** The time format. */
	private static final DateFormat TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
	/** The date format. */
	private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT);
	/** The number format. */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

	/** please do not append position. */
	private static final FieldPosition DEF_FIELD_POSITION = new FieldPosition(0);

	/** The axis instance this wrapper belongs to */
	private final ChartAxis m_axis;
	/** if current axis has date values type */
	private boolean m_isDate = false;
	/** if the visible interval of the axis is finer than days */
	private boolean m_isHours = false;

	/** performance wrapper */
	private DateFormat m_dateFormat = null;
	/** performance wrapper */
	private NumberFormat m_numberFormat = null;
	/** custom message format */
	private MessageFormat m_msgFormat = null;
	/** generic format instance. its used as a destination type. */
	private Format m_format;
	/** visible interval of the axis */
	private double m_interval;

	/** Reusable date object. */
	private final Date m_tempDate = new Date();
	/** Reusable array holder for formatters */
	private final Object[] m_tempArray = new Object[1];
	/** Reusable string buffer holder */
	private final StringBuffer m_tempBuffer = new StringBuffer();

	public ChartAxisFormatWrapper(final ChartAxis parent) {
		m_axis = parent;
	}

	/**
	 * Generic way to format token. To achieve the best performance this class is
	 * mutable with internal variables used for conversions.
	 * 
	 * @param value
	 *            the token to format
	 * @return the string representation of the supplied token
	 */
	public String format(final double value) {
		// resetting the buffer
		m_tempBuffer.setLength(0);

		if (m_isDate) {
			// The value is taken as epoch milliseconds; any fractional part is dropped by the
			// cast.
			m_tempDate.setTime((long) value);
			if (null != m_dateFormat) {
				// this is the wrapped usecase for date values and
				// we are using quiet simply
				m_dateFormat.format(m_tempDate, m_tempBuffer, DEF_FIELD_POSITION);
			} else if (null != m_msgFormat) {
				// this is the custom formater usecase for date values and
				// we are using quiet simply too
				m_tempArray[0] = m_tempDate;
				// The date becomes argument {0} of the pattern.
				m_msgFormat.format(m_tempArray, m_tempBuffer, DEF_FIELD_POSITION);
			} else if (null != m_format) {
				// this is the custom formater usecase for date values and
				// we are using quiet simply too
				m_format.format(m_tempDate, m_tempBuffer, DEF_FIELD_POSITION);
			} else {
				// this the generic usecase.
				final DateFormat df;
				// We choice proper format method based on current scale and its
				// projection basis.
				if (m_isHours) {
					df = TIME_FORMAT;
				} else {
					df = DATE_FORMAT;
				}
				// These defaults are static and shared by every wrapper.
				df.format(m_tempDate, m_tempBuffer, DEF_FIELD_POSITION);
			}
		} else {
			if (null != m_numberFormat) {
				m_numberFormat.format(value, m_tempBuffer, DEF_FIELD_POSITION);
			} else if (null != m_msgFormat) {
				m_tempArray[0] = Double.valueOf(value);

				// this is the custom formater usecase for non date values and
				// we use addtional format instance
				m_msgFormat.format(m_tempArray, m_tempBuffer, DEF_FIELD_POSITION);
			} else if (null != m_format) {
				// this is the custom formater usecase for non date values and
				// we use addtional format instance
				m_format.format(Double.valueOf(value), m_tempBuffer, DEF_FIELD_POSITION);
			} else {
				// this is the generic usecase
				// here the main goal to show a meaningful number
				// depends on axis scroll interval
				m_tempBuffer.append(NUMBER_FORMAT.format(MathUtils.coerce(value, m_interval)));
			}
		}
		// A copy is returned, so the reused buffer can be cleared on the next call.
		return m_tempBuffer.toString();
	}

	public Format getFormat() {
		return m_format;
	}

	/**
	 * Caches the axis state that format() reads: value type, visible interval and whether that
	 * interval is finer than days. Until this is called, values are formatted as plain numbers;
	 * after axis changes, call it again or the output keeps the old scale.
	 */
	public void prepare() {
		m_isDate = (m_axis.getValueTypeInternal() == ChartAxis.DEF_DATE_VALUES);
		m_interval = m_axis.getScale().getVisibleInterval();
		// A Field larger than Days marks a finer unit, such as hours, so the time of day is shown
		// instead of the date.
		m_isHours = m_axis.getScale().getVisibleIntervalType().Field > ChartAxisScale.IntervalType.Days.Field;
	}

	/**
	 * All typed slots are cleared first so a format of another type set earlier cannot still take
	 * precedence.
	 */
	public void setFormat(final Format format) {
		m_dateFormat = null;
		m_numberFormat = null;
		m_msgFormat = null;

		// A format that is none of these three types, or null, leaves only m_format, which
		// format() then uses directly or, when null, falls back to the defaults.
		if (format instanceof DateFormat) {
			m_dateFormat = (DateFormat) format;
		} else if (format instanceof NumberFormat) {
			m_numberFormat = (NumberFormat) format;
		} else if (format instanceof MessageFormat) {
			m_msgFormat = (MessageFormat) format;
		}
		// handle the null too
		m_format = format;
	}
}
