/*
 * A list of Long values kept in ascending order without duplicates.
 */
package quamelio.terminal.app.charts.provider.type;

import java.util.LinkedList;

public class SortedLongArray extends LinkedList<Long> {
    /**
     * Checks the ends first, then scans for the slot. Returns true only when the value is already
     * present, which also happens on the first insert into an empty list, since the value is added
     * and then found.
     */
    public boolean insert(long value) {
        if (this.size() == 0)
            this.add(value);

        if (value < this.getFirst()) {
            this.addFirst(value);
        } else if (value > this.getLast()) {
            this.addLast(value);
        } else {
            for (int i=0; i<this.size(); i++) {
                if (value == this.get(i)) {
                    return true;
                } else if (value < this.get(i)) {
                    this.add(i, value);
                    return false;
                }
            }
        }
        return false;
    }
}
