/*
 * Shows the top-level settings menu, where each row either opens a sub-settings fragment or runs
 * profile export or import. Rows are held in nullable fields filled by initHolder, and every
 * handler and selection update reaches them through a safe call. Export and import first pass a
 * storage permission check. They then write or share a file directly, or launch a file picker
 * whose result returns to onActivityResult under IMPORT_CODE or EXPORT_CODE. On tablets,
 * updateSelection highlights the row that matches the right-hand pane, and onBackPressed reroutes
 * back navigation according to fData.onBackFragment.
 */
package quamelio.terminal.app.settings

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.ProfileSettingsTransferManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.SimpleFragmentBinder
import quamelio.terminal.permission.PermissionProvider
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.openFile
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.saveFileQ
import quamelio.terminal5.helper.sendFile
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast

class FragSettingsGroups : TTFragment<FDSettings, SimpleFragmentBinder>() {

    /**
     * Row views looked up in initHolder; each stays null until then, or for good if its id is
     * absent from the layout.
     */
    private var chart: View? = null
    private var trade: View? = null
    private var misc: View? = null
    private var security: View? = null
    private var levelTwo: View? = null
    private var calendarNews: View? = null
    private var push: View? = null
    private var exportProfile: View? = null
    private var importProfile: View? = null
    private var debug: View? = null

    /**
     * Request codes handed to openFile and saveFileQ and matched again in onActivityResult; the
     * two only need to differ from each other here.
     */
    private val IMPORT_CODE = 1
    private val EXPORT_CODE = 2

    override val fragmentType get() = FragmentType.FRAG_APP_SETTINGS

    override fun createBinder(): SimpleFragmentBinder =  SimpleFragmentBinder(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.preference_groups, container, false)
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        // The next statement sets onBackFragment to FRAG_APP_SETTINGS on the FDSettings held for
        // this screen. When that object is fData, onBackPressed matches no special case and falls
        // through to super.
        super.onViewCreatedEx(view, savedInstanceState)

        (connection?.getData(FragmentType.FRAG_APP_SETTINGS) as FDSettings?)?.onBackFragment = FragmentType.FRAG_APP_SETTINGS

