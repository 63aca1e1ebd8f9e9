/*
 * Security settings screen. When it starts, it re-reads the device trust state through its binder.
 * Its companion lets other code refresh the security list. The refresh happens only while the
 * activity is TTerminal with security or app settings activated.
 */
package quamelio.terminal.app.settings

import androidx.annotation.Keep

import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.theActivityInstance

@Suppress("unused")
@Keep
class FragSecuritySettings : FragSettings() {

    override val fragmentType = FragmentType.FRAG_SECURITY_SETTINGS

    companion object {
        fun isActiveSecuritySettings():Boolean{
            // Returns true only when the activity is a TTerminal whose activated type is either
            // security settings or app settings.
            if(theActivityInstance is TTerminal)
                if(TTerminal.instance?.activatedType != FragmentType.FRAG_SECURITY_SETTINGS && TTerminal.instance?.activatedType != FragmentType.FRAG_APP_SETTINGS){
                    return false
                }else {
                    return true
                }
            else
                return false
        }
        /**
         * Returns null when the screen is inactive and Unit after a refresh. The cast throws if
         * the provider returns null or another class.
         */
        fun refreshSecuritySettingsList(): Unit? {
            return if(isActiveSecuritySettings()){
                (FragmentProvider.getFragment(FragmentType.FRAG_SECURITY_SETTINGS) as FragSecuritySettings).fBinder.update()
            } else null
        }
    }

    override fun onStart() {
        super.onStart()
        fBinder.refreshTrustDevicePreference()
    }

}
