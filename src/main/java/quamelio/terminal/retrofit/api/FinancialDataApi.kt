/*
 * Singleton client for financial data whose base URL comes from a debug preference and which
 * passes allowUnsafeSSL as true.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.FinancialDataFunctions

/**
 * The preference value is captured on first access of this object; later changes to it do not
 * affect this client.
 */
object FinancialDataApi : BaseApi<FinancialDataFunctions>(
                baseUrl = GlobalPreferenceManager.debugFinDataApiUrl.value,
                allowUnsafeSSL = true) {

    override fun getFunctionClass(): Class<FinancialDataFunctions> {
        return FinancialDataFunctions::class.java
    }

}
