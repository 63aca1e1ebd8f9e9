package lv.dradanex.net.core;

/**
 * Бинарный массив.
 */
public class BytesArray extends Array {
    /**
     * Конструктор.
     *
     * @param data					Данные сообщения.
     * @param offset				Смещение в байтах на начало данных массива.
     */
    public BytesArray(MessageData data, int offset)
    {
        // Passes version 0.0, so the gate compares minor version 0 with the message's minor
        // version.
        this(data, offset, 0, 0);
    }

    /**
     * Конструктор.
     *
     * @param data                  Данные сообщения.
     * @param offset                Смещение в байтах на начало данных массива.
     * @param protocolMajorVer      Основной номер версии протокола.
     * @param protocolMinorVer      Дополнительный номер версии протокола.
     */
    public BytesArray(MessageData data, int offset, int protocolMajorVer, int protocolMinorVer)
    {
        super(data, offset, protocolMajorVer, protocolMinorVer);
        // Each slot takes at least 8 bytes, unlike the 1 byte of scalar arrays; resize passes this
        // size.
        itemSize_ = 8;
    }

    /**
     * Установить элемент массива как бинарные данные.
     *
     * @param index					Индекс.
     * @param value					Значение.
     * @throws Exception Возникает, если не удаётся установить элемент массива.
     */
    public void setItem(int index, byte[] value) throws Exception {
        // A write to an array newer than the message is skipped without error, while a read below
        // throws, so the caller is not told a value was dropped.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setBytes(offset, value);
    }

    /**
     * Получить элемент массива как бинарные данные.
     *
     * @param index					Индекс.
     * @return Значение.
     * @throws Exception Возникает, если не удаётся получить элемент массива.
     */
    public byte[] getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getBytes(offset);
    }
}
