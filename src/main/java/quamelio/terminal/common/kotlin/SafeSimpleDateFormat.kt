/*
 * Gives each thread its own SimpleDateFormat built from pattern and theLocale, because
 * SimpleDateFormat keeps mutable state while it works.
 */
package quamelio.terminal.common.kotlin

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SafeSimpleDateFormat(var pattern: String, val theLocale: Locale = DateTimeManager.DEFAULT_LOCALE, val timeZone: TimeZone = DateTimeManager.utc) {

	private val dateFormatThreadLocal = object : ThreadLocal<SimpleDateFormat>() {
		override fun initialValue(): SimpleDateFormat {
			return SimpleDateFormat(pattern, theLocale)
		}
	}

	/**
	 * Reapplies timeZone on every get, which overrides any zone a caller set on the per-thread
	 * instance.
	 */
	val formatter: SimpleDateFormat get() {
		return (dateFormatThreadLocal.get() ?: SimpleDateFormat(pattern, theLocale)).apply {
			timeZone = this@SafeSimpleDateFormat.timeZone
		}
	}
}
