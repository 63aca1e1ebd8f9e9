/*
 * Pairs a changeable column label with the TTReportField the column shows.
 */
package quamelio.terminal.app.history.transaction.common

class TransactionColumnData (var columnLabel: String, val ttrField: TTReportField)
