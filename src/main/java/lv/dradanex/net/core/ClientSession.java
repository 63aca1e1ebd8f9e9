package lv.dradanex.net.core;

/**
 * Базовая сессия.
 */
public class ClientSession implements ClientListener {
    /**
     * Соединение установлено.
     * {@link ClientListener}
     *
     * @param sender	Сессия клиента.
     */
    @Override
    public void onConnect(Client sender) {
    }

    /**
     * Не удалось установить соединение.
     * {@link ClientListener}
     *
     * @param sender	Сессия клиента.
     * @param reason	Причина.
     */
    @Override
    public void onConnectError(Client sender, Reason reason) {
    }

    /**
     * Произошёл разрыв соединения.
     * {@link ClientListener}
     *
     * @param sender	Сессия клиента.
     * @param reason	Причина.
     */
    @Override
    public void onDisconnect(Client sender, Reason reason) {
    }

    /**
     * Сообщение получено.
     * {@link ClientListener}
     *
     * @param sender	Сессия клиента.
     * @param message	Сообщение.
     */
    @Override
    public void onReceive(Client sender, Message message) {
    }

    /**
     * Сообщение отправлено.
     * {@link ClientListener}
     *
     * @param sender	 Сессия клиента.
     * @param size	     Размер.
     */
    @Override
    public void onSend(Client sender, int size) {
    }
}
