package lv.dradanex.net.core;

/**
 * Auto-reset event: a successful wait clears the signal, and notify wakes a single waiter.
 */
class AutoEvent {
    private boolean signaled_ = false;

    /**
     * Взвести сигнал.
     */
    public void signal() {
        synchronized (this) {
            signaled_ = true;
            notify();
        }
    }

    /**
     * Ожидание события.
     *
     * @param timeout    Время ожидания в мс.
     * @return true, если сигнал получен.
     * @throws InterruptedException Возникает, если ожидание потока было прервано.
     */
    public boolean wait(int timeout) throws InterruptedException {
        synchronized (this) {
            long starttime = System.currentTimeMillis();

            while (!signaled_) {
                // A timeout of -1 waits without limit. Any other value returns false once that
                // many ms have passed since entry.
                if (timeout == -1)
                    wait();
                else {
                    long remaining = (long) timeout - (System.currentTimeMillis() - starttime);

                    if (remaining <= 0)
                        return false;

                    wait(remaining);
                }
            }

            signaled_ = false;

            return true;
        }
    }
}
