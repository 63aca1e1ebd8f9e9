/*
 * View over a 16-byte throttling record at offset_ in a shared MessageData, holding sessions per
 * account at 0 and requests per second at 4 as nullable ints, and a throttling method array
 * anchored at 8.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfo {
	
public ThrottlingInfo(lv.dradanex.net.core.MessageData data, int offset) {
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

public ThrottlingMethodInfoArray throttlingMethods() throws Exception {
    return new ThrottlingMethodInfoArray(data_, offset_+8);
}

lv.dradanex.net.core.MessageData data_;
int offset_;

}
