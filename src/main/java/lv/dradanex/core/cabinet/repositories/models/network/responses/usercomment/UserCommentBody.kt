/*
 * Maps a comment with an id and a description, and adds a helper that finds the account closing
 * comment in a list.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usercomment

import com.google.gson.annotations.SerializedName

data class UserCommentBody(
    @SerializedName("id")
    val id: String?,
    @SerializedName("description")
    val description: String?
) {
    companion object {
        private const val ACCOUNT_CLOSING = "Account closing"

        /**
         * Returns the id of the first element whose description exactly equals ACCOUNT_CLOSING;
         * null entries never match, and an empty list or no match gives null.
         */
        fun List<UserCommentBody?>.findAccountClosingId(): String? {
            val closing = find { it?.description == ACCOUNT_CLOSING }

            return closing?.id
        }
    }
}
