/*
 * Picks a push server client on every call: the api and apiCabinet getters read the push debug
 * preference each time and return the functions of a development or production instance. Four
 * cached instances, one for each server and cabinet pairing, are built lazily on first use and
 * kept, so flipping the preference switches between existing clients instead of rebuilding them.
 */
package quamelio.terminal.retrofit.api

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.retrofit.BaseApi
import quamelio.terminal.retrofit.interfaces.PushApiFunctions
import quamelio.terminal5.helper.isAllowedUnsafeRestApi

/**
 * Each instance points at one push server; unsafe SSL follows isAllowedUnsafeRestApi().
 */
class PushServerAPI(baseUrl: String) : BaseApi<PushApiFunctions>(
        baseUrl,
        allowUnsafeSSL = isAllowedUnsafeRestApi()) {

    override fun getFunctionClass(): Class<PushApiFunctions> {
        return PushApiFunctions::class.java
    }

    companion object {

        /**
         * Cache slots filled by the matching getters below; each stays null until first requested.
         */
        private var pushApiDebug: BaseApi<PushApiFunctions>? = null
        private var pushApiCabinetDebug: BaseApi<PushApiFunctions>? = null
        private var pushApiProd: BaseApi<PushApiFunctions>? = null
        private var pushApiCabinetProd: BaseApi<PushApiFunctions>? = null

        /**
         * Resolved on every read, for example preference true gives the DEV_SERVER client and
         * false the SERVER client.
         */
        val api: PushApiFunctions
            get() {
                return getActualApi().methods()
            }

        val apiCabinet: PushApiFunctions
            get() {
                return getActualCabinetApi().methods()
            }

        /**
         * Creates the instance only while the slot is null, then returns the same cached instance
         * on every later call.
         */
        private fun getPushApiDebug(): BaseApi<PushApiFunctions>? {
            if (pushApiDebug == null)
                pushApiDebug = PushServerAPI(baseUrl = PushMsgService.DEV_SERVER)
            return pushApiDebug
        }

        private fun getPushApiCabinetDebug(): BaseApi<PushApiFunctions>? {
            if (pushApiCabinetDebug == null)
                pushApiCabinetDebug = PushServerAPI(baseUrl = PushMsgService.DEV_SERVER_CABINET)
            return pushApiCabinetDebug
        }

        private fun getPushApiProd(): BaseApi<PushApiFunctions>? {
            if (pushApiProd == null)
                pushApiProd = PushServerAPI(baseUrl = PushMsgService.SERVER)
            return pushApiProd
        }

        private fun getPushApiCabinetProd(): BaseApi<PushApiFunctions>? {
            if (pushApiCabinetProd == null)
                pushApiCabinetProd = PushServerAPI(baseUrl = PushMsgService.SERVER_CABINET)
            return pushApiCabinetProd
        }

        /**
         * The !! cannot fail here, since each getter assigns its slot before returning it.
         */
        private fun getActualApi(): BaseApi<PushApiFunctions> {
            val actualApi = if (GlobalPreferenceManager.isPushDebugDevelopServer.value) getPushApiDebug() else getPushApiProd()
            return actualApi!!
        }

        private fun getActualCabinetApi(): BaseApi<PushApiFunctions> {
            val actualApi = if (GlobalPreferenceManager.isPushDebugDevelopServer.value) getPushApiCabinetDebug() else getPushApiCabinetProd()
            return actualApi!!
        }
    }

}
