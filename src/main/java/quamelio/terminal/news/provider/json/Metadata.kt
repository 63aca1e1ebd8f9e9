package quamelio.terminal.news.provider.json

import com.google.gson.annotations.SerializedName

/**
 * Preview of the page a crypto news post links to.
 */
data class Metadata(

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("image")
	val image: String? = null
)
