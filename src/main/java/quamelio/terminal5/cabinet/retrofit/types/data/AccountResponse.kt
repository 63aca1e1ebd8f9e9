/*
 * Converts account lists to and from JSON arrays with Gson.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import com.google.gson.Gson

const val cabinetQuameLioAccountType = "TT"

/**
 * As an ArrayList subclass it gives Gson the element type, so a bare array parses directly.
 */
class AccountResponse: ArrayList<AccountInfoBody>() {
    companion object {
        fun toJson(accounts: ArrayList<AccountInfoBody>): String {
            return Gson().toJson(accounts)
        }

        fun fromJson(body: String?): AccountResponse? {
            return body?.let { Gson().fromJson(body, AccountResponse::class.java) }
        }
    }
}
