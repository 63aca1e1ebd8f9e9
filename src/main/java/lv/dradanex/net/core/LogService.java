/*
 * Queues log records and writes them on one background thread, either to per-logger files under a
 * timestamped directory or to standard error. Items wait in logItemList_, which is guarded by
 * mutex_, and event_ wakes the worker. The worker swaps out the whole list under the lock and
 * formats the items without holding it. start must run first, since it creates the queue and the
 * thread; stop queues a STOP item, and join waits for the worker to return.
 */
package lv.dradanex.net.core;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;

public class LogService {
  /**
   * Longest piece that print writes on one line; longer strings are split into pieces of this many
   * characters.
   */
  private static final int MAX_LOG_MSG_LEN = 3600;

  /**
   * One queued record: format and args feed the text levels, message feeds MESSAGE_IN and
   * MESSAGE_OUT, and logger picks the writer and close event the item goes to.
   */
  protected static class LogItem {
    public LogItemType type;
    public Date timestamp;
    public String threadId;
    public Log logger;
    public String format;
    public Object[] args;
    public Message message;
  }
  
  /**
   * STOP makes the worker return at once, so later items in the same batch are not written; CLOSE
   * signals the logger's closeEvent_, and in file mode it closes the logger's writer first.
   */
  protected enum LogItemType {
    ERROR,
    WARNING,
    INFO,
    EVENT,
    STATE,
    MESSAGE_IN,
    MESSAGE_OUT,
    CLOSE,
    STOP,
  }
  
  /**
   * Chooses file output over standard error; start keeps it true only if one of the candidate
   * parent directories holds or can create the log directory.
   */
  @SuppressWarnings("PointlessBooleanExpression")
  boolean LOG_TO_FILE = false;

  /**
   * Directory name as passed to start, with both slash kinds turned into the platform separator;
   * each %ts is replaced by a timestamp whenever a directory name is built from it.
   */
  String logDirectoryTemplate_;
  String logDirectoryParentPath_;
  /**
   * Directory name relative to logDirectoryParentPath_; the worker replaces it with each batch's
   * freshly stamped name.
   */
  String logDirectoryPath_;

  AutoEvent event_ = new AutoEvent();

  /**
   * Pending items; the worker replaces the list on each swap, so it may only be touched while
   * holding mutex_.
   */
  ArrayList<LogItem> logItemList_;
  final Object mutex_ = new Object();

  private Thread thread_;
  
  @SuppressWarnings({"ResultOfMethodCallIgnored", "BooleanMethodIsAlwaysInverted"})
  private boolean tryToCreateDirectories(String parentDirectory) {
    File pdir = new File(parentDirectory, logDirectoryPath_);

    if (pdir.exists() || pdir.mkdirs()) {
      logDirectoryParentPath_ = parentDirectory;
      return true;
    }
    return false;
  }
  
  /**
   * Tries candidate parents in order and stops at the first that works: the EXTERNAL_STORAGE
   * variable, then the working directory (skipped when it is one character long, such as a root
   * slash), then the temp directory.
   */
  private boolean createLogsDirectory() {
    String externalStorage = System.getenv("EXTERNAL_STORAGE");
    if (externalStorage != null && tryToCreateDirectories(externalStorage)) {
      return true;
    }

    String userDir = System.getProperty("user.dir");
    if (userDir != null && userDir.length() > 1 && tryToCreateDirectories(userDir)) {
      return true;
    }

    String tmpDirectory = System.getProperty("java.io.tmpdir");
    return tmpDirectory != null && !tmpDirectory.isEmpty() && tryToCreateDirectories(tmpDirectory);
  }

  LogService() { }
  
  /**
   * Writes s to standard error, one line per piece of at most MAX_LOG_MSG_LEN characters.
   */
  public static void print(String s) {
    int slen = s.length();
    
    if (slen <= MAX_LOG_MSG_LEN) {
      System.err.println(s);
    } else {
      int i = 0;
      // Prints every full piece that still leaves text after it, so the last piece is never empty:
      // 8000 characters give 0-3600 and 3600-7200 here, then 7200-8000 below; exactly 7200 gives
      // 0-3600 here and 3600-7200 below.
      for (; (i + 1) * MAX_LOG_MSG_LEN < slen; i++) {
        System.err.println(s.substring(i * MAX_LOG_MSG_LEN, (i + 1) * MAX_LOG_MSG_LEN));
      }
      System.err.println(s.substring(i * MAX_LOG_MSG_LEN, slen));
    }
  }

