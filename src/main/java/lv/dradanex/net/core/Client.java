package lv.dradanex.net.core;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.UUID;

/**
 * Клиентская сессия. <br><br>
 * Каждой клиентской сессии соответствует конкретный протокол и набор обработчиков. <br>
 * Параметры сессии задаются объектом {@link ClientOptions}. <br>
 * Работа сессии происходит в четырех потоках: <br>
 * {@link Client#receiveThread_} <br>
 * {@link Client#sendThread_} <br>
 * {@link Client#connectThread_} <br>
 * {@link Client#disconnectThread_} <br>
 * Потоки запускаются и завершаются в нужное время методами {@link #connect(String)}, {@link #disconnect(Reason)}. <br>
 * Для ожидания завершения всех потоков сессии используется метод {@link #join()}.
 */
public class Client {

    /**
     * The transitions in this class are: connect moves INACTIVE to CONNECTING, a ConnectMessage
     * moves INITIALIZING to ACTIVE, disconnect moves ACTIVE to FINALIZING, and errors, timeouts
     * and server disconnects move a session to DISCONNECTING.
     */
    enum State {
        /**
         * <b><i>Неактивное состояние сессии.</i></b>
         */
        INACTIVE,

        /**
         * <b><i>Производится соединение с сервером.</i></b>
         */
        CONNECTING,

        /**
         * <b><i>Производится запрос инициализации сессии.</i></b>
         */
        INITIALIZING,

        /**
         * <b><i>Сессия активна.</i></b>
         */
        ACTIVE,

        /**
         * <b><i>Производится запрос завершения сессии.</i></b>
         */
        FINALIZING,

        /**
         * <b><i>Производится разрыв соединения с сервером.</i></b>
         */
        DISCONNECTING,
    }

    /**
     * Поток соединения. <br>
     * {@link ClientThreadConnect#run()}
     */
    Thread connectThread_;

    /**
     * Поток отправки сообщений. <br>
     * {@link ClientThreadSend#run()}
     */
    Thread sendThread_;

    /**
     * Поток получения сообщений. <br>
     * {@link ClientThreadReceive#run()}
     */
    Thread receiveThread_;

    /**
     * Поток разрыва соединения. <br>
     * {@link ClientThreadDisconnect#run}
     */
    Thread disconnectThread_;

    /**
     * 64 * 1024 * 1024 = 67,108,864 bytes, the largest message sendMessageInternal accepts.
     */
    final int MaxMessageSize = 64 * 1024 * 1024;

    /**
     * Интерфейс соединения. <br>
     */
    Connection connection_;

    /**
     * Версия протокола. Используется при кодировании {@link MessageData} <br>
     * {@link MessageData#setProtocolMajorVersion(int)} <br>
     * {@link MessageData#setProtocolMinorVersion(int)} <br>
     */
    private int protocolMajorVersion_;
    private int protocolMinorVersion_;

    /**
     * Версия ядра. Используется для проверки совместимости протоколов
     */
    int coreVersion_;

    /**
     * Объект синхронизации потоков сессии.
     */
    final Object stateMutex_;

    /**
     * A single event slot. The handlers fill it under stateMutex_ and dispatchEvent consumes it. A
     * new event written before the previous one is dispatched replaces it.
     */
    class Event {
        EventType type_;
        ReasonCode reason_;
        String string_;
        Message message_;
    }

    enum EventType {
        NULL,
        CONNECT,
        CONNECT_ERROR,
        COMMUNICATION_ERROR,
        DISCONNECT,
        MESSAGE
    }

    /**
     * join() waits on inactiveEvent_. sendDataEvent_ is signalled after every enqueue.
     */
    final ManualEvent inactiveEvent_;
    final AutoEvent sendDataEvent_;
    Event event_;

    /**
     * Имя сессии. <br>
     * Используется в {@link #logService_} при отправке сообщений протоколирования. <br>
     * <b>Name</b>
     */
    String name_;

    /**
     * Протокол. <br>
     * <b>Protocol</b>
     */
    Protocol protocol_;

    /**
     * Параметры сессии. <br>
     * <b>Options</b>
     */
    ClientOptions options_;

    /**
     * Сессионный идентификатор. <br>
     * Генерируется при создании сессии. <br>
     * Используется в {@link #logService_} при отправке сообщений протоколирования. <br>
     * <b>SessionGuid</b>
     */
    UUID sessionGuid_;

    /**
     * Служба протоколирования.
     */
    LogService logService_;
    Log log_;

    /**
     * Параметры протоколирования <br>
     * <b>LogEvents</b><br>
     * <b>LogStates</b></br>
     * <b>LogMessages</b><br>
     */
    boolean logEvents_;
    boolean logStates_;
    boolean logMessages_;

    /**
     * Verbose receive logging (byte counts and buffer states), used together with logMessages_.
     * The receive thread clears it each time it starts.
     */
    volatile boolean developLog;

    /**
     * Интерфейс для передачи событий. <br>
     * <b>Listener</b>
     */
    ClientListener listener_;

    /**
     * Объект, ассоциированный с сессией. <br>
     * <b>Data</b>
     */
    Object data_;

    /**
     * Ring buffer of outgoing bytes, sized by options.sendBufferSize.
     */
    byte[] sendData_;

    /**
     * Bytes queued between sendDataBegin_ and sendDataEnd_.
     */
    int sendDataSize_;
    int sendDataBegin_;
    int sendDataEnd_;

    ClientStatistics statistics_;

    /**
     * Состояние сессии. <br>
     * Определяет по какому сценарию производится обработка данных. <br>
     * <b>State</b>
     */
    volatile State state_;

