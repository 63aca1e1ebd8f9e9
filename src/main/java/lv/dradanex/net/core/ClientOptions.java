package lv.dradanex.net.core;

import java.io.InputStream;

import javax.net.ssl.X509TrustManager;

/**
 * Опции клиента.
 */
public class ClientOptions {
    /**
     * Группа потоков.
     */
    public ThreadGroup connectionThreadGroup;

    /**
     * Порт сервера, к которому необходимо подключиться.
     */
    public int connectPort;

    /**
     * Тип соединения.
     */
    public ConnectionType connectionType;

    /**
     * Имя сертификата центра сертификации, выдавшего сертификат безопасности сервера (в формате "C=*,S=*,L=*,O=*,OU=DemoCA,CN=*").
     * Применяется при установке защищённого соединения.
     */
    public String serverCertificateName;

    /**
     * Yправляет открытым ключом, возможность предоставления доверительной ассоциации сертификата.
     */
    public X509TrustManager trustManager;

    /**
     * Байты, составляющие хранилище ключей.
     */
    public InputStream keyStore;

    /**
     * Максимальное число попыток подключения.
     *
     * 0 - Число попыток не ограничено.
     */
    public int connectMaxCount;

    /**
     * Максимальное число попыток переподключения.
     */
    public int reconnectMaxCount;

    /**
     * Интервал между попытками подключения в мс.
     */
    public int connectInterval;

    /**
     * Интервал между попытками переподключения в мс.
     */
    public int reconnectInterval;

    /**
     * Интервал посылки heartbeat сообщений в мc.
     */
    public int heartbeatInterval;

    /**
     * Размер очереди посылаемых данных.
     */
    public int sendBufferSize;

    /**
     * Тип оптимизации передаваемых данных.
     */
    public OptimizationType optimizationType;

    /**
     * Опции журналирования.
     */
    public ClientLogOptions log;

    /**
     * Конструктор.
     *
     * @param connectPort Порт сервера, к которому необходимо подключиться.
     */
    public ClientOptions(int connectPort)
    {
        this.connectPort = connectPort;
        connectionType = ConnectionType.SOCKET;
        // These three stay null unless set; on reconnect they are read only for a connection type
        // other than SOCKET or SECURE_SOCKET.
        serverCertificateName = null;
        trustManager = null;
        keyStore = null;
        // Two connect attempts by default; 0 would mean no limit.
        connectMaxCount = 2;
        reconnectMaxCount = 2;
        // With 1000 ms the connect thread pauses in 10 steps of 100 ms, checking for a stop after
        // each.
        connectInterval = 1000;
        reconnectInterval = 1000;
        // The connect thread sets the receive timeout to ten heartbeat intervals, so this default
        // gives 10000 ms.
        heartbeatInterval = 1000;
        // 1 MiB, which is 1048576 bytes.
        sendBufferSize = 1 * 1024 * 1024;
        optimizationType = OptimizationType.LATENCY;
        log = new ClientLogOptions("Logs");
    }
}
