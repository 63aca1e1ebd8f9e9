/*
 * Holds one currency asset's balance for a connection: the value, locked, pending and commission
 * amounts. On demand it converts value and locked into another currency (the "Z" currency) through
 * a cached CrossRate. getZValue and getZlocked call updateZValues only when the requested currency
 * differs from the cached one. updateZValues first has initZRate create or reuse the rate, then
 * refreshes the rate and multiplies. Formatting goes through the currency's formatter, and the
 * IListable members expose the asset by name.
 */
package quamelio.terminal.data.type

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.format.NumericFormatter
import java.io.Serializable

class Asset : ParentConnectionO, IListable, Serializable {

	@JvmField var name: String
	val currency: Currency
	var formatter: NumericFormatter
	;
	@JvmField @Volatile var value: TTDecimal = TTDecimal.ZERO
	@JvmField @Volatile var locked: TTDecimal = TTDecimal.ZERO
	@Volatile var pending: TTDecimal = TTDecimal.ZERO
	@Volatile var commission: TTDecimal = TTDecimal.ZERO


	val isEmpty: Boolean
		get() = isEmptyBigDecimal(value) && isEmptyBigDecimal(locked) && isEmptyBigDecimal(pending)

	val isNotEmpty: Boolean
		get() = !isEmpty

	val isAssetVisible: Boolean
		get() = !isEmptyBigDecimal(value)

	private fun isEmptyBigDecimal(value: TTDecimal?) = value == null || value.toDouble() == 0.0

	@Volatile var zCurrency: String? = null
	@Volatile var zValue: TTDecimal? = null
	@Volatile var zLocked: TTDecimal? = null
	@Volatile var zRate: CrossRate? = null

	val available: TTDecimal
		get() = value.subtract(locked)

	constructor(connection: ConnectionObject, assetId: String) : super(connection) {
		name = assetId
		currency = connection.cd.currencies[name]
		formatter = currency.formatter
	}

	@JvmOverloads
	fun updateZValues(currencyZ: String? = zCurrency) {
		// The cached results are cleared first. They stay null when there is no connection, no
		// target currency or a zero rate.
		initZRate(currencyZ)
		zValue = null
		zLocked = null
		if (zCurrency != null && zRate != null) {
			// With value 2 and a rate of 30000, zValue becomes 60000.
			zRate!!.updateRate()
			val rate = zRate!!.getRate(false)
			if (rate.toDouble() != 0.0) {
				zValue = value.multiply(rate)
				zLocked = locked.multiply(rate)
			}
		}
	}

	private fun initZRate(currency: String?) {
		val connectionO: ConnectionObject? = connectionO

		if (connectionO != null)
			// A null target drops the rate. A new CrossRate is built only when the target changes
			// (case-insensitively) or no rate exists yet.
			if (currency == null) {
				this.zCurrency = null
				this.zRate = null
			} else if (zCurrency == null || !zCurrency!!.equals(currency, ignoreCase = true) || zRate == null) {
				this.zCurrency = currency
				this.zRate = CrossRate(connectionO, this.name, currency)
			}
	}

	fun getZValue(currencyZ: String): TTDecimal? {
		// The asset's own currency needs no conversion.
		if (name.equals(currencyZ, ignoreCase = true)) return value
		// A case-sensitive match with the cached currency returns the cached result without
		// refreshing the rate.
		if (currencyZ == zCurrency) return zValue

		updateZValues(currencyZ)
		return zValue
	}

	fun getZlocked(currencyZ: String): TTDecimal? {
		if (name.equals(currencyZ, ignoreCase = true)) return locked
		if (currencyZ == zCurrency) return zLocked

		updateZValues(currencyZ)
		return zLocked
	}

	fun getSymbolsIDs(): HashSet<String> {
		// Makes sure a rate exists for the current zCurrency. Without a target currency the result
		// is an empty set.
		initZRate(zCurrency)

		return if (zRate == null) HashSet() else zRate!!.symbolsIDs
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	FORMATTING
	//
	////////////////////////////////////////////////////////////////////////////////////////////////

	fun getFormatted(amount: TTDecimal, addName: Boolean): String {
		return if (addName) formatter.formatValue(amount, name) else formatter.formatValue(amount)
	}

	fun getFormattedLocked(amount: TTDecimal, addName: Boolean): String {
		// Uses formatValueUp rather than formatValue, unlike getFormatted.
		return if (addName) formatter.formatValueUp(amount, name) else formatter.formatValueUp(amount)
	}

	////////////////////////////////////////////////////////////////////////////////////////////////

	override fun equals(o: Any?): Boolean {
		// Only the name is compared; the connection is not.
		return if (o is Asset) name == o.name else super.equals(o)

	}

	//  IListable implementation
	override val listableTitle get() = name
	override val listableId get() = name
	override val listableDescription get() = currency.description
	override val listableLogo get() = name

	companion object {
		private const val serialVersionUID = 5122807854218599418L

		/**
		 * Built when the class is initialized, using the empty name as the asset ID. The app
		 * connection must exist at that moment, or `!!` throws.
		 */
		val EMPTY = Asset(MultiConnectionManager.getAppConnection()!!, "")
	}
}
