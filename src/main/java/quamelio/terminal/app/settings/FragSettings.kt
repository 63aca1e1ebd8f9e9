/*
 * Base screen for a settings list: it inflates a preference layout, has its binder fill the list
 * once the view exists, hands each tapped preference a callback that refreshes the screen, and
 * sends Back to a stored previous screen.
 */
package quamelio.terminal.app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fxopen.mobile.trader.R

import dradanex.quamelio.terminal.databinding.FPreferenceBinding

import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.logAnalyticsSelect

import timber.log.Timber

abstract class FragSettings: TTFragment<FDSettings, FBSettings>(), OnItemClickListener<AppPreference> {

    var preferenceList: RecyclerView? = null
    var error: String? = null

    /**
     * Casting getter, usable only after onCreateView has set _vb; an earlier read fails the cast.
     */
    val vb: FPreferenceBinding get() = _vb as FPreferenceBinding

    override fun initHolder(view: View) {
        view.run {
            preferenceList = findViewById(R.id.preferenceList)
        }
    }

    override fun createBinder() =
        FBSettings(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FPreferenceBinding.inflate(inflater, container, false)
        return vb.root
    }


    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        fBinder.updatePreferencesList()
    }

    override fun onItemClick(item: AppPreference) {
        try {
            // Falls back to childFragmentManager when fragMgr is null; the callback refreshes the
            // screen through the binder.
            item.protectedCall(fragMgr ?: childFragmentManager, this) {
                fBinder.update()
            }
            fragmentType.title.let { title ->
                logAnalyticsSelect(title, item.javaClass.simpleName)
            }
        } catch (e: Exception){
            // Exceptions from the tap handling or the analytics call are logged here rather than
            // thrown.
            Timber.e(e)
        }
    }

    override fun onBackPressed(): Boolean {

        // With no stored origin, Back opens app settings; returning true marks Back as handled.
        val prevFragmentType = fData.onBackFragment ?: FragmentType.FRAG_APP_SETTINGS
        activateFragment(prevFragmentType, true)

        return true
    }
}