    /**
     * Текст сообщения используемый при разрыве связи. <br>
     * Устанавливается в методе {@link #disconnect(Reason)} <br>
     * <ul>
     * <li>Каждая сессия закрывается при помощи {@link #disconnect(Reason)}, который устанавливает причину закрытия в {@link #disconnectText_}.
     * <li>Если соединение разорвано по обоюдному согласию клиента и сервера, то в {@link ClientListener#onDisconnect} в качестве <code>Reason</code> приходит значение {@link #disconnectText_},
     * равное значению, переданному методу {@link #disconnect(Reason)}.
     * <li>В противном случае (ошибка соединения или получено неожиданное сообщение) в <code>Reason</code> приходит одно из стандартных значений {@link Reason}.
     * </ul>
     */
    String disconnectText_;

    /**
     * Признак автоматического переподключения.
     */
    volatile boolean reconnect_;

    /**
     * Аттрибуты связаные с сессией.
     */
    String connectAddress_;
    int receiveTimeout_;

    /**
     * Время последней сетевой активности. <br>
     * Используется для отправки сообщений {@link HeartbeatMessage} при отсутствии исходящих данных
     * и для проверки таймаута получения сообщений.
     */
    volatile long lastNetworkActivity;

    /**
     * Версия ядра сервера.
     */
    int serverCoreVersion_;

    /**
     * Версия протокола сервера.
     */
    int serverProtocolMajorVersion_;
    int serverProtocolMinorVersion_;

    /**
     * Идентификатор сессии сервера.
     */
    UUID serverSessionUUID_;

    /**
     * Интервал отправки heartbeat, полученный от сервера.
     */
    int serverHeartbeatInterval_;

    //
    // Constructors
    //

    /**
     * Конструктор
     *
     * @throws Exception в случае некорректных параметров представленных атрибутами.
     */
    public Client(String name, Protocol protocol, ClientOptions options) throws Exception {

        stateMutex_ = new Object();
        inactiveEvent_ = new ManualEvent();
        sendDataEvent_ = new AutoEvent();
        event_ = new Event();

        name_ = name;
        protocol_ = protocol;
        options_ = options;
        sessionGuid_ = UUID.randomUUID();

        logService_ = new LogService();
        log_ = new Log(logService_);

        logEvents_ = options.log.events;
        logStates_ = options.log.states;
        logMessages_ = options.log.messages;

        // The log directory is the configured directory plus the session name, joined with a
        // backslash. The file name inside it is the session GUID.
        logService_.start(options_.log.directory + "\\" + name_, options.connectionThreadGroup);

        // The inner handler closes the log once it has been opened. The outer handler stops the
        // log service on any failure, so a constructor that throws leaves no logging threads
        // running.
        try {

            // Открытие протокола
            log_.open(String.format("%1$s.log", sessionGuid_));

            try {

                log_.logInfo("Client %1$s %2$s.%3$s", protocol_.name, protocol_.majorVersion, protocol_.minorVersion);
                log_.logInfo("ConnectPort : %1$s", options_.connectPort);
                log_.logInfo("ConnectionType : %1$s", options_.connectionType);
                log_.logInfo("ServerCertificateName : %1$s", options_.serverCertificateName);
                log_.logInfo("ConnectMaxCount : %1$s", options_.connectMaxCount);
                log_.logInfo("ReconnectMaxCount : %1$s", options_.reconnectMaxCount);
                log_.logInfo("ConnectInterval : %1$s", options_.connectInterval);
                log_.logInfo("ReconnectInterval : %1$s", options_.reconnectInterval);
                log_.logInfo("HeartbeatInterval : %1$s", options_.heartbeatInterval);
                log_.logInfo("SendBufferSize : %1$s", options_.sendBufferSize);
                log_.logInfo("OptimizationType : %1$s", options_.optimizationType);
                log_.logInfo("Log.Directory : %1$s", options_.log.directory);
                log_.logInfo("Log.Events : %1$s", options_.log.events);
                log_.logInfo("Log.States : %1$s", options_.log.states);
                log_.logInfo("Log.Messages : %1$s", options_.log.messages);

                // Интерфейс обработки событий
                listener_ = null;

                // Объект с данными, связанный с сессией
                data_ = null;

                // Буфер - очередь сообщений в исходящей очереди
                sendData_ = new byte[options.sendBufferSize];

                // Событие
                event_.type_ = EventType.NULL;

                // Статистика
                statistics_ = new ClientStatistics();
                statistics_.reconnectCount = 0;
                statistics_.sendDataSize = 0;
                statistics_.receiveDataSize = 0;

                // Состояние сессии
                state_ = State.INACTIVE;

                // Протоколирование состояния
                if (logStates_)
                    log_.logState("%1$s", state_);

            }
            catch (Exception exc) {
                log_.close();
                log_.join();
                throw exc;
            }

        }
        catch (Exception exc) {
            logService_.stop();
            logService_.join();
            throw exc;
        }

    }

    //
    // Состояние сессии
    //

    /**
     * Получение состояния сессии.
     *
     * @return Состояние сессии.
     */
    State getState() {
        synchronized (stateMutex_) {
            return state_;
        }
    }

    /**
     * Освобождение ресурсов сессии.
     */
    public void dispose() {
        // The order matters: threads are stopped and joined first, then the log, then the log
        // service. The log therefore stays open while session threads may still write to it.
        disconnect(Reason.clientDispose("Client disconnect"));
        join();

        // Закрытие протокола
        log_.close();
        log_.join();

        logService_.stop();
        logService_.join();
    }

    /**
     * Имя сессии. Используется для протоколирования.
     *
     * @return Имя сессии
     */
    public String getName() {
        return name_;
    }

    /**
     * Идентификатор сессии. Используется для протоколирования.
     *
     * @return Идентификатор сессии.
     */
    public UUID getGuid() {
        return sessionGuid_;
    }

    //
    // Listener
    //

    /**
     * Обработчик событий.
     *
     * @return Обработчик событий.
     */
    public ClientListener getListener() {
        synchronized (stateMutex_) {
            return listener_;
        }
    }

