/*
 * Front end of one log that turns each call into a LogService.LogItem and hands it to the
 * service's shared queue instead of writing output itself. open builds the file path from the
 * service's directory settings and a name template, and creates an appending FileWriter only when
 * the service logs to file. Each log method stamps the item, appends it to service_.logItemList_
 * under service_.mutex_ and signals service_.event_, so queued items keep the order in which
 * callers took the mutex. close queues a CLOSE item, and join blocks on closeEvent_.
 */
package lv.dradanex.net.core;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Locale;

public class Log {
    protected FileWriter streamWriter_;
    /**
     * Only open creates this event, so join must not run before open.
     */
    protected ManualEvent closeEvent_;
    /**
     * The name passed to open, before the '%ts' substitution.
     */
    protected String fileNameTemplate_;
    protected String filePath_;
    LogService service_;
    /**
     * Set by open and cleared by close; calling open while it is set throws.
     */
    boolean opened_;

    public Log(LogService service) {
        this.service_ = service;
        this.opened_ = false;
    }

    public Log(LogService service, String fileName) throws Exception {
        this.service_ = service;
        this.opened_ = false;
        this.open(fileName);
    }

    public void open(String fileName) throws Exception {
        if (this.opened_) throw new Exception("Log is already opened");

        fileNameTemplate_ = fileName;
        // Example: with parent P, directory D and name "run_%ts.log", the path becomes
        // P/D/run_<stamp>.log, where the stamp comes from Common.dateTimeToDirName for the current
        // time. A name without "%ts" is used unchanged.
        filePath_=service_.logDirectoryParentPath_ + File.separator + service_.logDirectoryPath_ + File.separator +
                fileName.replace("%ts", Common.dateTimeToDirName(new Date(System.currentTimeMillis())));
        closeEvent_ = new ManualEvent();
        
        // The writer appends to an existing file rather than truncating it, and it is created only
        // when file logging is on; otherwise streamWriter_ stays null.
        if(service_.LOG_TO_FILE)
            streamWriter_ = new FileWriter(filePath_, true);

        this.opened_ = true;
    }

    /**
     * The method is synchronized and the flag is cleared before queuing, so repeated calls queue
     * only one CLOSE item. That item carries no timestamp, thread or text.
     */
    public synchronized void close() {
        if (this.opened_) {
            this.opened_ = false;

            LogService.LogItem item = new LogService.LogItem();
            item.type = LogService.LogItemType.CLOSE;
            item.logger = this;

            // The append and the signal happen under the same service mutex that every log method
            // here uses, so the list and its wakeup stay consistent.
            synchronized (service_.mutex_) {
                service_.logItemList_.add(item);
                service_.event_.signal();
            }
        }
    }

    /**
     * Stores format and args as given instead of formatting them now. Nothing checks opened_, so
     * calls made before open or after close still queue items.
     */
    public void logError(String format, Object... args) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.ERROR;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        // Identifies the thread by its numeric id when logging to file, and by its name otherwise.
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) : Thread.currentThread().getName();
        item.logger = this;
        item.format = format;
        item.args = args;

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    /**
     * Same queuing path as logError, with the WARNING type.
     */
    public void logWarning(String format, Object... args) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.WARNING;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        item.format = format;
        item.args = args;

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    /**
     * Same queuing path as logError, with the INFO type.
     */
    public void logInfo(String format, Object... args) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.INFO;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        item.format = format;
        item.args = args;

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    /**
     * Same queuing path as logError, with the EVENT type.
     */
    public void logEvent(String format, Object... args) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.EVENT;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        item.format = format;
        item.args = args;

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    /**
     * Same queuing path as logError, with the STATE type.
     */
    public void logState(String format, Object... args) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.STATE;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        item.format = format;
        item.args = args;

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    public void logMessageIn(Message message) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.MESSAGE_IN;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        // Keeps what message.clone() returns, not the caller's reference.
        item.message = message.clone();

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    /**
     * Outgoing counterpart of logMessageIn; it also stores the clone.
     */
    public void logMessageOut(Message message) {
        LogService.LogItem item = new LogService.LogItem();
        item.type = LogService.LogItemType.MESSAGE_OUT;
        item.timestamp = new java.util.Date(System.currentTimeMillis());
        item.threadId = service_.LOG_TO_FILE ? String.format(Locale.CANADA, "%d", Thread.currentThread().getId()) :  Thread.currentThread().getName();
        item.logger = this;
        item.message = message.clone();

        synchronized (service_.mutex_) {
            service_.logItemList_.add(item);
            service_.event_.signal();
        }
    }

    public void join()
    {
        // Repeats the wait until it returns normally. Each InterruptedException is swallowed and
        // waiting resumes, so an interrupt is not passed on to the caller.
        while(true) {
            try {
                closeEvent_.wait(-1);
                break;
            } catch (InterruptedException ex) {
            }
        }
    }
}
