/*
 * Declares six logging methods that each take a single message string.
 */
package quamelio.terminal.journal.log;

public interface ISimpleLog {
    void logi(String msg);
    void logd(String msg);
    void loge(String msg);
    void logv(String msg);
    void logw(String msg);
    void log(String msg);
}
