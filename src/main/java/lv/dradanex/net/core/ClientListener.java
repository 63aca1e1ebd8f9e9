package lv.dradanex.net.core;

/**
 * Интерфейс для обработки событий клиента.
 */
public interface ClientListener {
    /**
     * Соединение установлено.
     *
     * @param sender	Клиент.
     */
    void onConnect(Client sender);

    /**
     * Не удалось установить соединение.
     *
     * @param sender	Клиент.
     * @param reason	Причина.
     */
    void onConnectError(Client sender, Reason reason);

    /**
     * Произошёл разрыв соединения.
     *
     * @param sender	Клиент.
     * @param reason	Причина.
     */
    void onDisconnect(Client sender, Reason reason);

    /**
     * Сообщение получено.
     *
     * @param sender	Клиент.
     * @param message	Сообщение.
     */
    void onReceive(Client sender, Message message);

    /**
     * Сообщение отправлено.
     *
     * @param sender	 Клиент.
     * @param size       Размер.
     */
    void onSend(Client sender, int size);
}
