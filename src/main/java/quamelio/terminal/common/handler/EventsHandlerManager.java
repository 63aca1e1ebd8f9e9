/*
 * Routes incoming Android messages to callbacks chosen by the message's what code, one callback
 * per AppMessages id. Callers register callbacks first, then call activate(), which attaches this
 * handler to the connection only when at least one callback exists. deactivate() detaches it,
 * except for a daemon deactivated without unsubscribing, and on unsubscribe marks the manager
 * obsolete and drops all callbacks. The list and the sparse array hold the same Event objects and
 * are changed together under the lock on the list, which handleMessage also takes while
 * dispatching.
 */
package quamelio.terminal.common.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

import quamelio.terminal.common.provider.AppMessages;
import quamelio.terminal.connection.ConnectionObject;

public class EventsHandlerManager extends Handler implements Serializable {

    /**
     * One registration: the message code, its callback, and whether it resists removal when
     * unregisterEventHandler is called without removeAnyway.
     */
    protected class Event
    {
        private int what;
        private boolean isProtected;
        private EventHandler handler;

        public Event(int what, EventHandler handler) {
            this.isProtected = false;
            this.what = what;
            this.handler = handler;
        }

        private Event(int what, boolean isProtected, EventHandler handler) {
            this.what = what;
            this.handler = handler;
            this.isProtected = isProtected;
        }
    }

    public interface EventHandler {
        void run(Bundle data);
    }

    private final ConnectionObject connection;

    /**
     * Set while handleMessage runs its dispatch loop; deactivate(true) skips clear() while this is
     * true.
     */
    private volatile boolean active = false;
    /**
     * Once set by deactivate(true), activate() never registers this handler with the connection
     * again.
     */
    private volatile boolean obsolete = false;
    /**
     * When true, deactivate(false) leaves the handler registered with the connection; only
     * deactivate(true) detaches it.
     */
    private volatile boolean daemon = false;
    private String parent = null;

    /**
     * Keeps registration order for dispatch and also serves as the lock guarding both collections.
     */
    private ArrayList<Event> events = new ArrayList<>();
    /**
     * Index of the same Event objects by id, used to find an existing registration or one to
     * remove.
     */
    private SparseArray<Event> eventsByID = new SparseArray<>();

    public EventsHandlerManager(ConnectionObject connection, Callback callback) {
        super(callback);
        this.connection = connection;
    }

    public EventsHandlerManager(ConnectionObject connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    public EventsHandlerManager(ConnectionObject connection, String simpleName) {
        this.connection = connection;
        this.parent = simpleName;
    }

    @Override
    public void handleMessage(Message msg) {
        int id = msg.what;
        final Bundle b = msg.getData();
        synchronized (events) {
            active = true;
            // Iterates over a copy because the lock is reentrant, so a callback on this thread may
            // register or unregister events without breaking the loop.
            for (Event event : new ArrayList<>(events)) {
                if (event.what == id) {
                    event.handler.run(b);
                }
            }
        }
        active = false;
    }

    public void activate(){
        log("activate()");
        synchronized (events) {
            // An empty manager, or one already destroyed, is not attached to the connection.
            if (events.size() > 0 && !obsolete)
                connection.registerHandler(this);
        }
    }

    public void deactivate(boolean unsubscribe){
        log("deactivate(destroy=" + unsubscribe + "). Daemon: " + daemon);
        // Detaches when unsubscribing, or when not a daemon; a daemon deactivated with false stays
        // attached.
        if (unsubscribe || !daemon) {
            if (connection != null)
                connection.unregisterHandler(this);
        }
        if (unsubscribe) {
            obsolete = true;
            synchronized (events) {
                // Callbacks are dropped only when no dispatch is marked as running.
                if(!active)
                    clear();
            }
        }
    }

    public void registerEventHandler(AppMessages app_message, boolean protect, EventHandler eventHandler) {
        synchronized (events) {
            int id = app_message.getId();
            // A second registration for the same id replaces the callback and the protection flag
            // in place, keeping the original position, so each id maps to at most one Event.
            Event event = eventsByID.get(id);
            if (event == null) {
                event = new Event(id, protect, eventHandler);
                log("Add handle for event : " + app_message);
                events.add(event);
                eventsByID.put(id, event);
            } else {
                event.isProtected = protect;
                event.handler = eventHandler;
                logW("Event exists and be replaced : " + app_message);
            }
        }
    }

    public void registerEventHandler(AppMessages app_message, EventHandler eventHandler) {
        registerEventHandler(app_message, false, eventHandler);
    }

    public void unregisterEventHandler(int id, boolean removeAnyway) {
        // If the lookup yields null, the getId call in the overload throws and the catch there
        // swallows it, so nothing is removed.
        AppMessages app_message = AppMessages.Companion.getById(id);
        unregisterEventHandler(app_message, removeAnyway);
    }

    public void unregisterEventHandler(AppMessages app_message, boolean removeAnyway) {
        logW("unregisterEvent( " + app_message + " )");
        synchronized (events) {
            try {
                Event event = eventsByID.get(app_message.getId());
                // A protected event is removed only when removeAnyway is true; an unprotected one
                // is always removed.
                if (event != null && (removeAnyway || !event.isProtected)) {
                    events.remove(event);
                    eventsByID.remove(app_message.getId());
                }
            } catch (Exception ignored) {
            }
        }
    }

    protected void clear() {
        log("clear()");
        synchronized (events) {
            if (events.size()>0) {
                for (Event m: events) {
                    // Each callback reference is nulled before both collections are emptied.
                    m.handler = null;
                }
            }
            events.clear();
            eventsByID.clear();
        }
    }

    public void setDaemon(boolean daemon) {
        this.daemon = daemon;
    }

    private void log(String msg){
    }

    private void logW(String msg){
    }
}
