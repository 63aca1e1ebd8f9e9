package quamelio.terminal5.cabinet.retrofit.types.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The cabinet user's account summary: the main account number, the names shown for the user and
 * the accounts. Like AccountBody, each field accepts a lower- or capitalised JSON key.
 */
data class AccountSummaryResponseBody(
        @SerializedName("mainAccountNumber", alternate = ["MainAccountNumber"])
        var mainAccountNumber: String? = null,

        @SerializedName("nickName", alternate = ["NickName"])
        var nickName: String? = null,

        @SerializedName("userName", alternate = ["UserName"])
        var userNameUI: String? = null,

        @SerializedName("accounts", alternate = ["Accounts"])
        var accounts: ArrayList<AccountBody>? = null
) {
    companion object {
        fun toJson(summary: AccountSummaryResponseBody): String = Gson().toJson(summary)

        /**
         * A null or blank text, or malformed JSON, yields null.
         */
        fun fromJson(body: String?): AccountSummaryResponseBody? =
            body?.let { runCatching { Gson().fromJson(it, AccountSummaryResponseBody::class.java) }.getOrNull() }
    }
}
