/*
 * Shows a settings fragment's preferences as a RecyclerView list. The items come from
 * AppPreference.getPreferenceList for the fragment's type. init wires the list view to the adapter
 * and fills the list, and update posts a full adapter refresh onto the view.
 * refreshTrustDevicePreference asks the cabinet whether the device is trusted. When the answer
 * differs from the stored value, it updates the value on the main thread, re-registers, and then
 * calls update.
 */
package quamelio.terminal.app.settings

import android.os.Bundle

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.app.settings.common.PreferenceAdapter
import quamelio.terminal.app.settings.items.TrustedDevice
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.VerticalSpaceItemDecoration
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper

@Keep
class FBSettings(windowParent: FragSettings) : WindowBinder<FragSettings, FDSettings>(windowParent) {
    /**
     * Makes sure the spacing decoration is added only on this binder's first init, because each
     * addItemDecoration call would add another decoration.
     */
    private var isCreated = false

    /**
     * Only cleared and refilled, never reassigned, so the list handed to the adapter below stays
     * the same instance.
     */
    val appPreferencesList = arrayListOf<AppPreference>()

    /**
     * The cast throws if the fragment does not implement OnItemClickListener for AppPreference.
     */
    val adapter = PreferenceAdapter(fragment as OnItemClickListener<AppPreference>, appPreferencesList)

    override fun update() {
        // The refresh goes through the view's message queue, so it runs on the UI thread. When
        // preferenceList is null, nothing is refreshed.
        fragment.preferenceList?.post {
            adapter.notifyDataSetChanged()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        fragment.preferenceList?.layoutManager = LinearLayoutManager(fragment.activity)
        if (!isCreated) {
            fragment.preferenceList?.addItemDecoration(
                VerticalSpaceItemDecoration()
            )
            isCreated = true
        }
        fragment.preferenceList?.adapter = adapter
        updatePreferencesList()
    }

    fun updatePreferencesList() {
        // Clear-then-add rebuilds the list from scratch, so calling this again never duplicates
        // items.
        appPreferencesList.clear()
        appPreferencesList.addAll(AppPreference.getPreferenceList(fragment.fragmentType, connection, activity))
        adapter.notifyDataSetChanged()
    }

    // Syncs the trusted-device preference with the trust state reported by the cabinet
    internal fun refreshTrustDevicePreference() {
        fragment.ttCoroutineScopeFrag.launch {
            val trustedDevicePreference =
                appPreferencesList.filterIsInstance<TrustedDevice>().getOrNull(0)
            trustedDevicePreference?.let { trustedDevice ->
                val newPref = CoreCabinetConnectionHelper.isTheDeviceTrusted() == true
                // Nothing is done without a fragment manager, because registerOrUnregisterTpm
                // needs one.
                if (newPref != trustedDevice.preference.value && fragment.fragMgr != null) {
                    withContext(Dispatchers.Main) {
                        trustedDevice.preference.value = newPref
                        trustedDevice.registerOrUnregisterTpm(
                            fragment.fragMgr!!, newPref, false
                        ) {
                            update()
                        }
                    }
                }
            }
        }
    }
}