    /**
     * Изменение обработчика событий. Может быть установлен только в неактивном состоянии.
     *
     * @param listener Новый обработчик событий.
     * @throws Exception если сессия не в неактивном состоянии.
     */
    public void setListener(ClientListener listener) throws Exception {
        // The listener can only be replaced while INACTIVE, so no dispatch is running with the old
        // one.
        synchronized (stateMutex_) {

            // Проверка состояния
            if (state_ != State.INACTIVE)
                throw new Exception(String.format("Session is not disconnected : %1$s(%2$s)", name_, sessionGuid_));

            // Установка объекта
            listener_ = listener;
        }
    }

    //
    // Data
    //

    /**
     * Объект с данными, связанный с сессией.
     *
     * @return Объект с данными, связанный с сессией.
     */
    public Object getData() {
        synchronized (stateMutex_) {
            return data_;
        }
    }

    /**
     * Устанавливает объект с данными, связанный с сессией.
     *
     * @param data Новый объект с данными, связанный с сессией.
     */
    public void setData(Object data) {
        synchronized (stateMutex_) {

            data_ = data;

        }
    }

    //
    // Reconnect
    //

    /**
     * Автоматический переход в состояние соединения при разрыве.
     * При установке в положение <code>true</code> сессия
     * будет автоматически переходить в состояние соединения при разрыве вместо завершения работы.
     *
     * @return Автоматический переход в состояние соединения при разрыве.
     */
    public boolean getReconnect() {
        synchronized (stateMutex_) {
            return reconnect_;
        }
    }

    /**
     * Устанавливает автоматический переход в состояние соединения при разрыве.
     *
     * @param value Новое значение автоматического переход в состояние соединения при разрыве.
     */
    public void setReconnect(boolean value) {
        synchronized (stateMutex_) {

            // Устанавливаем параметр
            reconnect_ = value;
        }
    }

    //
    // Параметры протоколирования
    //

    /**
     * Параметр, определяющий следует ли выводить события сессии в протокол.
     *
     * @return Параметр, определяющий следует ли выводить события сессии в протокол.
     */
    public boolean getLogEvents() {
        synchronized (stateMutex_) {
            return logEvents_;
        }
    }

    /**
     * Параметр, определяющий следует ли выводить события сессии в протокол.
     *
     * @param value Новое значение параметра, определяющящего следует ли выводить события сессии в протокол.
     */
    public void setLogEvents(boolean value) {
        synchronized (stateMutex_) {

            // Устанавливаем значение
            logEvents_ = value;
            // Also written back into options_, the object given to the constructor.
            options_.log.events = logEvents_;
            
        }
    }

    /**
     * Параметр, определяющий следует ли выводить состояние сессии в протокол.
     *
     * @return Параметр, состояние сессии в протокол..
     */
    public boolean getLogStates() {
        synchronized (stateMutex_) {
            return logStates_;
        }
    }

    /**
     * Параметр, определяющий следует ли выводить состояние сессии в протокол.
     *
     * @param value Новое значение параметра, определяющящего следует ли выводить состояние сессии в протокол.
     */
    public void setLogStates(boolean value) {
        synchronized (stateMutex_) {

            // Устанавливаем значение
            logStates_ = value;
            options_.log.states = logStates_;

        }
    }

    /**
     * Параметр, определяющий следует ли выводить сообщения сессии в протокол.
     *
     * @return Параметр, определяющий следует ли выводить сообщения сессии в протокол.
     */
    public boolean getLogMessages() {
        synchronized (stateMutex_) {
            return logMessages_;
        }
    }

    /**
     * Параметр, определяющий следует ли выводить сообщения сессии в протокол.
     *
     * @param value Новое значение параметра, определяющящего следует ли выводить пакеты сессии в протокол.
     */
    public void setLogMessages(boolean value) {
        synchronized (stateMutex_) {

            // Устанавливаем значение
            logMessages_ = value;
            options_.log.messages = logMessages_;

        }
    }

    //
    // Информация о версии сервера и порте.
    //

    /**
     * Версия протокола сервера. Доступна только в активном состоянии сессии.
     *
     * @throws Exception В неактивном состоянии сессии.
     */
    public int getServerMajorVersion() throws Exception {
        synchronized (stateMutex_) {

            // Проверяем состояние
            if (state_ != State.ACTIVE)
                throw new DisconnectedException(String.format("Session is not connected : %1$s(%2$s)", name_, sessionGuid_));

            return serverProtocolMajorVersion_;
        }
    }

    /**
     * Версия протокола сервера. Доступна только в активном состоянии сессии.
     *
     * @throws Exception В неактивном состоянии сессии.
     */
    public int getServerMinorVersion() throws Exception {
        synchronized (stateMutex_) {

            // Проверяем состояние
            if (state_ != State.ACTIVE)
                throw new DisconnectedException(String.format("Session is not connected : %1$s(%2$s)", name_, sessionGuid_));

            return serverProtocolMinorVersion_;
        }
    }

    /**
     * Идентификатор сессии сервера. Доступна только в активном состоянии сессии.
     *
     * @throws Exception В неактивном состоянии сессии.
     */
    public UUID getServerGuid() throws Exception {
        synchronized (stateMutex_) {

            // Проверяем состояние
            if (state_ != State.ACTIVE)
                throw new DisconnectedException(String.format("Session is not connected : %1$s(%2$s)", name_, sessionGuid_));

            return serverSessionUUID_;
        }
    }

    /**
     * Адрес сервера. Доступен только в активном состоянии сессии.
     *
     * @throws Exception В неактивном состоянии сессии.
     */
    public InetSocketAddress getServerEndPoint() throws Exception {
        synchronized (stateMutex_) {

            // Проверяем состояние
            if (state_ != State.ACTIVE)
                throw new DisconnectedException(String.format("Session is not connected : %1$s(%2$s)", name_, sessionGuid_));

            return connection_.getRemoteEndPoint();
        }
    }

    //
    // Уровень исходящей очереди
    //

