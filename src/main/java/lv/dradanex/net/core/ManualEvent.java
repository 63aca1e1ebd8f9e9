/*
 * Flag event that stays signaled until clear is called: signale wakes every waiter, and wait
 * returns true once the flag is set, or false when the timeout in milliseconds runs out, with -1
 * meaning no limit.
 */
package lv.dradanex.net.core;

class ManualEvent {
  private boolean signaled_;

  public ManualEvent() {
    signaled_ = false;
  }

  public void signale() {
    synchronized (this) {
      signaled_ = true;

      super.notifyAll();
    }
  }

  public void clear() {
    synchronized (this) {
      signaled_ = false;
    }
  }

  @SuppressWarnings("UnusedReturnValue")
  public boolean wait(int millis) throws InterruptedException {
    synchronized (this) {
      long startTime = System.currentTimeMillis();
      // Loops to absorb wakeups without a signal: with millis 100 and an early wakeup after 30 ms,
      // it waits the remaining 70.
      while (!signaled_) {
        if (millis != -1) {
          long remaining = (long) millis - (System.currentTimeMillis() - startTime);
          if (remaining <= 0)
            return false;
          super.wait(remaining);
        } else {
          super.wait();
        }
      }
      return true;
    }
  }
}
