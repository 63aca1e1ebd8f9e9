/*
 * News settings screen. It is open so that the tablet variant can change back handling.
 */
package quamelio.terminal.app.settings

import androidx.annotation.Keep

import quamelio.terminal.common.provider.type.FragmentType

@Keep
open class FragNewsSettings : FragSettings() {
	override val fragmentType = FragmentType.FRAG_NEWS_SETTINGS

}
