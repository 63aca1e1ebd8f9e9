/*
 * Holds vote counts by category, filled from JSON by Gson, which maps each serialized key onto its
 * matching nullable Int field.
 */
package quamelio.terminal.news.provider.json

import com.google.gson.annotations.SerializedName

/**
 * Every count defaults to null, so a key missing from the JSON stays null rather than zero.
 */
data class Votes(

	@field:SerializedName("important")
	val important: Int? = null,

	@field:SerializedName("toxic")
	val toxic: Int? = null,

	@field:SerializedName("negative")
	val negative: Int? = null,

	@field:SerializedName("saved")
	val saved: Int? = null,

	@field:SerializedName("lol")
	val lol: Int? = null,

	@field:SerializedName("positive")
	val positive: Int? = null,

	@field:SerializedName("disliked")
	val disliked: Int? = null,

	@field:SerializedName("liked")
	val liked: Int? = null
)
