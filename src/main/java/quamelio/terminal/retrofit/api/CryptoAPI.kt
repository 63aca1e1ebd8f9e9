/*
 * Singleton client binding the crypto function interface to a fixed external posts endpoint, with
 * other settings left at the base class defaults.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.CryptoApiFunctions

object CryptoAPI : BaseApi<CryptoApiFunctions>(
        baseUrl = "https://cryptopanic.com/api/posts/") {

    override fun getFunctionClass(): Class<CryptoApiFunctions> {
        return CryptoApiFunctions::class.java
    }

}
