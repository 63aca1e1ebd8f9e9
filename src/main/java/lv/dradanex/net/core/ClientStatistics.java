package lv.dradanex.net.core;

/**
 * Статистика сессии.
 */
public class ClientStatistics {
    /**
     * Объем выходных данных в байтах ожидающих посылки (байт).
     */
    public int sendDataSize;

    /**
     * Объем входных данных принятых соединением (байт).
     */
    public int receiveDataSize;

    /**
     * Количество переподключений.
     */
    public int reconnectCount;
}
