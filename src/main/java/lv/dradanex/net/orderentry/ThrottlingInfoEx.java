/*
 * Extended throttling record of 20 bytes at offset_. It keeps the nullable sessions-per-account
 * and requests-per-second ints at 0 and 4 as in ThrottlingInfo, and adds a nullable concurrent
 * request count at 8. This moves the throttling method array from 8 to 12, read through
 * ThrottlingMethodInfoExArray. Every write goes straight into the shared buffer.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoEx {
	
public ThrottlingInfoEx(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
}

public void setSessionsPerAccount(Integer value) throws Exception {
    data_.setIntNull(offset_, value);
}

public Integer getSessionsPerAccount() throws Exception {
    return data_.getIntNull(offset_);
}

public void setRequestsPerSecond(Integer value) throws Exception {
    data_.setIntNull(offset_+4, value);
}

public Integer getRequestsPerSecond() throws Exception {
    return data_.getIntNull(offset_+4);
}

public void setConcurrentRequestCount(Integer value) throws Exception {
    data_.setIntNull(offset_+8, value);
}

public Integer getConcurrentRequestCount() throws Exception {
    return data_.getIntNull(offset_+8);
}

public ThrottlingMethodInfoExArray throttlingMethods() throws Exception {
    return new ThrottlingMethodInfoExArray(data_, offset_+12);
}

lv.dradanex.net.core.MessageData data_;
int offset_;

}
