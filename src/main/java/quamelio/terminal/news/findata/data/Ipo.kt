/*
 * Holds one IPO listing as deserialized by Gson and lets list code filter and group it. Each
 * property maps one JSON key, and a few keys also accept an alternate spelling. The two Date
 * properties parse the raw date strings once, on first read, and are then cached. isFilter matches
 * a search query against the symbol or company name. groupId formats the cached expected date so
 * that listings sharing a formatted date fall into the same group.
 */
package quamelio.terminal.news.findata.data

import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.news.findata.common.Filtered
import quamelio.terminal5.helper.theEmptyString

/**
 * Most figures stay as nullable strings, exactly as received, while shares, volume, return and the
 * price-range fields arrive as numbers. List fields default to null rather than empty. The
 * expectedDate key also accepts "offeringDate", and state also accepts "State". Because every
 * parameter has a default, the class can be built with no arguments.
 */
data class Ipo (
		@SerializedName("symbol")
		val symbolId : String? = theEmptyString,
		@SerializedName("cik")
		val cik : String? = null,
		@SerializedName("shareholderShares")
		val shareholderShares : String? = null,
		@SerializedName("lockupPeriodExpiration")
		val lockupPeriodExpiration : String? = theEmptyString,
		@SerializedName("totalAssets")
		val totalAssets : String? = null,
		@SerializedName("city")
		val city : String? = theEmptyString,
		@SerializedName("businessDescription")
		val businessDescription : String? = theEmptyString,
		@SerializedName("companyName")
		val companyName : String? = theEmptyString,
		@SerializedName("totalExpenses")
		val totalExpenses : String? = theEmptyString,
		@SerializedName("competition")
		val competition : String? = theEmptyString,
		@SerializedName("expectedDate", alternate=["offeringDate"])
		var expectedDate : String = theEmptyString,
		@SerializedName("filedDate")
		var filedDate : String? = theEmptyString,
		@SerializedName("ceo")
		val ceo : String? = theEmptyString,
		@SerializedName("underwriterCounsel")
		val underwriterCounsel : List<String>? = null,
		@SerializedName("priceHigh")
		val priceHigh : String? = theEmptyString,
		@SerializedName("sharesOverAlloted")
		val sharesOverAlloted : String? = theEmptyString,
		@SerializedName("stockholderEquity")
		val stockholderEquity : String? = theEmptyString,
		@SerializedName("leadUnderwriters")
		val leadUnderwriters : List<String>? = null,
		@SerializedName("priceLow")
		val priceLow : String? = theEmptyString,
		@SerializedName("revenue")
		val revenue : String? = theEmptyString,
		@SerializedName("sharesOffered")
		val sharesOffered : String? = theEmptyString,
		@SerializedName("state", alternate=["State"])
		val state : String? = theEmptyString,
		@SerializedName("id")
		val id : String? = theEmptyString,
		@SerializedName("sharesOutstanding")
		val sharesOutstanding : String? = theEmptyString,
		@SerializedName("zip")
		val zip : String? = theEmptyString,
		@SerializedName("percentOffered")
		val percentOffered : String? = theEmptyString,
		@SerializedName("amount")
		val amount : String? = theEmptyString,
		@SerializedName("address")
		val address : String? = theEmptyString,
		@SerializedName("companyDescription")
		val companyDescription : String? = theEmptyString,
		@SerializedName("auditor")
		val auditor : String? = theEmptyString,
		@SerializedName("totalLiabilities")
		val totalLiabilities : String? = theEmptyString,
		@SerializedName("quietPeriodExpiration")
		val quietPeriodExpiration : String? = theEmptyString,
		@SerializedName("useOfProceeds")
		val useOfProceeds : String? = theEmptyString,
		@SerializedName("url")
		val url : String? = theEmptyString,
		@SerializedName("market")
		val market : String? = theEmptyString,
		@SerializedName("phone")
		val phone : String? = theEmptyString,
		@SerializedName("companyCounsel")
		val companyCounsel : List<String>? = null,
		@SerializedName("offerAmount")
		val offerAmount : String? = theEmptyString,
		@SerializedName("netIncome")
		val netIncome : String? = theEmptyString,
		@SerializedName("employees")
		val employees : String? = theEmptyString,
		@SerializedName("underwriters")
		val underwriters : List<String>? = null,
		@SerializedName("status")
		val status : String? = theEmptyString,
		@SerializedName("exchange")
		val exchange : String? = theEmptyString,

		@SerializedName("shares")
		val shares: Int?=null,
		@SerializedName("volume")
		val volume: Double?=null,
		@SerializedName("return")
		val returnValue: Double?=null,
		@SerializedName("priceRangeLow")
		val priceRangeLow: Double?=null,
		@SerializedName("priceRangeHigh")
		val priceRangeHigh: Double?=null,

		var curr: String?=null
   ): Filtered {
	// Parsed on first access and kept, so reassigning expectedDate afterwards does not change this
	// value.
	val date: Date by lazy { DateTimeManager.parseServerUTC(expectedDate) } // cache
	// filedDate is nullable and is passed straight to the parser, and the result is cached like
	// the date property above.
	val filedDateP: Date by lazy { DateTimeManager.parseServerUTC(filedDate) } // cache

	// A null symbol or name yields null from the safe call, and the comparison with true turns
	// that into no match. For example, the query "app" matches companyName "Apple Inc" in any
	// case. An empty query matches any record whose symbol or name is non-null.
	override fun isFilter(string: String): Boolean {
		return symbolId?.contains(string, ignoreCase=true)==true|| companyName?.contains(string, ignoreCase=true)==true
	}

	// Formats the cached date again on every read, so the group key follows the value parsed from
	// expectedDate on first access.
	val groupId: String
			get() = DateTimeManager.makeDateTimeString(date)
}
