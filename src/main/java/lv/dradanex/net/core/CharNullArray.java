package lv.dradanex.net.core;

/**
 * Массив символов, допускающих null.
 */
public class CharNullArray extends Array {
    /**
     * Конструктор.
     *
     * @param data					Данные сообщения.
     * @param offset				Смещение в байтах на начало данных массива.
     */
    public CharNullArray(MessageData data, int offset)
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
    public CharNullArray(MessageData data, int offset, int protocolMajorVer, int protocolMinorVer)
    {
        super(data, offset, protocolMajorVer, protocolMinorVer);
        // One byte per element, which also has to cover the null state of a nullable value.
        itemSize_ = 1;
    }

    /**
     * Установить элемент массива как символ.
     *
     * @param index					Индекс.
     * @param value					Значение.
     * @throws Exception Возникает, если не удаётся установить элемент массива.
     */
    public void setItem(int index, Character value) throws Exception {
        // A write to an array newer than the message is skipped without error, while a read below
        // throws instead of returning null.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setCharNull(offset, value);
    }

    /**
     * Получить элемент массива как символ.
     *
     * @param index					Индекс.
     * @return Значение.
     * @throws Exception Возникает, если не удаётся получить элемент массива.
     */
    public Character getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getCharNull(offset);
    }
}
