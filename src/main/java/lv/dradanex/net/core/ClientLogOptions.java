package lv.dradanex.net.core;

/**
 * Опции журналирования.
 */
public class ClientLogOptions {
    /**
     * Директория на диске, в которой создаются файлы трассировки.
     */
    public String directory;

    /**
     * Включить логирование уровня событий.
     */
    public boolean events;

    /**
     * Включить логирование уровня состояний.
     */
    public boolean states;

    /**
     * Включить логировании уровня сообщений.
     */
    public boolean messages;

    /**
     * Конструктор.
     *
     * @param directory Директория на диске, в которой создаются файлы трассировки.
     */
    public ClientLogOptions(String directory)
    {
        this.directory = directory;

        // All three levels start off, so a caller must enable each one it wants; only the
        // directory is taken from the argument.
        events = false;
        states = false;
        messages = false;
    }
}
