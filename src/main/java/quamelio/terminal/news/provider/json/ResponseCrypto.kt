package quamelio.terminal.news.provider.json

import com.google.gson.annotations.SerializedName

/**
 * One page of the crypto news feed. next is the address of the following page, null on the last
 * one.
 */
data class ResponseCrypto(

	@field:SerializedName("next")
	val next: String? = null,

	@field:SerializedName("results")
	val results: List<ResultsItem?>? = null
)
