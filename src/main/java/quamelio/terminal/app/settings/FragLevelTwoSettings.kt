/*
 * Level-two settings screen that asks the app-settings group fragment to update its selection when
 * it attaches, pauses or detaches. Each cast to FragSettingsGroups throws if the provider returns
 * null or a fragment of another class.
 */
package quamelio.terminal.app.settings

import android.content.Context

import androidx.annotation.Keep

import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType

@Suppress("unused")
@Keep
class FragLevelTwoSettings : FragSettings() {
    override val fragmentType = FragmentType.FRAG_LEVEL_TWO_SETTINGS

	override fun onAttach(context: Context) {
		super.onAttach(context)
		(FragmentProvider.getFragment(FragmentType.FRAG_APP_SETTINGS) as FragSettingsGroups).updateSelection()
	}

	override fun onPause() {
		super.onPause()
		(FragmentProvider.getFragment(FragmentType.FRAG_APP_SETTINGS) as FragSettingsGroups).updateSelection()
	}

	override fun onDetach() {
		super.onDetach()
		(FragmentProvider.getFragment(FragmentType.FRAG_APP_SETTINGS) as FragSettingsGroups).updateSelection()
	}
}