  private final Runnable logServiceT = new Runnable() {
    @Override
    @SuppressWarnings({"InfiniteLoopStatement", "BusyWait"})
    public void run() {
      try {
        ArrayList<LogItem> list = new ArrayList<LogItem>();
  
        while (!Thread.currentThread().isInterrupted()) {
          list.clear();
  
          // Swapping the filled list out under the lock lets producers append to a fresh list
          // while this batch is written; waiting on event_ outside the lock keeps them from being
          // blocked.
          for (;;) {
            synchronized (mutex_) {
              if (logItemList_ != null && !logItemList_.isEmpty()) {
                list = logItemList_;
                logItemList_ = new ArrayList<LogItem>();
                break;
              }
            }
            event_.wait(-1);
          }

          // One timestamp per batch names both the directory and every file written in that batch.
          String now = Common.dateTimeToDirName(new Date(System.currentTimeMillis()));
          String dirName = "";
          
          // Each batch gets its own stamped directory under the parent chosen at start; the mkdirs
          // result is not checked.
          if (LOG_TO_FILE && !"".equals(logDirectoryPath_)) {
              dirName = logDirectoryTemplate_.replace("%ts", now);
              new File(logDirectoryParentPath_, dirName).mkdirs();
              logDirectoryPath_ = dirName;
          }
  
          for (LogItem i : list) {
            try {
              if (i.type == LogItemType.STOP) {
                return;
              } else {
                if (LOG_TO_FILE) {
                  // Built from the batch directory and the logger's file template; when it differs
                  // from the path the logger last used, the writer is switched to this file in
                  // append mode.
                  String filePath = logDirectoryParentPath_ + File.separator + dirName + File.separator + i.logger.fileNameTemplate_.replace("%ts", now);
                  
                  if (!filePath.equals(i.logger.filePath_)) {
                    i.logger.streamWriter_.append("\n-------------------------------------\n");
                    i.logger.streamWriter_.append(filePath);
                    i.logger.streamWriter_.close();
                    i.logger.streamWriter_ = new FileWriter(filePath, true);
                    i.logger.streamWriter_.write(i.logger.filePath_);
                    i.logger.streamWriter_.write("\n-------------------------------------\n");
                    i.logger.filePath_ = filePath;
                  }
                  
                  if (i.type == LogItemType.ERROR) {
                    // Text levels apply the item's args to its format string and flush after each
                    // line, so the file keeps up with the program.
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [ERROR] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args)));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.WARNING) {
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [WARN] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args)));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.INFO) {
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [INFO] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args)));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.EVENT) {
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [EVENT] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args)));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.STATE) {
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [STATE] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args)));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.MESSAGE_IN) {
                    // Incoming messages are marked with > and outgoing ones with <, and both are
                    // rendered through Message.toString.
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [MSG] > %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, i.message.toString()));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.MESSAGE_OUT) {
                    i.logger.streamWriter_.write(String.format("%1$s [%2$s] [MSG] < %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, i.message.toString()));
                    i.logger.streamWriter_.flush();
                  } else if (i.type == LogItemType.CLOSE) {
                    // Closing the writer before signalling lets a thread waiting on closeEvent_
                    // rely on the file being closed.
                    i.logger.streamWriter_.close();
                    i.logger.closeEvent_.signale();
                  }
                } else {
                  // Without file output each level goes to standard error with an SFX prefix;
                  // message dumps go through print so that long messages are split into pieces.
                  if (i.type == LogItemType.ERROR) {
                    System.err.printf("SFX: %1$s [%2$s] [ERROR] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args));
                  } else if (i.type == LogItemType.WARNING) {
                    System.err.printf("SFX: %1$s [%2$s] [WARN] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args));
                  } else if (i.type == LogItemType.INFO) {
                    System.err.printf("SFX: %1$s [%2$s] [INFO] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args));
                  } else if (i.type == LogItemType.EVENT) {
                    System.err.printf("SFX: %1$s [%2$s] [EVENT] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args));
                  } else if (i.type == LogItemType.STATE) {
                    System.err.printf("SFX: %1$s [%2$s] [STATE] %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, String.format(i.format, i.args));
                  } else if (i.type == LogItemType.MESSAGE_IN) {
                    print(String.format("SFX: %1$s [%2$s] [MSG] > %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, i.message.toString()));
                  } else if (i.type == LogItemType.MESSAGE_OUT) {
                    print(String.format("SFX: %1$s [%2$s] [MSG] < %3$s\n", Common.dateTimeToString(i.timestamp), i.threadId, i.message.toString()));
                  } else if (i.type == LogItemType.CLOSE) {
                    // Signalled here too, so a thread waiting on closeEvent_ is released in both
                    // modes.
                    i.logger.closeEvent_.signale();
                  }
                }
              }
            } catch (Exception e) {
              // a failing log item is skipped
            }
          }
        }
      } catch (Exception e) {
        // the log thread ends silently
      }
    }
  };

  /**
   * Set by start and cleared by stop; a second start then throws, and a second stop does nothing.
   */
  private boolean started_ = false;

  /**
   * Sets up file output if enabled and creates an empty queue, which drops anything queued
   * earlier. It then starts the worker in the given thread group at one below normal priority.
   */
  public void start(String logDirectory, final ThreadGroup connectionThreadGroup ) throws Exception {

    if (started_) {
      throw new Exception("Log service is already started");
    }
    
    if (LOG_TO_FILE) {
      logDirectoryTemplate_ = logDirectory.replace("\\", File.separator).replace("/", File.separator);
      logDirectoryPath_ = logDirectoryTemplate_.replace("%ts", Common.dateTimeToDirName(new Date(System.currentTimeMillis())));
  
      LOG_TO_FILE = createLogsDirectory();
    }

    logItemList_ = new ArrayList<LogItem>();

    // A worker left from an earlier run is interrupted, so it does not stay alongside the new one.
    if (thread_ != null) {
      thread_.interrupt();
    }

    thread_ = new Thread(connectionThreadGroup, logServiceT);
    thread_.setName("Log Service Thread");
    thread_.setPriority(Thread.NORM_PRIORITY - 1);
    thread_.start();

    started_ = true;
  }
  
  /**
   * Queues a STOP item and signals event_; the worker writes the items queued ahead of it and then
   * returns. Does nothing if not started.
   */
  public void stop() {
    if (started_) {
      started_ = false;
      LogItem li = new LogItem();
      li.type = LogItemType.STOP;
      synchronized (mutex_) {
        logItemList_.add(li);
        event_.signal();
      }
      
    }
  }
  
  /**
   * Blocks until the worker thread ends and retries after any interrupt; start must have set
   * thread_ first.
   */
  public void join() {
    for (;;) {
      try {
        thread_.join();
        break;
      } catch (InterruptedException ignored) {
  
      }
    }
  }
}
