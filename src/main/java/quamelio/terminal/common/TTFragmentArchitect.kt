/*
 * Abstract base for app fragments, pairing each with a data object of type FD and a lazily created
 * binder of type BIND. onCreate reports the screen to analytics, sets the options-menu flag and
 * links fData to the host activity; onViewCreated runs initHolder, re-registers a restored
 * fragment with FragmentProvider, then runs onViewCreatedEx, falling back to noCorrectDataProceed
 * on an exception or invalid data. onStart refreshes the slide menu and binder, and onResume and
 * onPause set and clear Application.activeWindow under its mutex.
 */
package quamelio.terminal.common

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.io.Serializable
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentWithType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.provider.type.WindowParent
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theApp
import timber.log.Timber

abstract class TTFragmentArchitect<FD : FragmentData, BIND : WindowBinder<*, *>> : Fragment(), Serializable, WindowParent, FragmentWithType {
    @Suppress("PropertyName")
    open var _vb: ViewBinding? = null

    @set:JvmSynthetic protected lateinit var data: FD

    /** Whether data was set; subclasses cannot ask the lateinit property itself. */
    protected val hasData: Boolean get() = this::data.isInitialized

    private var _binding: BIND? = null
    /**
     * Built on first read through createBinder and then cached; hasBinder checks without forcing
     * creation.
     */
    val fBinder: BIND
        get() {
            if (_binding == null)
                _binding = createBinder()
            return _binding!!
        }

    open fun hasOptionsMenuCompat() = false

    /**
     * When true, a fragment recreated from saved state is registered again with FragmentProvider.
     */
    var isSavedInProvider = true

    fun hasBinder(): Boolean = _binding != null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker
            .sendWindowNameFragment(
                screenName = this.javaClass.simpleName,
                ownerActivity = this.activity
            )

        loge("${this::class.java.simpleName}.onCreate()")
        setHasOptionsMenu(hasOptionsMenuCompat())
        setParent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loge("${this::class.java.simpleName}.onViewCreated(): ${savedInstanceState != null}")

        // Runs first, so views are set up before onViewCreatedEx initializes the binder.
        initHolder(view)

        if (savedInstanceState != null && isSavedInProvider)
            FragmentProvider.putFragment(this)

        try {
            onViewCreatedEx(view, savedInstanceState)
        } catch (e: Exception) {
            Timber.e(e)
            noCorrectDataProceed()
        }

        // An exception above and invalid data each call noCorrectDataProceed, so it can run twice
        // in one pass.
        if (!isCorrectData())
            noCorrectDataProceed()
    }

    //region
    abstract fun createBinder(): BIND
    //endregion

    open fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        // Overrides that skip super must call fBinder.init themselves.
        fBinder.init(savedInstanceState)
    }

    fun isActual(): Boolean {
        // Throws if fData is null or the fragment has no activity.
        return fData!!.isActual(activity!!)
    }

    override fun onStart() {
        super.onStart()

        logw("${this::class.java.simpleName}.onStart()")

        if (isCorrectData()) {
            try {
                // A menu failure is only logged and does not block the binder update.
                SlideMenu.getMenu().updateActivatedMenu()
            } catch (e: Exception) {
                Timber.e(e)
            }
            fBinder.update()
        }
    }


    override fun onResume() {
        super.onResume()

        logw("${this.javaClass.simpleName}.onResume()")

        // While the app is terminating, onStop is called directly and the active window and
        // analytics steps are skipped.
        if (theApp.isTerminating()) {
            onStop()
            return
        }

        synchronized(Application.activeWindowMutex) {
            // App-wide value; onPause clears it under the same mutex.
            Application.activeWindow = activity?.window
        }

        AnalyticsTracker.endLoadFragment(
            screenName = this::class.java.simpleName,
            ownerActivity = this.activity
        )
    }

    protected fun finish() {
        activity?.onBackPressed()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logw("onHiddenChanged()")
    }

    override fun onPause() {
        logw(this::class.java.simpleName + ".onPause()")
        synchronized(Application.activeWindowMutex) {
            Application.activeWindow = null
        }
        super.onPause()
    }


    override fun onStop() {
        logw("${this::class.java.simpleName}.onStop()")
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading fBinder here creates the binder if none exists yet.
        fBinder.onSaveInstanceState(outState)
    }


    override fun onDetach() {
        super.onDetach()
    }


    //region
    protected abstract fun isCorrectData(): Boolean
    protected abstract fun noCorrectDataProceed()
    protected abstract fun initHolder(view: View)

    protected fun isFinishing() = (activity == null || activity!!.isFinishing)
    //endregion

    protected fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    fun showDialog(dlg: DialogFragment, tag: String?) {
        if (isAdded)
            // Shown only while added, when fragmentManager is non-null.
            dlg.show(fragmentManager!!, tag)
    }


    protected fun log(msg: String) {
        if (isDebugBuild())
            Timber.d("" + msg)
    }

    fun logi(msg: String) {
        Timber.i("" + msg)
    }

    protected fun logw(msg: String) {
        Timber.w("" + msg)
    }

    fun loge(msg: String) {
        Timber.e("" + msg)
    }


    override val windowActivity: AppCompatActivity? get() =
        if (activity == null) PermissionActivity.currentInstance else activity as AppCompatActivity

    fun setParent() {
        // No-op when fData is null; in onCreate the activity is already attached.
        fData?.parent = activity
    }
}
