/*
 * Defines a position list report message over a 36-byte MessageData buffer. It holds a request id
 * at offset 8, a clearing business date at 16, the position array at 24 and a report type at 32.
 * The no-argument constructor builds a fresh buffer and stamps a fixed int at offset 4, while the
 * other wraps existing data and throws unless info is a PositionListReport.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class PositionListReport extends Message {
    public PositionListReport() {
        super(Info.PositionListReport, new MessageData(36));
        data_.setInt(4, 23);
    }

    public PositionListReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.PositionListReport))
            throw new Exception("Invalid message type cast operation");
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    public void setClearingBusinessDate(Date value) throws Exception {
        data_.setDateTime(16, value);
    }

    public Date getClearingBusinessDate() throws Exception {
        return data_.getDateTime(16);
    }

    public PositionArray positions() throws Exception {
        // Each call returns a new view over the same data, with a version gate of minor 0.
        return new PositionArray(data_, 24);
    }

    public void setType(PositionReportType value) throws Exception {
        data_.setUInt(32, value.toUInt());
    }

    public PositionReportType getType() throws Exception {
        return PositionReportType.fromUInt(data_.getUInt(32));
    }

    @Override
    public PositionListReport clone() {
        try {
            MessageData dataNew = data_.clone();
            // The copy goes through the checking constructor with the same info_; an exception
            // there or in cloning makes this return null.
            return new PositionListReport(info_, dataNew);
        }
        catch (Exception e) {
            return null;
        }
    }
}
