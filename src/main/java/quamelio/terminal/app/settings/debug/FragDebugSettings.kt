/*
 * Debug settings screen built on FragSettings that reports FRAG_DEBUG_SETTINGS as its type and
 * always accepts its data.
 */
package quamelio.terminal.app.settings.debug

import quamelio.terminal.app.settings.FragSettings
import quamelio.terminal.common.provider.type.FragmentType

class FragDebugSettings: FragSettings(){

    override val fragmentType: FragmentType get() = FragmentType.FRAG_DEBUG_SETTINGS
    override fun isCorrectData(): Boolean = true


}