    public int getSendDataLevel(){
        synchronized (stateMutex_) {
            // Fill level as a whole percentage, truncated. Example: 300 of 1,000 bytes gives 30.
            return sendDataSize_ * 100 / sendData_.length;
        }
    }

    //
    // Статистика
    //

    /**
     * Object containing some session statistics.
     * @return Statistical information.
     */
    public ClientStatistics getStatistics(){
        synchronized (stateMutex_) {
            // Returns the live statistics object, not a copy.
            return statistics_;
        }
    }
    //
    // Connection
    //

    InetSocketAddress socketAddress;
    InetAddress getIPv4Address() throws UnknownHostException {
        return Inet4Address.getByName(connectAddress_);
    }

    //
    // Connect
    //

    /**
     * Метод перехода в активное (присоединенное) состояние соединения.
     * Применяются параметры соединения, заданные при создании объекта. Обращение к методу производится только
     * из неактивной (отсоединенной)сессии.
     *
     * @param address Адрес сервера.
     * @throws Exception если сессия не в неактивном состоянии.
     */
    public void connect(String address) throws Exception {

        // Протоколирование события
        if (logEvents_)
            log_.logEvent("Connect(%1$s)", address);

        synchronized (stateMutex_) {

            // Проверка состояния
            if (state_ != State.INACTIVE)
                throw new Exception(String.format("Session is not disconnected : %1$s(%2$s)", name_, sessionGuid_));

            // Сохранение параметров соединения
            connectAddress_ = address;

            // The address is resolved under the lock before the state changes. An unknown host
            // throws here and leaves the session INACTIVE.
            socketAddress = new InetSocketAddress(getIPv4Address(), options_.connectPort);

            // Создание соединения
            if (options_.connectionType == ConnectionType.SOCKET) {

                SocketConnectionOptions options = new SocketConnectionOptions();
                connection_ = new SocketConnection(options);

            } else if (options_.connectionType == ConnectionType.SECURE_SOCKET) {

                SecureSocketConnectionOptions options = new SecureSocketConnectionOptions();
                connection_ = new SecureSocketConnection(options);

            } else if (options_.connectionType == ConnectionType.SECURE) {

                SecureConnection.SecureConnectionOptions options = new SecureConnection.SecureConnectionOptions(this, 0);
                options.serverCertificateName = options_.serverCertificateName;

                options.trustManager = options_.trustManager;
                options.keyStore = options_.keyStore;

                connection_ = new SecureConnection(options);

            } else if (options_.connectionType == ConnectionType.SECURE_V2) {

                SecureConnection_v2.SecureConnectionOptions options = new SecureConnection_v2.SecureConnectionOptions(this, 0);
                options.serverCertificateName = options_.serverCertificateName;

                options.trustManager = options_.trustManager;
                options.keyStore = options_.keyStore;

                connection_ = new SecureConnection_v2(options);

            } else {

                SecureConnection.SecureConnectionOptions options = new SecureConnection.SecureConnectionOptions(this, 0);
                options.serverCertificateName = options_.serverCertificateName;

                options.trustManager = options_.trustManager;
                options.keyStore = options_.keyStore;

                connection_ = new SecureConnection(options);

            }

            // Параметры сессии
            sendDataSize_ = 0;
            sendDataBegin_ = 0;
            sendDataEnd_ = 0;
            disconnectText_ = null;

            // Automatic reconnect is on exactly when reconnectMaxCount is non-zero. Any disconnect
            // call turns it off.
            reconnect_ = options_.reconnectMaxCount != 0;
            statistics_.reconnectCount = 0;
            statistics_.sendDataSize = 0;
            statistics_.receiveDataSize = 0;

            // Изменение состояния
            state_ = State.CONNECTING;

            // Протоколирование состояния
            if (logStates_)
                log_.logState("%1$s", state_);

        }

        // Запуск потока установки соединения
        connectThread_ = new Thread(Thread.currentThread().getThreadGroup(), new ClientThreadConnect(this));
        connectThread_.setName(String.format("%1$s Connect Thread", name_));
        connectThread_.start();
    }

    //
    // Disconnect
    //

    /**
     * Переход в отсоединенное состояние. В случае если сессия находилась в состоянии соединения произойдет
     * переход в состояние отключения, в случае активного состояния - переход в состояние отключения в два шага.
     *
     * @param reason причина отсоединения сессии.
     */
    public boolean disconnect(Reason reason) {
        try {

            synchronized (stateMutex_) {

                // getState() takes stateMutex_ again. Java monitors are reentrant, so this does
                // not block inside the synchronized block.
                switch (getState()) {

                    case INACTIVE:
                        // Do nothing
                        break;

                    // In CONNECTING only the text, the flag and the state change. No disconnect
                    // thread is started from this branch.
                    case CONNECTING:
                        // Протоколирование события
                        if (logEvents_)
                            log_.logEvent("Disconnect(%1$s)", reason.toString());

                        // Сохранение текста сообщения
                        disconnectText_ = reason.getText();

                        // Устанавливаем признак для перцонекта
                        reconnect_ = false;

                        // Изменение состояния
                        state_ = State.DISCONNECTING;

                        // Протоколирование состояния
                        if (logStates_)
                            log_.logState("%1$s", state_);
                        break;

                    // During initialization no DisconnectMessage is sent. The state goes straight
                    // to DISCONNECTING and the disconnect thread is told the session came from
                    // FINALIZING.
                    case INITIALIZING:
                        // Протоколирование события
                        if (logEvents_)
                            log_.logEvent("Disconnect(%1$s)", reason.toString());

                        // Сохранение текста сообщения
                        disconnectText_ = reason.getText();

                        // Устанавливаем признак для перцонекта
                        reconnect_ = false;

                        // Изменение состояния
                        state_ = State.DISCONNECTING;

                        // Протоколирование состояния
                        if (logStates_)
                            log_.logState("%1$s", state_);

                        // Пробуждение потока ожидания
                        stateMutex_.notify();

                        // Запуск потока разрыва соединения
                        startDisconnectThread(State.FINALIZING);

                        break;

                    // This is the two-step close. The state moves to FINALIZING before the
                    // DisconnectMessage is queued, and this is the only branch that returns true.
                    case ACTIVE:
                        // Протоколирование события
                        if (logEvents_)
                            log_.logEvent("Disconnect(%1$s)", reason.toString());

                        // Сохранение текста сообщения
                        disconnectText_ = reason.getText();

                        // Устанавливаем признак для перцонекта
                        reconnect_ = false;

                        // Изменение состояния
                        state_ = State.FINALIZING;

                        // Протоколирование состояния
                        if (logStates_)
                            log_.logState("%1$s", state_);

                        // Пробуждение потока ожидания
                        stateMutex_.notify();

                        // Отправка сообщения завершения сессии
                        DisconnectMessage message = createDisconnectMessage(null);
                        message.setText(reason.getText());
                        message.setReason(reason.getCode());

                        sendMessageInternal(message);
                        return true;

                    // disconnectText_ is not overwritten here, so the reason from the first
                    // disconnect call is kept.
                    case FINALIZING:
                        // Протоколирование события
                        if (logEvents_)
                            log_.logEvent("Disconnect(%1$s)", reason.toString());

                        // Устанавливаем признак для перцонекта
                        reconnect_ = false;

                        // ignore
                        break;

                    case DISCONNECTING:
                        // Протоколирование события
                        if (logEvents_)
                            log_.logEvent("Disconnect(%1$s)", reason.toString());

                        // Устанавливаем признак для перцонекта
                        reconnect_ = false;

                        // ignore
                        break;

                }
            }

            return false;

        } catch (Exception exc) {
            log_.logError("%1$s", Common.getExceptionMessage(exc));
            return false;
        }
    }

