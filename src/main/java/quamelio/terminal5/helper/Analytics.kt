/*
 * Reports UI selections and screen changes to Firebase Analytics through the app-wide analytics
 * instance, and skips the report when that instance is null. Selection values are normalized
 * before they are logged. When the debug log-press preference is on, the logged pair is also shown
 * as a toast.
 */
package quamelio.terminal5.helper

import android.app.Activity
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.provider.FxAppHelper

fun logAnalyticsSelect(contentType: String, itemId: String? = contentType) {
    var contentType = contentType
    var itemId = itemId
    // Lowercases with the default locale and turns spaces into underscores, and adds tablet_ in
    // front on tablets, so "Buy Now" becomes "tablet_buy_now".
    contentType = if(FxAppHelper.isTablet()) "tablet_"+contentType.lowercase(Locale.getDefault()).replace(" ","_") else contentType.lowercase(Locale.getDefault()).replace(" ","_")
    itemId = itemId?.lowercase(Locale.getDefault())?.replace(" ","_")

    val  params = Bundle()
    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    if (itemId != null && itemId.isNotEmpty())
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
    theApp.analytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)

    if (DebugGlobalPreference.isShowLogPress.value) { showToast("$contentType $itemId") }
}
/**
 * One-argument calls resolve to this overload rather than to the default parameter above, so they
 * pass an empty id and no ITEM_ID is sent.
 */
fun logAnalyticsSelect(contentType: String) {
    logAnalyticsSelect(contentType, "")
}
fun logAnalyticsCustom(eventType : String, paramName: String, param : String ) {
    val  params = Bundle()
    params.putString(paramName, param)
    theApp.analytics?.logEvent(eventType, params)
}
fun setAnalyticsScreen(activity: Activity?, screen : String, screenClass : String) {
    activity ?: return
    theApp.analytics?.setCurrentScreen(activity, screen, screenClass)

    val  params = Bundle()
    params.putString("transaction", screen)
    theApp.analytics?.logEvent("transaction",params)
}
