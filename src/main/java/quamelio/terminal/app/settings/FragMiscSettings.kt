/*
 * Miscellaneous settings screen, which differs from FragSettings only in its type.
 */
package quamelio.terminal.app.settings

import quamelio.terminal.common.provider.type.FragmentType

class FragMiscSettings : FragSettings() {
	override val fragmentType = FragmentType.FRAG_MISC_SETTINGS

}