    //
    // Send
    //

    /**
     * Отправка сообщения.
     * Перед отправкой сообщения производится проверка состояния сессии и размера исходящей очереди.
     *
     * @param message Сообщение.
     * @throws Exception Сессия не в активном состоянии или переполнена исходящая очередь.
     */
    public void send(Message message) throws Exception {

        // Протоколирование события
        if (logEvents_)
            log_.logEvent("Send(%1$s)", message.toString());

        synchronized (stateMutex_) {

        // Проверка состояния сессии
        if (getState() != State.ACTIVE)
            throw new DisconnectedException(String.format("Session is not connected : %1$s(%2$s)", name_, sessionGuid_));

        // Проверяем размер буфера и, если надо, выбрасывает исключение
        int sendCount = message.getData().getSize();
        // The 64 extra bytes are kept as headroom. Example: a 1,024-byte buffer holding 900 queued
        // bytes rejects a 100-byte message, because 900 + 100 + 64 = 1,064 > 1,024, even though
        // 124 bytes are free. This check exists only here. Heartbeat and disconnect messages go
        // through sendMessageInternal without it.
        if (sendDataSize_ + sendCount + 64 > sendData_.length)
            throw new SendBufferOverflowException(String.format("Session send buffer overflow : %1$s(%2$s)", name_, sessionGuid_));

        // Отправка сообщения
        sendMessageInternal(message);

        }

    }

    //
    // Join
    //

    /**
     * Синхронизация завершения всех внутренних потоков сессий.
     * Реализуется путем ожидания завершения всех задействованных в сессии потоков
     * при переходе ее в неактивное состояние.
     */
    public void join() {

        // Ожидание завершения сессии
        while (getState() != State.INACTIVE)
            try {
                inactiveEvent_.wait(-1);
            }
            catch (Throwable exc) {
                //
            }

        // Ожидание завершения соединяющегося потока
        if (connectThread_ != null) try {
            connectThread_.join();
        }
        catch (Throwable exc) {
            //
        }

        // Ожидание завершения потока отправки
        if (sendThread_ != null) try {
            sendThread_.join();
        }
        catch (Throwable exc) {
            //
        }

        // Ожидание завершения потока приема
        if (receiveThread_ != null) try {
            receiveThread_.join();
        }
        catch (Throwable exc) {
            //
        }

        // Ожидание завершения потока разрыва соединения
        if (disconnectThread_ != null) try {
            disconnectThread_.join();
        }
        catch (Throwable exc) {
            //
        }

    }

    //
    // Протоколирование
    //

    public void logError(String fmt, Object... args) {
        log_.logError(fmt, args);
    }

    public void logWarning(String fmt, Object... args) {
        log_.logWarning(fmt, args);
    }

    public void logInfo(String fmt, Object... args) {
        log_.logInfo(fmt, args);
    }

    public void logEvent(String fmt, Object... args) {
        log_.logEvent(fmt, args);
    }

    public void logState(String fmt, Object... args) {
        log_.logState(fmt, args);
    }

    //
    // Внутренние методы
    //

