/*
 * Runnable base that carries one optional argument for its run method.
 */
package lv.dradanex.net.core;

public abstract class RunnableArg implements Runnable {
  Object mArg;

  public RunnableArg() {
  }

  @SuppressWarnings("SameParameterValue")
  public RunnableArg(Object arg) {
    setArg(arg);
  }

  public Object getArg() {
    return mArg;
  }

  public void setArg(Object arg) {
    mArg = arg;
  }

  /**
   * A null argument counts as absent, so setArg(null) and never setting one look the same.
   */
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public boolean hasArg() {
    return mArg != null;
  }
}
