package quamelio.terminal.notifications.toast.toastbar;

public interface HideListener {
    /**
     * Hide-type codes. CANCEL_NO (0) is the "not hiding" state that ToastContainer.isEmpty checks.
     */
    static final int CANCEL_NO = 0;
    static final int CANCEL_TIME = 1;
    static final int CANCEL_TOUCH = 2;
    static final int CANCEL_METHOD = 3;

    void endHide(int hide_type);

    void startHide(int hide_type);

    void timer(int hide_type);
}
