/*
 * Pairs a ReasonCode with descriptive text, with one static factory for each ReasonCode value that
 * builds a reason in a single call.
 */
package lv.dradanex.net.core;

/**
 * Reason- неменяемый класс, инициализируемый кодом и текстом причины
 */
public class Reason {

  private final ReasonCode code_;
  private final String text_;

  /**
   * Default reason: UNKNOWN with empty text, which toString shows as just Unknown.
   */
  public Reason() {
    this.code_ = ReasonCode.UNKNOWN;
    this.text_ = "";
  }

  /**
   * text may be null; toString then shows only the code.
   */
  public Reason(ReasonCode code, String text) {
    this.code_ = code;
    this.text_ = text;
  }

  public ReasonCode getCode()           { return code_; }

  public String getText()               {
      return text_;
  }

  @Override
  public String toString() {
      // Shows the code alone when the text is null or empty, and otherwise code and text, so
      // Reason.timeout("no reply") gives Timeout: no reply.
      if ((text_ == null) || (text_.isEmpty())) {
          return code_.toString();
      }

    return code_ + ": " + text_;
  }
  
  /**
   * Each factory only fixes the code; its text is stored as given, null included.
   */
  public static Reason unknown(String text) 												{ return new Reason(ReasonCode.UNKNOWN, text); }

  public static Reason clientRequest(String text)                    { return new Reason(ReasonCode.CLIENTREQUEST, text); }
  public static Reason clientError(String text)                      { return new Reason(ReasonCode.CLIENTERROR, text); }
  public static Reason clientDispose(String text)                    { return new Reason(ReasonCode.CLIENTDISPOSE, text); }

  public static Reason serverRequest(String text)                    { return new Reason(ReasonCode.SERVERREQUEST, text); }
  public static Reason serverError(String text)                      { return new Reason(ReasonCode.SERVERERROR, text); }

  public static Reason connectError(String text)                          { return new Reason(ReasonCode.CONNECTERROR, text); }

  public static Reason communicationError(String text)               { return new Reason(ReasonCode.COMMUNICATIONERROR, text); }
  public static Reason versionMismatch(String text)                        { return new Reason(ReasonCode.VERSIONMISMATCH, text); }
  public static Reason unexpectedMessage(String text)                { return new Reason(ReasonCode.UNEXPECTEDMESSAGE, text); }
  public static Reason timeout(String text)                          { return new Reason(ReasonCode.TIMEOUT, text); }
}
