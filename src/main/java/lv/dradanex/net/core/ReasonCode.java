/*
 * Enumerates reason kinds, each with a display name and a fixed number; toUInt and fromUInt
 * convert between constants and numbers in both directions.
 */
package lv.dradanex.net.core;

public enum ReasonCode {
  UNKNOWN,
  CLIENTREQUEST,
  CLIENTERROR,
  CLIENTDISPOSE,
  SERVERREQUEST,
  SERVERERROR,
  CONNECTERROR,
  COMMUNICATIONERROR,
  VERSIONMISMATCH,
  UNEXPECTEDMESSAGE,
  TIMEOUT;
  
  @Override
  public String toString() {
    // Display names are the constant names in camel case; a constant without a case here would
    // print as an empty string.
    switch (this) {
    case UNKNOWN:
      return "Unknown";
    case CLIENTREQUEST:
      return "ClientRequest";
    case CLIENTERROR:
      return "ClientError";
    case CLIENTDISPOSE:
      return "ClientDispose";
    case SERVERREQUEST:
      return "ServerRequest";
    case SERVERERROR:
      return "ServerError";
    case CONNECTERROR:
      return "ConnectError";
    case COMMUNICATIONERROR:
      return "CommunicationError";
    case VERSIONMISMATCH:
      return "VersionMismatch";
    case UNEXPECTEDMESSAGE:
      return "UnexpectedMessage";
    case TIMEOUT:
      return "Timeout";
    default:
      return "";
    }
  }
  
  /**
   * Numbers are sparse: 0 to 3, 101 and 102, then 201 to 205. A new constant needs a case both
   * here and in fromUInt, or toUInt throws for it.
   */
  public int toUInt() throws Exception {
    switch (this) {
    case UNKNOWN:
      return 0;
    case CLIENTREQUEST:
      return 1;
    case CLIENTERROR:
      return 2;
    case CLIENTDISPOSE:
      return 3;
    case SERVERREQUEST:
      return 101;
    case SERVERERROR:
      return 102;
    case CONNECTERROR:
      return 201;
    case COMMUNICATIONERROR:
      return 202;
    case VERSIONMISMATCH:
      return 203;
    case UNEXPECTEDMESSAGE:
      return 204;
    case TIMEOUT:
      return 205;
    default:
      throw new Exception("Invalid enum value");
    }
  }
  
  /**
   * Inverse of toUInt: fromUInt(203) gives VERSIONMISMATCH, and any number outside the listed
   * ones, such as 4 or 100, throws.
   */
  public static ReasonCode fromUInt(int v) throws Exception {
    switch (v) {
    case 0:
      return ReasonCode.UNKNOWN;
    case 1:
      return ReasonCode.CLIENTREQUEST;
    case 2:
      return ReasonCode.CLIENTERROR;
    case 3:
      return ReasonCode.CLIENTDISPOSE;
    case 101:
      return ReasonCode.SERVERREQUEST;
    case 102:
      return ReasonCode.SERVERERROR;
    case 201:
      return ReasonCode.CONNECTERROR;
    case 202:
      return ReasonCode.COMMUNICATIONERROR;
    case 203:
      return ReasonCode.VERSIONMISMATCH;
    case 204:
      return ReasonCode.UNEXPECTEDMESSAGE;
    case 205:
      return ReasonCode.TIMEOUT;
    default:
      throw new Exception("Invalid enum value");
    }
  };
}