    void sendMessageInternal(Message message) throws Exception {

        // Протоколирование исходящего сообщения
        if (logMessages_)
            log_.logMessageOut(message);

        // Установка версии
        message.getData().setProtocolMajorVersion(protocolMajorVersion_);
        message.getData().setProtocolMinorVersion(protocolMinorVersion_);

        // Проверка размера сообщения
        int offset = 0;
        int length = message.getData().getSize();
        // A message shorter than 8 bytes or larger than MaxMessageSize is rejected before any byte
        // is written or queued.
        if (length < 8 || length > MaxMessageSize)
            throw new Exception(String.format("Invalid message size : %1$s", length));

        // Если отправка осуществляется оптимизировано, то пытаемся сразу отправить принятые данные
        // При этом, если осталось что то послать из старого (накопленного) пакета, то не ждем - отравляем пакет в очередь.
        if (options_.optimizationType == OptimizationType.LATENCY && sendDataSize_ == 0) {
            try {
                long size = connection_.send(message.getData().getData(), offset, length);

                // A result of -1 leaves offset and length unchanged, so the whole message is
                // queued. A partial write moves offset forward and only the tail is queued.
                // Example: 1,000 bytes with 600 written leaves offset 600 and length 400.
                if (size != -1L) {

                    offset = (int) (offset + size);
                    length = (int) (length - size);

                    lastNetworkActivity = System.currentTimeMillis();

                    statistics_.sendDataSize = (int) (statistics_.sendDataSize + size);

                    // Если вдруг передан весь пакет полностью - то возврат
                    if (length == 0)
                        return;

                }

            } catch (Exception e) {
                log_.logError("%1$s", Common.getExceptionMessage(e));
            }
        }


        // Копирование оставшихся данных в кольцевой буфер отправки
        if (sendDataEnd_ + length > sendData_.length) {

            int len = sendData_.length - sendDataEnd_;
            System.arraycopy(message.getData().getData(), offset, sendData_, sendDataEnd_, len);

            System.arraycopy(message.getData().getData(), offset + len, sendData_, 0, length - len);

        } else {

            System.arraycopy(message.getData().getData(), offset, sendData_, sendDataEnd_, length);

        }

        // Обновляем информацию в буфере
        sendDataEnd_ = (sendDataEnd_ + length) % sendData_.length;
        sendDataSize_ += length;

        // Сигналим на продолжение.
        sendDataEvent_.signal();
    }

    //
    // Обработчики событий соединения и сообщений
    //

    boolean onSendIdle() throws Exception {

        switch (getState()) {

            case INACTIVE:
            case CONNECTING:
                return true;

            case INITIALIZING:
                return true;

            case ACTIVE:

                // Проверка таймаута
                if (sendDataSize_ == 0 && lastNetworkActivity + serverHeartbeatInterval_ < System.currentTimeMillis()) {
                    connection_.waitToSend(1100);
                    synchronized (stateMutex_) {
                        sendMessageInternal(new HeartbeatMessage());
                    }
                }

                return true;

            case FINALIZING:
                return true;

            case DISCONNECTING:
                return false;

            default:
                return true;
        }
    }

    /**
     * Send errors in INACTIVE, CONNECTING and DISCONNECTING leave the session unchanged. In the
     * other states the event type depends on the state being left, and that state is passed to the
     * disconnect thread.
     */
    void onSendError(String exc) {
        synchronized (stateMutex_) {

            // Задаем новое состояние
            State state = getState();
            switch (state) {

                case INACTIVE:
                    return;

                case CONNECTING:
                    return;

                case INITIALIZING:
                    // Формирование события
                    event_.type_ = EventType.CONNECT_ERROR;
                    break;

                case ACTIVE:
                    // Формирование события
                    event_.type_ = EventType.COMMUNICATION_ERROR;
                    break;

                case FINALIZING:
                    // Формирование события
                    event_.type_ = EventType.DISCONNECT;
                    break;

                case DISCONNECTING:
                    return;

            }
            event_.reason_ = ReasonCode.COMMUNICATIONERROR;
            event_.string_ = exc;

            // Изменение состояния
            state_ = State.DISCONNECTING;

            // Протоколирование состояния
            if (logStates_)
                log_.logState("%1$s", state_);

            // Пробуждение потока ожидания
            stateMutex_.notify();

            // Запуск потока разрыва соединения
            startDisconnectThread(state);
        }
    }

    /**
     * Returns false only when a ConnectMessage arrives in ACTIVE. Every other state, including a
     * version mismatch, returns true.
     */
    boolean onReceiveConnectMessage(ConnectMessage message, MessageData data) throws Exception {

        // Устанавливаем актуальное время получения сообщения
        lastNetworkActivity = System.currentTimeMillis();

        synchronized (stateMutex_) {

            switch (getState()) {

                case INACTIVE:
                    break;

                case CONNECTING:
                    // ignore
                    break;

                case INITIALIZING:

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // Получаем данные сервера.
                    serverProtocolMajorVersion_ = message.getProtocolMajorVer();
                    serverProtocolMinorVersion_ = message.getProtocolMinorVer();
                    serverHeartbeatInterval_ = message.getHeartbeatInterval();
                    try {
                        // A session id that does not parse as a UUID is replaced by a random one,
                        // so the connect still completes.
                        serverSessionUUID_ = UUID.fromString(message.getSessionUUID());
                    } catch (IllegalArgumentException ex) {
                        serverSessionUUID_ = UUID.randomUUID();
                    }
                    serverCoreVersion_ = message.getCoreVer();

                    // On a major version mismatch a DisconnectMessage with VERSIONMISMATCH is
                    // queued. The state stays INITIALIZING, no CONNECT event is formed, and true
                    // is still returned.
                    if (serverProtocolMajorVersion_ != protocol_.majorVersion){
                        log_.logError("Invalid server protocol major version : %1$s vs %2$s", serverProtocolMajorVersion_, protocol_.majorVersion);

                        // Отправка сообщения завершения сессии
                        DisconnectMessage disconnectMessage = createDisconnectMessage(null);
                        disconnectMessage.setText(String.format("Invalid server protocol major version : %1$s vs %2$s", serverProtocolMajorVersion_, protocol_.majorVersion));
                        disconnectMessage.setReason(ReasonCode.VERSIONMISMATCH);

                        sendMessageInternal(disconnectMessage);
                    } else {

                        // Устанавливаем локальные настройки для версий.
                        // Выбор меньшей из дополнительных версий клиента и сервера
                        protocolMajorVersion_ = serverProtocolMajorVersion_;
                        // The major versions must match exactly; the minor version is the lower of
                        // the two sides. Example: client minor 5 and server minor 3 give 3.
                        if (serverProtocolMinorVersion_ < protocol_.minorVersion)
                            protocolMinorVersion_ = serverProtocolMinorVersion_;
                        else
                            protocolMinorVersion_ = protocol_.minorVersion;

                        // Версия ядра
                        coreVersion_ = Common.resolveCoreVersion(serverCoreVersion_);

                        // Направляем версию обратно, что-бы читали правильно.
                        data.setProtocolMajorVersion(protocolMajorVersion_);
                        data.setProtocolMinorVersion(protocolMinorVersion_);
                        data.setCoreVersion(coreVersion_);

                        // Протоколируем версию
                        log_.logInfo("Protocol Version: MajorVersion=%1$s MinorVersion=%2$s Core=%3$s", protocolMajorVersion_, protocolMinorVersion_, coreVersion_);
                        log_.logInfo("ServerSessionGuid : %1$s", serverSessionUUID_);

                        // Формирование события
                        event_.type_ = EventType.CONNECT;

                        // изменение состояния
                        state_ = State.ACTIVE;

                        // Протоколирование состояния
                        if (logStates_)
                            log_.logState("%1$s", state_);
                    }

                    return true;

                // A second ConnectMessage on an active session is treated as unexpected and ends
                // the session.
                case ACTIVE:

                    // Формирование события
                    event_.type_ = EventType.DISCONNECT;
                    event_.reason_ = ReasonCode.UNEXPECTEDMESSAGE;
                    event_.string_ = String.format("Unexpected message : %1$s", message.getInfo().name);

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.ACTIVE);

                    return false;

                case FINALIZING:
                    // ignore
                    break;

                case DISCONNECTING:
                    // ignore
                    break;

            }

        }

