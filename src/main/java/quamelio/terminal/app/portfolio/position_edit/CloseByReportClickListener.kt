/*
 * Alert listener whose confirm asks the fragment to close its own execution report by the report
 * given here, while cancel does nothing.
 */
package quamelio.terminal.app.portfolio.position_edit

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.data.type.ExecutionReport

class CloseByReportClickListener(private val fragment: FragPositionEdit, private val report: ExecutionReport) : Alert.OnAlertClickListener {

    override fun done() { fragment.closeByReport(fragment.fData.executionReport, report) }

    override fun cancel() {}
}