        // Each navigation row logs an analytics select event, then activates its sub-settings
        // fragment, passing FRAG_APP_SETTINGS and false as the remaining arguments.
        chart?.setOnSafeClickListener {
            logAnalyticsSelect("settingsChart")
            activateFragment(FragmentType.FRAG_CHART_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        trade?.setOnSafeClickListener {
            logAnalyticsSelect("settingsTrade")
            activateFragment(FragmentType.FRAG_TRADE_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        misc?.setOnSafeClickListener {
            logAnalyticsSelect("settingsMisc")
            activateFragment(FragmentType.FRAG_MISC_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        security?.setOnSafeClickListener {
            logAnalyticsSelect("settingsSecurity")
            activateFragment(FragmentType.FRAG_SECURITY_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        levelTwo?.setOnSafeClickListener {
            logAnalyticsSelect("settingsLevelTwo")
            activateFragment(FragmentType.FRAG_LEVEL_TWO_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        calendarNews?.setOnSafeClickListener {
            logAnalyticsSelect("settingsNews")
            activateFragment(FragmentType.FRAG_NEWS_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }

        // Export requires WRITE_EXTERNAL_STORAGE; a refusal lands in notGotPermissions, which does
        // nothing. Once permission is granted and isCorrectData holds, an Alert offers two
        // choices: its cancel callback saves to the device and its done callback shares the file.
        exportProfile?.setOnSafeClickListener {
            PermissionProvider.checkOrRequest(activity!!, PermissionProvider.PermissionRequest(object :
                PermissionProvider.CheckPermissionStateListener {
                override fun gotPermissions() {
                    if (isCorrectData()) {
                        Alert().setButtons(R.string.ui_save_to_device, R.string.ui_export_profile).setTitle(R.string.ui_export_profile)
                            .setMessage(getString(R.string.ui_export_profile_chooser)).setSimpleClose(true)
                            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                                override fun cancel() {
                                    // From Android Q on, the export file is generated with false
                                    // and passed to saveFileQ, which comes back through
                                    // onActivityResult with EXPORT_CODE. Older versions generate
                                    // it with true and show the saved toast at once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        this@FragSettingsGroups.saveFileQ(ProfileSettingsTransferManager.generateExportFile(context, connection!!, false)!!, EXPORT_CODE)
                                    } else {
                                        ProfileSettingsTransferManager.generateExportFile(context, connection!!, true)
                                        showToast(R.string.ui_profile_saved_at_device)
                                    }
                                }

                                override fun done() {
                                    // Sharing generates the file the same way as the Q branch and
                                    // needs a non-null result because of the !!.
                                    this@FragSettingsGroups.sendFile(ProfileSettingsTransferManager.generateExportFile(context, connection!!, false)!!)
                                }
                            }).show(fragMgr)
                    }
                }

                override fun notGotPermissions() {
                }
            }, arrayOf(WRITE_EXTERNAL_STORAGE)))
        }

        // Import requires READ_EXTERNAL_STORAGE and then opens a file picker under IMPORT_CODE;
        // the chosen file is handled in onActivityResult.
        importProfile?.setOnSafeClickListener {
            PermissionProvider.checkOrRequest(activity!!, PermissionProvider.PermissionRequest(object :
                PermissionProvider.CheckPermissionStateListener {
                override fun gotPermissions() {
                    this@FragSettingsGroups.openFile(IMPORT_CODE)
                }

                override fun notGotPermissions() {
                }
            }, arrayOf(READ_EXTERNAL_STORAGE)))
        }

        push?.setOnSafeClickListener {
            logAnalyticsSelect("settingsPush")
            activateFragment(FragmentType.FRAG_PUSH_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }
        // The debug row is visible only in debug builds and GONE otherwise, while its click
        // handler below is attached in both cases.
        debug?.visibility = when(isDebugBuild()){ true -> View.VISIBLE; false -> View.GONE }

        debug?.setOnSafeClickListener {
            activateFragment(FragmentType.FRAG_DEBUG_SETTINGS, FragmentType.FRAG_APP_SETTINGS, false)
        }

    }

    /**
     * A row missing from the inflated layout stays null, so its click handler and selection
     * updates are skipped.
     */
    override fun initHolder(view: View) {
        chart = view.findViewById(R.id.row_chart)
        trade = view.findViewById(R.id.row_trade)
        misc = view.findViewById(R.id.row_misc)
        security = view.findViewById(R.id.row_security)
        levelTwo = view.findViewById(R.id.row_level_two)
        calendarNews = view.findViewById(R.id.row_calendar_news)
        push = view.findViewById(R.id.row_push)
        exportProfile = view.findViewById(R.id.export_profile)
        importProfile = view.findViewById(R.id.import_profile)
        debug = view.findViewById(R.id.row_debug)
    }

    /**
     * Both branches ignore resultCode. They act only when isCorrectData holds, fragMgr is set and
     * the returned Intent carries a Uri with a path. Any exception is only printed through
     * printStackTraceDebug.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isCorrectData()) {
            if (requestCode == IMPORT_CODE) {
                if (data?.data?.path != null && fragMgr != null) {
                    try {
                        // The picked Uri is passed to importProfile together with the connection,
                        // fragment manager and context.
                        ProfileSettingsTransferManager.importProfile(data.data!!, connection!!, fragMgr!!, context)
                    } catch (e: Exception) {
                        e.printStackTraceDebug()
                    }
                }
            } else {
                if (requestCode == EXPORT_CODE) {
                    if (data?.data?.path != null && fragMgr != null) {
                        try {
                            // For EXPORT_CODE the Uri is the target chosen through saveFileQ, and
                            // use closes the stream after writing. The JSON from getJsonToExportV2
                            // first gets a version property set to
                            // ProfileSettingsTransferManager.VERSION and is then written as the
                            // UTF-8 bytes of its text.
                            val file = context!!.contentResolver.openOutputStream(data.data!!)
                            file?.use {
                                var jsonObject = ProfileSettingsTransferManager.getJsonToExportV2(connection!!)
                                jsonObject.addProperty("version", ProfileSettingsTransferManager.VERSION)
                                it.write(jsonObject.toString().toByteArray())
                            }
                        } catch (e: Exception) {
                            e.printStackTraceDebug()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only on tablets once the chart row exists, and clears the selected state of every
     * navigation row. It then marks the row whose type equals
     * TTerminal.instanceTablet.activatedTypeRight; for example, FRAG_PUSH_SETTINGS selects push.
     * Any other type, or null, leaves every row unselected, and the export and import rows are
     * never touched.
     */
    fun updateSelection() {
        if ((chart != null) && FxAppHelper.isTablet()) {
            chart?.isSelected = false
            trade?.isSelected = false
            misc?.isSelected = false
            security?.isSelected = false
            levelTwo?.isSelected = false
            calendarNews?.isSelected = false
            push?.isSelected = false
            debug?.isSelected = false

            if (TTerminal.instanceTablet?.activatedTypeRight != null) {
                when (TTerminal.instanceTablet?.activatedTypeRight) {
                    FragmentType.FRAG_TRADE_SETTINGS -> trade?.isSelected = true
                    FragmentType.FRAG_CHART_SETTINGS -> chart?.isSelected = true
                    FragmentType.FRAG_MISC_SETTINGS -> misc?.isSelected = true
                    FragmentType.FRAG_SECURITY_SETTINGS -> security?.isSelected = true
                    FragmentType.FRAG_LEVEL_TWO_SETTINGS -> levelTwo?.isSelected = true
                    FragmentType.FRAG_NEWS_SETTINGS -> calendarNews?.isSelected = true
                    FragmentType.FRAG_PUSH_SETTINGS -> push?.isSelected = true
                    FragmentType.FRAG_DEBUG_SETTINGS -> debug?.isSelected = true
                    else -> {}
                }
            }
        }
    }

    override fun hasOptionsMenuCompat() = true

    /**
     * On tablets, an onBackFragment of FRAG_NEW_ORDER activates market watch and then the new
     * order fragment. FRAG_CHARTS_LIST reactivates the charts list and its chart view. Both cases
     * return true, and every other case, phones included, goes to super.
     */
    override fun onBackPressed(): Boolean {
            if (FxAppHelper.isTablet() && fData.onBackFragment != null) {
                when(fData.onBackFragment){
                    FragmentType.FRAG_NEW_ORDER -> {
                        activateFragment(FragmentType.FRAG_MARKET_WATCH, true)
                        activateFragment(FragmentType.FRAG_NEW_ORDER, false)
                        return true
                    }

                    FragmentType.FRAG_CHARTS_LIST -> {
                        activateFragment(FragmentType.FRAG_CHARTS_LIST, true)
                        activateChartView()
                        return true
                    }

                    else -> {}
                }
            }
        return super.onBackPressed()
    }

}
