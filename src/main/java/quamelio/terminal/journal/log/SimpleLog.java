/*
 * Implements each of the six logging methods with an empty body, so every message passed to this
 * class is dropped.
 */
package quamelio.terminal.journal.log;

public class SimpleLog implements ISimpleLog {
    static final int logLevel = 3;

    @Override
    public void logi(String msg) {}

    @Override
    public void logd(String msg) {}

    @Override
    public void loge(String msg) {}

    @Override
    public void logv(String msg) {}

    @Override
    public void logw(String msg) {}

    @Override
    public void log(String msg) {}
}