        return true;

    }

    boolean onReceiveHeartbeatMessage(HeartbeatMessage message) {

        // Устанавливаем актуальное время получения сообщения
        lastNetworkActivity = System.currentTimeMillis();

        synchronized (stateMutex_) {

            switch (getState()) {

                case INACTIVE:
                    break;

                case CONNECTING:
                    // ignore
                    break;

                // Before the ConnectMessage arrives, a heartbeat is unexpected and ends the
                // connect attempt.
                case INITIALIZING:

                    // Формирование события
                    event_.type_ = EventType.CONNECT_ERROR;
                    event_.string_ = String.format("Unexpected message : %1$s", message.getInfo().name);

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.INITIALIZING);

                    return false;

                case ACTIVE:
                    // ignore
                    break;

                case FINALIZING:
                    // ignore
                    break;

                case DISCONNECTING:
                    // ignore
                    break;

            }

        }

        return true;

    }

    /**
     * Always returns false. In INITIALIZING, ACTIVE and FINALIZING the server's text becomes the
     * event text.
     */
    boolean onReceiveDisconnectMessage(DisconnectMessage message) throws UnsupportedEncodingException {

        // Устанавливаем актуальное время получения сообщения
        lastNetworkActivity = System.currentTimeMillis();

        synchronized (stateMutex_) {

            switch (getState()) {

                case INACTIVE:
                    // cannot be
                    break;

                case CONNECTING:
                    // ignore
                    break;

                case INITIALIZING:

                    // Формирование события
                    event_.type_ = EventType.CONNECT_ERROR;
                    event_.string_ = message.getText();

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.INITIALIZING);

                    break;

                case ACTIVE:

                    // Формирование события
                    event_.type_ = EventType.DISCONNECT;
                    event_.string_ = message.getText();

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.ACTIVE);

                    break;

                case FINALIZING:

                    // Формирование события
                    event_.type_ = EventType.DISCONNECT;
                    event_.string_ = message.getText();

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.FINALIZING);

                    break;

                case DISCONNECTING:
                    // ignore
                    break;

            }

            return false;

        }

    }

    boolean onReceiveMessage(Message message) {

        // Устанавливаем актуальное время получения сообщения
        lastNetworkActivity = System.currentTimeMillis();

        synchronized (stateMutex_) {

            switch (getState()) {

                case INACTIVE:
                    break;

                case CONNECTING:
                    // ignore
                    break;

                case INITIALIZING:

                    // Формирование события
                    event_.type_ = EventType.CONNECT_ERROR;
                    event_.reason_ = ReasonCode.UNEXPECTEDMESSAGE;
                    event_.string_ = String.format("Unexpected message : %1$s", message.getInfo().name);

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.INITIALIZING);

                    return false;

                case ACTIVE:

                    // Формирование события
                    event_.type_ = EventType.MESSAGE;
                    event_.message_ = message;

                    return true;

                case FINALIZING:

                    // Формирование события
                    // Сообщения могут приходить на закрытии, но делать с ними ничего не надо.
                    // Просто отправим событие на анализ сообщения - обработают его или не обработают
                    // Но соединение прекратится нормально.
                    event_.type_ = EventType.MESSAGE;
                    event_.message_ = message;

                    return true;

                case DISCONNECTING:
                    // ignore
                    break;

            }

        }

        return true;

    }

    boolean onReceiveIdle() {
        synchronized (stateMutex_) {

            State state = getState();
            switch (state) {

                case INACTIVE:
                case CONNECTING:
                    return true;

                // The timeout is measured from lastNetworkActivity. Example: activity at 10,000
                // with receiveTimeout_ 5,000 times out on the first idle call after 15,000.
                case INITIALIZING:
                case ACTIVE:
                case FINALIZING:
                    // Проверяем таймаут обмена
                    if (lastNetworkActivity + receiveTimeout_ < System.currentTimeMillis()) {

                        // Протоколирование таймаута
                        log_.logWarning("Message timeout has been reached");

                        switch (state) {

                            case INITIALIZING:
                                // Формирование события
                                event_.type_ = EventType.CONNECT_ERROR;
                                break;

                            case ACTIVE:
                                // Формирование события
                                event_.type_ = EventType.DISCONNECT;
                                break;

                            case FINALIZING:
                                // Формирование события
                                event_.type_ = EventType.DISCONNECT;
                                break;

                        }
                        event_.reason_ = ReasonCode.TIMEOUT;
                        event_.string_ = "Message timeout has been reached";

                        // Изменение состояния
                        state_ = State.DISCONNECTING;

                        // Протоколирование состояния
                        if (logStates_)
                            log_.logState("%1$s", state_);

                        // пробуждение потока ожидания
                        stateMutex_.notify();

                        // запуск потока разрыва соединения
                        startDisconnectThread(state);

                        return false;

                    } else {

                        // ignore
                        return true;

                    }

                // Returning false in DISCONNECTING applies whether the session got there from a
                // timeout here or from elsewhere.
                case DISCONNECTING:
                    return false;

            }

            // cannot
            return true;
        }
    }

    /**
     * Receive errors in INACTIVE, CONNECTING and DISCONNECTING leave the session unchanged.
     */
    void onReceiveError(String exc) {
        synchronized (stateMutex_) {

            switch (getState()) {

                case INITIALIZING:
                    // Формирование события
                    event_.type_ = EventType.CONNECT_ERROR;
                    event_.reason_ = ReasonCode.COMMUNICATIONERROR;
                    event_.string_ = exc;

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.INITIALIZING);

                    break;

                case ACTIVE:

                    // Формирование события
                    event_.type_ = EventType.COMMUNICATION_ERROR;
                    event_.reason_ = ReasonCode.COMMUNICATIONERROR;
                    event_.string_ = exc;

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.ACTIVE);

                    break;

                case FINALIZING:

                    // Формирование события
                    event_.type_ = EventType.DISCONNECT;
                    event_.reason_ = ReasonCode.COMMUNICATIONERROR;
                    event_.string_ = exc;

                    // изменение состояния
                    state_ = State.DISCONNECTING;

                    // Протоколирование состояния
                    if (logStates_)
                        log_.logState("%1$s", state_);

                    // пробуждение потока ожидания
                    stateMutex_.notify();

                    // запуск потока разрыва соединения
                    startDisconnectThread(State.FINALIZING);

                    break;

            }

        }

    }

    //
    // Обработчик события сессии
    //

    void dispatchEvent() {

        // Each branch resets the type to NULL after the listener call, so an event is delivered at
        // most once. Exceptions thrown by the listener are swallowed.
        if (event_.type_ == EventType.CONNECT) {

            // Protocol
            if (logEvents_)
                log_.logEvent("OnConnect()");

            // Dispatch event
            ClientListener listener = listener_;
            if (listener != null)
                try {
                    listener.onConnect(this);
                } catch (Exception exc) {
                    // ignore
                }

            event_.type_ = EventType.NULL;

        } else if (event_.type_ == EventType.CONNECT_ERROR) {

            // Получение причины
            Reason reason = Reason.connectError(event_.string_);

            // Protocol
            if (logEvents_)
                log_.logEvent("OnConnectError(%1$s)", reason.toString());

            // Dispatch event
            ClientListener listener = listener_;
            if (listener != null)
                try {
                    listener.onConnectError(this, reason);
                } catch (Exception exc) {
                    // ignore
                }

            event_.type_ = EventType.NULL;

        } else if (event_.type_ == EventType.DISCONNECT) {

            // Получение причины
            Reason reason = new Reason(event_.reason_, event_.string_);

            // Protocol
            if (logEvents_)
                log_.logEvent("OnDisconnect(%1$s)", reason.toString());

            // Dispatch event
            ClientListener listener = listener_;
            if (listener != null)
                try {
                    listener.onDisconnect(this, reason);
                } catch (Exception exc) {
                    // ignore
                }

            event_.type_ = EventType.NULL;
            event_.string_ = null;

        } else if (event_.type_ == EventType.COMMUNICATION_ERROR) {

            // Получение причины
            Reason reason = Reason.communicationError(event_.string_);

            // Protocol
            if (logEvents_)
                log_.logEvent("OnDisconnect(%1$s)", reason.toString());

            // Dispatch event
            ClientListener listener = listener_;
            if (listener != null)
                try {
                    listener.onDisconnect(this, reason);
                } catch (Exception exc) {
                    // ignore
                }

            event_.type_ = EventType.NULL;
            event_.string_ = null;

        } else if (event_.type_ == EventType.MESSAGE) {

            // Protocol
            if (logEvents_)
                log_.logEvent("OnReceive(%1$s)", event_.message_.toString());

            // Dispatch event
            ClientListener listener = listener_;
            if (listener != null)
                try {
                    listener.onReceive(this, event_.message_);
                } catch (Exception exc) {
                    // ignore
                }

            event_.type_ = EventType.NULL;
            event_.message_ = null;

        }
    }

    //
    // Вспомогательные методы потоков обмена
    //

    DisconnectMessage createDisconnectMessage(MessageData data) {

        // With data, the message carries the negotiated coreVersion_. Without data, a fresh
        // message is built with core version 1.
        if (data != null) {

            DisconnectMessage message = new DisconnectMessage(DisconnectMessageInfo.instance, data);
            message.getData().setCoreVersion(coreVersion_);
            return message;

        } else {

            MessageData messageData = DisconnectMessageInfo.instance.createData();
            messageData.setCoreVersion(1);
            return new DisconnectMessage(DisconnectMessageInfo.instance, messageData);

        }
    }

    /**
     * fromState tells ClientThreadDisconnect which state the session left. Each call replaces
     * disconnectThread_, so join() waits only for the thread started last.
     */
    void startDisconnectThread(State fromState) {

        disconnectThread_ = new Thread(Thread.currentThread().getThreadGroup(), new ClientThreadDisconnect(this, fromState));
        disconnectThread_.setName(String.format("%1$s Disconnect Thread", name_));
        disconnectThread_.start();

    }

    /**
     * Writes the same two fields as setLogMessages, but without taking stateMutex_. A null
     * argument throws NullPointerException when unboxed.
     */
    public void updateLogMessagesState(Boolean messagesLogEnabled) {
        options_.log.messages = messagesLogEnabled;
        logMessages_ =messagesLogEnabled;
    }
}
