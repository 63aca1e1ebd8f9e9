/*
 * Mutable pair of a table size and a time, both starting at zero.
 */
package quamelio.terminal.common.provider.type

class TableServicePoint {
    var tableSize: Long = 0
    var pointTime: Long = 0
}
