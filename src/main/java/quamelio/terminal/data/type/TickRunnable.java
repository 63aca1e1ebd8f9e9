/*
 * Base for Runnable tasks that carry a Tick. Its clone is Object's shallow copy, sharing tick and
 * lock.
 */
package quamelio.terminal.data.type;

import java.io.Serializable;

public abstract class TickRunnable implements Runnable, Cloneable, Serializable {
    public final Object lock = new Object();
    protected Tick tick;

    public TickRunnable() {
        super();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
