package lv.dradanex.net.core;

/**
 * Массив.
 */
public abstract class Array {
    /**
     * Данные сообщения.
     */
    protected MessageData data_;

    /**
     * Смещение в байтах на начало данных массива.
     */
    protected int offset_;

    /**
     * Минимальный размер элемента массива в байтах.
     */
    protected int itemSize_;

    /**
     * Основной номер версии протокола.
     */
    protected int protocolMajorVersion_;

    /**
     * Дополнительный номер версии протокола.
     */
    protected int protocolMinorVersion_;

    /**
     * Конструктор.
     *
     * @param data              Данные сообщения.
     * @param offset            Смещение в байтах на начало данных массива.
     * @param protocolMajorVer  Основной номер версии протокола.
     * @param protocolMinorVer  Дополнительный номер версии протокола.
     */
    public Array(MessageData data, int offset, int protocolMajorVer, int protocolMinorVer)
    {
        // Only the minor version gates access in these classes; the major version is stored but
        // never compared.
        data_ = data;
        offset_ = offset;

        protocolMajorVersion_ = protocolMajorVer;
        protocolMinorVersion_ = protocolMinorVer;
    }

    /**
     * Получить смещение в байтах на начало данных массива.
     *
     * @return  Смещение на начало данных.
     */
    public int getOffset() {
        return offset_;
    }

    /**
     * Изменить размер массива.
     *
     * @param length    Число элементов.
     * @throws Exception Возникает, если не удаётся записать длину массива.
     */
    public void resize(int length) throws Exception {
        // An array newer than the message's minor version is absent from it, so resize does
        // nothing and length reports 0 without reading the buffer. itemSize_ is the minimum
        // element size set by the subclass.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, itemSize_);
    }

    /**
     * Получить длину массива.
     *
     * @return  Число элементов.
     * @throws Exception Возникает, если не удаётся получить длину массива.
     */
    public int length() throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            return data_.getArrayLength(offset_);
        return 0;
    }
}
