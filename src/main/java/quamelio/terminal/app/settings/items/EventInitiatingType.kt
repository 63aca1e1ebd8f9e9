/*
 * A checkable list setting stored in TradeGlobalPreferenceManager.notificationRequestType. It
 * chooses which initiator of an event (server, device or any terminal) produces a notification
 * popup, using the companion keys as stored values. It is enabled only while order or position
 * change popups are on. An empty base description is replaced by an all-popups-disabled message.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import java.util.ArrayList
import quamelio.terminal.app.settings.common.AppPreferenceListCheckable
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class EventInitiatingType : AppPreferenceListCheckable() {

    override val preference: PreferenceString get() = TradeGlobalPreferenceManager.notificationRequestType

    /**
     * The list is rebuilt on every access; each entry pairs a localized label with the key stored
     * in the preference.
     */
    override val list: ArrayList<IListable> get() = arrayListOf(
        ListableItem(theString(R.string.pref_initiated_by_server),      EVENT_ISSUER_SERVER),
        ListableItem(theString(R.string.pref_initiated_by_device),      EVENT_ISSUER_DEVICE),
        ListableItem(theString(R.string.pref_initiated_by_any_terminal), EVENT_ISSUER_TERMINALS)
    )

    override val preferenceDescription: String get() {
        val baseDesc = super.preferenceDescription
        // A non-empty base description is passed through unchanged; only an empty one gets the
        // fallback text.
        return if (baseDesc.isNotEmpty())
            baseDesc
        else
            theString(R.string.pref_initiated_type_all_popups_are_disabled)
    }

    override val preferenceTitle: String get() =
        theString(R.string.pref_show_notification_popup_for_event_initiated_by)

    /**
     * Either popup switch is enough: order on and position off gives true, and only both off
     * disables this item.
     */
    override val isEnabled get() =
        TradeGlobalPreferenceManager.isShowPopupOnOrderChange.value ||
                TradeGlobalPreferenceManager.isShowPopupOnPositionChange.value

    companion object {
        /**
         * These strings are what gets saved, so renaming one leaves earlier saved values matching
         * no entry.
         */
        const val EVENT_ISSUER_SERVER = "server"
        const val EVENT_ISSUER_DEVICE = "device"
        const val EVENT_ISSUER_TERMINALS = "terminals"
    }
}
