/*
 * Hosts the debug settings screen and the hidden way of reaching it. updateButton makes a debug
 * button open this activity and counts long presses on a logo to reveal that button. onCreate then
 * places a FragDebugSettings into the container layout. The press counter lives in the companion
 * object, so it is shared by every screen that calls updateButton, and each call resets it.
 */
package quamelio.terminal.app.settings.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import fxopen.mobile.trader.R
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.setOnSafeClickListener

class DebugPreferencesActivity : PermissionActivity() {

    companion object {
        /**
         * Shared count of logo long presses, reset to 0 by every updateButton call.
         */
        var step = 0
        fun updateButton(debugButton: View?, activity: FragmentActivity?, logo:View?){
            // With a null activity, neither the button nor the logo gets a listener.
            if (activity == null){
                return
            }
            debugButton?.setOnSafeClickListener {
                wantDebugSettings(activity)

            }
            step = 0
            // Five long presses on the logo reveal the debug button
            logo?.setOnLongClickListener {
                // Only the press that brings the count to exactly 5 reveals the button; later
                // presses keep counting and do nothing more.
                if (++step == 5){
                    debugButton?.visibility = View.VISIBLE
                    // The button becomes visible but stays nearly transparent.
                    debugButton?.alpha = 0.15f
                }
                // Returning false leaves the long press unconsumed, so other handling of that
                // press can still run.
                return@setOnLongClickListener false
            }
        }



        fun wantDebugSettings(activity: Activity) {
            val intentSettings = Intent(activity, DebugPreferencesActivity::class.java)
            activity.startActivity(intentSettings)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.container)
        val sfm = supportFragmentManager
        val fragmentTransaction = sfm.beginTransaction()
        val frag = FragDebugSettings()
        // replace removes any fragment already in R.id.container before adding this one.
        fragmentTransaction.replace(R.id.container, frag)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.commit()
    }


}
