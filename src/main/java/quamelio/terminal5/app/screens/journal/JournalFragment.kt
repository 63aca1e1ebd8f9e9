/*
 * Shows the app's journal of log entries in a list and lets the user copy, share or email a single
 * entry, filter entries by category, clear the journal and send a report. JournalViewModel
 * supplies the list, the filter options and report bodies as flows. The fragment collects these in
 * coroutines tied to the RESUMED state of its view and passes what arrives to the adapter, to
 * dialogs or to Android intents. Menu clicks and dialog results go back to the view model through
 * showFilter, setFilter, sengResult and clearReports.
 */
package quamelio.terminal5.app.screens.journal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import fxopen.mobile.trader.R

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.BaseMvvmFragment
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import lv.dradanex.core.android.ui.setVisibility

import org.koin.androidx.viewmodel.ext.android.viewModel

import dradanex.quamelio.terminal.databinding.FJournalBinding

import quamelio.terminal.Application
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.journal.LogItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal5.app.dialogs.bottom_menu.setMenuToolbar
import quamelio.terminal5.app.dialogs.bottom_menu.showBottomMenuDialog
import quamelio.terminal5.app.dialogs.multi_select.MultiSelectDialog
import quamelio.terminal5.app.navgraph.JournalRoute
import quamelio.terminal5.app.screens.intro.adapters.logsAdapter
import quamelio.terminal5.helper.deviceID
import quamelio.terminal5.helper.logAnalyticsSelect

class JournalFragment : BaseMvvmFragment<JournalViewModel>() {

    override val viewModel: JournalViewModel by viewModel()

    private lateinit var binding: FJournalBinding

    /**
     * Lazy so that the instance attached in onCreateView is the same one observeListItems fills
     * later. A tap copies an entry, while a long press opens a bottom menu offering share and
     * send.
     */
    private val adapter by lazy {
        MultiBindingAdapter(
            logsAdapter(
                onActionShareClick = { actionShare(it) },
                onActionSendClick = { actionSend(it) },
                onClick = { actionClick(it) },
                onLongClick = { showMenuAction(it) }
            )
        )
    }

    /**
     * Runs after onCreateView, so the binding exists and the filter is seeded before the
     * collectors below start.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeListItems()
        observeSendReport()
        observeSendReportDialogResult()
        observeClearDialogResult()
        observeShowFilter()

        // Clicks are dispatched by menu item id, and ids not listed here do nothing.
        this.setMenuToolbar(R.menu.journal_lite, R.menu.journal_lite_dots) {
            when (it) {
                R.id.clear -> with(JournalRoute) { showClearDialog() }
                R.id.filter -> viewModel.showFilter()
                R.id.help -> with(JournalRoute) { showHelpFragment() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = FJournalBinding.inflate(inflater, container, false).also {
        binding = it
        it.recycler.adapter = adapter
        // Runs on each view creation, so a recreated view starts again from the full category list
        // built in initFilter.
        initFilter()
    }.root

    /**
     * Builds one filter item for each string in journal_values. Each item pairs the id from
     * AppComponent.getComponentId with the string itself, and the full list goes to setFilter.
     */
    private fun initFilter() {
        val values = resources.getStringArray(R.array.journal_values)
        val items = values.map { v ->
            val value = AppComponent.getComponentId(v)
            MultiSelectDialog.Item(value, v)
        }
        viewModel.setFilter(items)
    }


    /**
     * Each body emitted by doSendReport is formatted as mail text and passed, together with
     * deviceID, to Application.sendReport.
     */
    private fun observeSendReport(): Job =
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.doSendReport.collect { body ->
                val text = FxAppHelper.getMailText(body)
                val t = text.toString()
                Application.sendReport(requireActivity(), t, deviceID)
            }
        }

    private fun observeShowFilter(): Job =
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.showFilter.collect { list ->
                showFilterDialog(list)
            }
        }

    /**
     * Each emission replaces the adapter's items. The empty-state layout's visibility follows
     * whether the new list is empty.
     */
    private fun observeListItems(): Job =
        viewLifecycleOwner.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            viewModel.listItems.collect {
                adapter.setItems(it)
                binding.layoutEmpty.setVisibility(it.isEmpty())
            }
        }

    private fun showMenuAction(logItem: LogItem) {
        showBottomMenuDialog(this, R.menu.journal_menu_actions) {
            when (it) {
                R.id.share -> actionShare(logItem)
                R.id.send_support -> actionSend(logItem)
            }
        }
    }

    /**
     * A plain tap copies the formatted entry to the clipboard and shows the ui_copy_log_toast
     * message. It logs the same analytics event as actionShare.
     */
    private fun actionClick(item: LogItem) {
        logAnalyticsSelect("journal_to_clip")
        FxAppHelper.copyToClipboard(
            FxAppHelper.getMailText(item).toString(),
            R.string.ui_copy_log_toast
        )
    }

    /**
     * The selection made in the dialog is passed back to setFilter, which in turn drives the list
     * the view model emits.
     */
    internal fun showFilterDialog(lest: List<MultiSelectDialog.Item>) =
        MultiSelectDialog(R.string.ui_filter_categories, lest, { viewModel.setFilter(it) }, true)
            .show(childFragmentManager, "")

    /**
     * The shared text is four lines, each ending in a newline: the app name, the app version, the
     * formatted entry, then a final empty line. The chooser is always shown, even if only one app
     * can handle the intent.
     */
    private fun actionShare(item: LogItem) {
        logAnalyticsSelect("journal_to_clip")
        val header = getString(R.string.app_name)
        val version = FxAppHelper.getAppVersion()
        val body = FxAppHelper.getMailText(item).toString()
        val str = buildString {
            append(header)
            append('\n')
            append(version)
            append('\n')
            append(body)
            append('\n')
        }
        val title = getString(R.string.ui_share_app)
        Intent(Intent.ACTION_SEND).also {
            it.type = "text/plain"
            it.putExtra(Intent.EXTRA_TEXT, str)
            requireContext().startActivity(Intent.createChooser(it, title))
        }
    }

    private fun actionSend(item: LogItem) {
        logAnalyticsSelect("journal_long_tap")
        val to = arrayOf(getString(R.string.about_info_support))
        // The subject is filled from a format string with the app name, the version and the
        // current local time. The time pattern gives day and month without leading zeros, a
        // two-digit year and 24-hour time.
        val header = getString(
            R.string.journal_report_email_by_user,
            getString(R.string.app_name),
            FxAppHelper.getAppVersion(),
            LocalDateTime.now().format(DateTimeFormatter.ofPattern("d/M/yy HH:mm"))
        )
        val message = FxAppHelper.getMailText(item).toString()
        Intent(Intent.ACTION_SEND).also { intent ->
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_EMAIL, to)
            intent.putExtra(Intent.EXTRA_SUBJECT, header)
            intent.putExtra(Intent.EXTRA_TEXT, message)
            // The intent is started only if some activity can handle it. Otherwise the
            // no_email_app toast is shown instead.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.no_email_app,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Forwards the send-report dialog's result unchanged to sengResult.
     */
    private fun observeSendReportDialogResult() =
        with(JournalRoute) { listenerSendReportDialog {
            viewModel.sengResult(it)
        } }

    /**
     * Any result from the clear dialog clears the reports; the callback's argument is not used.
     */
    private fun observeClearDialogResult() =
        with(JournalRoute) { listenerClearDialog {
            viewModel.clearReports()
        } }
}
