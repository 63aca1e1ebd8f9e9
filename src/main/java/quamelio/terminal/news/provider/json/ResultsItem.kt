package quamelio.terminal.news.provider.json

import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager

/**
 * One post of the crypto news feed. Every parameter has a default, so Gson builds it through the
 * no-arg constructor and publishedDate keeps its lazy delegate.
 */
data class ResultsItem(



	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("published_at")
	val publishedAt: String? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("votes")
	val votes: Votes? = null,

	@field:SerializedName("metadata")
	val metadata: Metadata? = null
) {
	// Parsed once, on first read; an unreadable time gives the epoch.
	val publishedDate: Date by lazy { DateTimeManager.parseServerUTC(publishedAt) }
}
