/*
 * Manages the chart-layout list screen. It keeps each preset's check, selection and delete flags
 * consistent, mirrors them into the options menu and bottom buttons, and runs preference-manager
 * work for delete, apply and rename on a background scope. Check changes go through
 * updateVisibilityCustomMenu, which then refreshes the menu. Background actions report results by
 * emitting an ActionEvent.
 */
package quamelio.terminal.app.charts.manage_charts

import android.os.Bundle
import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.common.provider.type.WindowBinder

class FBManageChart(fragment: FragManageChart): WindowBinder<FragManageChart, FDManageChart>(fragment)
{
    /**
     * Runs on Dispatchers.Default, so launched work must switch to Main before touching the menu,
     * as updatePresets does.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    override fun init(savedInstanceState: Bundle?)
    {

    }

    override fun update()
    {

    }

    fun updateStateOptionMenu()
    {
        fragment.menu?.let { menu ->

            val isChecked = fData.editableListPresets.value.any { layout -> layout.isChecked }

            menu.findItem(R.id.charts_menu_select_all)?.let {
                it.setIcon(if (isChecked) R.drawable.ic_mode_checked else R.drawable.ic_mode_unchecked)
            }
            menu.findItem(R.id.charts_menu_import)?.let {
                it.isVisible = !isChecked
            }
        }
    }

    fun doCheckAll()
    {
        // Toggles the whole list: if any layout is checked, all become unchecked, otherwise all
        // become checked; e.g. [checked, unchecked] becomes [unchecked, unchecked].
        val isChecked = fData.editableListPresets.value.any { layout -> layout.isChecked }
        fData.editableListPresets.value = fData.editableListPresets.value.map { layout -> layout.copy(isChecked = !isChecked) }
        updateVisibilityCustomMenu()
    }

    fun updateVisibilityCustomMenu()
    {
        // With at least one layout checked, rows enter selection mode and clear isDeleted, and the
        // bottom buttons show; with none checked, every row gets isDeleted set and selection mode
        // ends.
        val isChecked = fData.editableListPresets.value.any { layout -> layout.isChecked }
        fData.editableListPresets.value = fData.editableListPresets.value.map { layout -> layout.copy(isDeleted = !isChecked, isSelectionMode = isChecked) }
        fData.stateVisibilityBottomBatons.value = isChecked
        updateStateOptionMenu()
    }

    fun setClickedItem(item: FragManageChart.LayoutItem)
    {
        // Rows with a different name keep their flag; every row sharing the clicked name takes the
        // clicked item's isChecked.
        fData.editableListPresets.value = fData.editableListPresets.value.map { if (it.name != item.name) it.copy(isChecked = it.isChecked) else it.copy(isChecked = item.isChecked) }
        updateVisibilityCustomMenu()
    }

    fun doDeletePresets(namePreset: List<String>)
    {
        scope.launch {
            // A missing connection or manager counts as a failed delete.
            val isDeleted = connection?.cda?.mainChartsPreferenceManager?.removePresets(namePreset) ?: false

            if (isDeleted) fData.actionEventMessage.emit(ActionEvent.DeleteComplete)
            else fData.actionEventMessage.emit(ActionEvent.DeleteReject)

            updatePresets()
        }
    }

    fun updatePresets()
    {
        scope.launch {
            // The list reloads only after these fixed pauses, and the menu refresh runs on Main
            // because it changes menu items.
            delay(1000)
            fData.updateListPresets()

            delay(200)
            withContext(Dispatchers.Main) {
                updateVisibilityCustomMenu()
            }
        }
    }

    fun applyStyleToCurrentChart(namePreset: String)
    {
        scope.launch {
            val currentStyle = fData.connectionOApp?.mainChartsPreferenceManager?.getStyle(fData.currentSymbol, 0)
            val currentParams = fData.connectionOApp?.mainChartsPreferenceManager?.getSavedParamsChart(namePreset)

            if (currentParams != null)
            {
                currentStyle?.chartState?.value = currentParams.preset

                val currentColors = currentStyle?.schemeColorsArray

                // Slots 0 to 4 hold the ask, bid, position, stop-loss and take-profit colours; a
                // colour the preset lacks leaves its slot unchanged.
                currentParams.lineColors?.askColor?.let { currentColors?.set(0, it) }
                currentParams.lineColors?.bidColor?.let { currentColors?.set(1, it) }
                currentParams.lineColors?.positionColor?.let { currentColors?.set(2, it) }
                currentParams.lineColors?.stopSLColor?.let { currentColors?.set(3, it) }
                currentParams.lineColors?.limitTPColor?.let { currentColors?.set(4, it) }

                currentColors?.let {
                    currentStyle?.schemeColors?.value = SchemeColorsUtils.getStringFromColors(it)
                }

            }

            // Emitted even when no saved preset matches namePreset.
            fData.actionEventMessage.emit(ActionEvent.ApplyToCurrentChart)
        }
    }

    fun applyStyleToAllCharts(namePreset: String)
    {
        scope.launch {
            val currentParams = fData.connectionOApp?.mainChartsPreferenceManager?.getSavedParamsChart(namePreset)
            // If no preset is found, a null preset and null colours are passed on.
            fData.connectionOApp?.mainChartsPreferenceManager?.applyToAllCharts(currentParams?.preset, currentParams?.lineColors)
            fData.actionEventMessage.emit(ActionEvent.ApplyToAllChart)
        }
    }

    fun renameLayout(oldName: String, newName: String)
    {
        scope.launch {
            fData.connectionOApp?.mainChartsPreferenceManager?.renameSavedParamsChart(oldName, newName)
            fData.actionEventMessage.emit(ActionEvent.ApplyRename)

            // Only the list reloads here; the menu and bottom buttons are not refreshed.
            delay(500)
            fData.updateListPresets()
        }
    }
}
