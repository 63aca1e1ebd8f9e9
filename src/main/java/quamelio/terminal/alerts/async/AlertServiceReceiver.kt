/*
 * Wraps one alert-service request that sends body. On success it logs and tells FragmentProvider
 * to update the alerts fragment. On error it only logs.
 */
package quamelio.terminal.alerts.async

import okhttp3.RequestBody

import retrofit2.Call

import quamelio.terminal.alerts.response.AlertServiceResponse
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.debugErr

class AlertServiceReceiver (val body: RequestBody) : AlertServiceAPI() {

    override fun getCall(): Call<AlertServiceResponse> {

        // Fully qualified, because the superclass has the same simple name in this package.
        return quamelio.terminal.retrofit.api.AlertServiceAPI.methods().loginTts(body)
    }

    override fun success(response: AlertServiceResponse) {

        debugErr("Success Alert Service ")

        FragmentProvider.fragmentBinderUpdate( FragmentType.FRAG_ALERTS, true )
    }

    override fun error(result: Int, err: Throwable?) {

        debugErr("Error Alert Service ")
    }
}
