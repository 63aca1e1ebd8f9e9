package lv.dradanex.net.core;

/**
 * Символьный массив.
 */
public class CharArray extends Array {
    /**
     * Конструктор.
     *
     * @param data					Данные сообщения.
     * @param offset				Смещение в байтах на начало данных массива.
     */
    public CharArray(MessageData data, int offset)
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
    public CharArray(MessageData data, int offset, int protocolMajorVer, int protocolMinorVer)
    {
        super(data, offset, protocolMajorVer, protocolMinorVer);
        // One byte per element, so resize reserves one byte for each char slot.
        itemSize_ = 1;
    }

    /**
     * Установить элемент массива как символ.
     *
     * @param index					Индекс.
     * @param value					Значение.
     * @throws Exception Возникает, если не удаётся установить элемент массива.
     */
    public void setItem(int index, char value) throws Exception {
        // A write to an array newer than the message is skipped without error, while a read below
        // throws, so the caller is not told a value was dropped.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setChar(offset, value);
    }

    /**
     * Получить элемент массива как символ.
     *
     * @param index					Индекс.
     * @return Значение.
     * @throws Exception Возникает, если не удаётся получить элемент массива.
     */
    public char getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getChar(offset);
    }
}
