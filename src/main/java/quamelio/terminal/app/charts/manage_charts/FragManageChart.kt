package quamelio.terminal.app.charts.manage_charts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import dradanex.quamelio.terminal.R
import dradanex.quamelio.terminal.databinding.FManageCharstBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.ChartsPresetsTransferManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.dialogs.SimpleInputBottomDialog
import quamelio.terminal.dialogs.SimpleSelectBottomDialog
import quamelio.terminal5.helper.openFile
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.sendFile
import quamelio.terminal5.helper.setOnSafeClickListener
import quamelio.terminal5.helper.showToast

/**
 * The saved chart layouts ("Load layout" of the chart menu). A tap loads a layout on the chart the
 * screen was opened from; the row menu applies it to all charts or renames it; a row swipes to
 * export or delete it. A long tap starts selection, in which the bottom buttons export or delete
 * the checked layouts and the toolbar checks or unchecks them all. Layouts exported by other
 * devices come in through the toolbar's import.
 */
class FragManageChart : TTFragment<FDManageChart, FBManageChart>() {

    /**
     * One saved layout. isChecked marks it in selection mode, which shows the check boxes instead
     * of the row menu; isDeleted tells whether the row's swipe actions apply (out of selection).
     */
    data class LayoutItem(
        val name: String,
        val isChecked: Boolean = false,
        val isDeleted: Boolean = true,
        val isSelectionMode: Boolean = false
    ) {
        val isVisibleMenu: Boolean get() = !isSelectionMode
        val isVisibleCheckBox: Boolean get() = isSelectionMode
    }

    override val fragmentType get() = FragmentType.FRAG_MANAGE_CHART_VIEW

    val viewBinding: FManageCharstBinding get() = _vb as FManageCharstBinding

    /**
     * The options menu once it exists; FBManageChart updates its items with the selection.
     */
    var menu: Menu? = null

    private val adapter by lazy {
        MultiBindingAdapter(
            listManagedPresetsAdapter(
                onClickCheckBox = { fBinder.setClickedItem(it) },
                onClickDelete = { confirmDelete(listOf(it.name)) },
                onClickExport = { export(listOf(it.name)) },
                onClickMenu = { showItemMenu(it) },
                onLongClickItem = { fBinder.setClickedItem(it) },
                onClickItem = { fBinder.applyStyleToCurrentChart(it.name) }
            )
        )
    }

    override fun initHolder(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FManageCharstBinding.inflate(inflater, container, false)
        return _vb!!.root
    }

    override fun createBinder() = FBManageChart(this)

    override fun hasOptionsMenuCompat() = true

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        viewBinding.recycler.layoutManager = LinearLayoutManager(context)
        viewBinding.recycler.adapter = adapter
        viewBinding.btnDelete.setOnSafeClickListener { confirmDelete(checkedNames()) }
        viewBinding.btnExport.setOnSafeClickListener { export(checkedNames()) }

        // Layouts saved on the chart since the data was made are listed too.
        fData.updateListPresets()
        fBinder.updateVisibilityCustomMenu()

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fData.editableListPresets.collect { adapter.setItems(it) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fData.stateVisibilityBottomBatons.collect { viewBinding.llBottomLayout.visibility = if (it) View.VISIBLE else View.GONE }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fData.actionEventMessage.collect { onActionEvent(it) }
            }
        }
    }

    private fun onActionEvent(event: ActionEvent) {
        when (event) {
            // A loaded layout is shown at once on the chart it was loaded on.
            ActionEvent.ApplyToCurrentChart -> {
                showToast(R.string.msg_chart_layout_applied)
                onBackPressed()
            }
            ActionEvent.ApplyToAllChart -> showToast(R.string.msg_chart_layout_applied)
            ActionEvent.ApplyRename -> showToast(R.string.msg_chart_layout_renamed)
            ActionEvent.DeleteComplete -> showToast(R.string.ui_successfully_deleted)
            ActionEvent.DeleteReject -> showToast(R.string.ui_rejected)
        }
    }

    private fun checkedNames() = fData.editableListPresets.value.filter { it.isChecked }.map { it.name }

    private fun confirmDelete(names: List<String>) {
        if (names.isEmpty()) return
        Alert()
            .setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
            .setTitle(R.string.ui_chart_layout_load)
            .setMessage(R.string.msg_are_you_sure_you_want_to_delete_the_selected_layouts)
            .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                override fun done() { fBinder.doDeletePresets(names) }
                override fun cancel() {}
            }).show(fragMgr)
    }

    /**
     * Writes the layouts to a file in the app's documents folder and offers it to other apps.
     */
    private fun export(names: List<String>) {
        val co = connection ?: return
        if (names.isEmpty()) return
        try {
            val json = co.cda.mainChartsPreferenceManager.getJsonPresetsByListName(names)
            ChartsPresetsTransferManager.generateExportFile(requireContext(), json, false, names)?.let { sendFile(it) }
        } catch (e: Exception) {
            e.printStackTraceDebug()
            showToast(R.string.ui_rejected)
        }
    }

    private fun showItemMenu(item: LayoutItem) {
        val applyToCurrent = getString(R.string.ui_chart_layout_apply_to_current)
        val applyToAll = getString(R.string.pref_apply_to_all)
        val rename = getString(R.string.ui_chart_layout_rename)
        SimpleSelectBottomDialog(
            title = item.name,
            listItems = listOf(applyToCurrent, applyToAll, rename).map { SimpleSelectBottomDialog.Item(it) },
            onClickedItem = {
                when (it.name) {
                    applyToCurrent -> fBinder.applyStyleToCurrentChart(item.name)
                    applyToAll -> fBinder.applyStyleToAllCharts(item.name)
                    rename -> showRenameDialog(item)
                }
            }
        ).show(childFragmentManager, null)
    }

    private fun showRenameDialog(item: LayoutItem) {
        SimpleInputBottomDialog(
            title = R.string.ui_chart_layout_rename,
            inputTitle = R.string.ui_name,
            inputHint = getString(R.string.ui_chart_layout_enter_name),
            defaultInputText = item.name,
            btnText = R.string.ui_save,
            btnClick = { newName -> fBinder.renameLayout(item.name, newName.trim()) },
            // Another layout's name is refused; the dialog shows that the name exists.
            invalidValuesList = fData.editableListPresets.value.map { it.name }
        ).show(childFragmentManager, null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.manage_charts, menu)
        this.menu = menu
        fBinder.updateStateOptionMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyOptionsMenu() {
        menu = null
        super.onDestroyOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.charts_menu_select_all -> fBinder.doCheckAll()
            R.id.charts_menu_import -> openFile(IMPORT_CODE)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The picked file's layouts are added under free names; the list is read again after the
     * binder's short delay.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data ?: return
        val co = connection ?: return
        if (requestCode != IMPORT_CODE) return
        try {
            ChartsPresetsTransferManager.importProfile(uri, co, requireActivity())
            fBinder.updatePresets()
        } catch (e: Exception) {
            e.printStackTraceDebug()
            showToast(R.string.ui_import_preset_error)
        }
    }

    companion object {
        private const val IMPORT_CODE = 1
    }
}
