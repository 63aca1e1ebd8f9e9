/*
 * Static helpers shared by the core classes. They format dates with one SimpleDateFormat per
 * thread, because that formatter keeps mutable state. They also turn an exception into text, join
 * a message with details, map a peer's core version, and read a byte as unsigned.
 */
package lv.dradanex.net.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Common {
  public final static int CoreVersion = 1;

  /**
   * Pattern has milliseconds after a comma, formatted with the Canadian locale.
   */
  static String dateTimeToString(Date dateTime) {
    return dateTimeFormatterFull.get().format(dateTime);
  }

  /**
   * Date followed by the hour in square brackets.
   */
  static String dateTimeToDirName(Date dateTime) {
    return dateTimeToDirName.get().format(dateTime);
  }

  /**
   * Gives "null" for a null exception and the class name when there is no message.
   */
  public static String getExceptionMessage(Exception exception) {
    if (exception == null)
      return "null";
    if (exception.getMessage() != null)
      return exception.getMessage();
    return exception.getClass().getName();
  }

  /**
   * ("Failed", "timeout") gives "Failed : timeout"; empty or null message gives details alone;
   * neither gives null.
   */
  static String getFullExceptionMessage(String message, String details) {
    StringBuilder str;

    if (message == null || message.isEmpty()) {
      if (details != null && !details.isEmpty()) {
        str = new StringBuilder(details);
      }
      else {
        return null;
      }
    }
    else {
      str = new StringBuilder(message);
      if (details != null && !details.isEmpty()) {
        str.append(" : ");
        str.append(details);
      }
    }

    return str.toString();
  }

  /**
   * Like the details form, but a missing exception message falls back to ex.getClass().toString(),
   * which includes a "class " prefix.
   */
  public static String getFullExceptionMessage(String message, Exception ex) {

    StringBuilder str;

    if (message == null || message.isEmpty()) {
      if (ex == null) {
        return null;
      }
        if (ex.getMessage() != null && !ex.getMessage().isEmpty()) {
            str = new StringBuilder(ex.getMessage());
        }
        else {
          str = new StringBuilder(ex.getClass().toString());
      }
    }
    else {
      str = new StringBuilder(message);
      if (ex != null && ex.getMessage() != null && !ex.getMessage().isEmpty()) {
        str.append(" : ");
        str.append(ex.getMessage());
      }
    }

    return str.toString();
  }

  /**
   * Values above 32 give 0, values below 1 come back unchanged, and 1 to 32 give 1; e.g. 5 gives
   * 1.
   */
  public static int resolveCoreVersion(int from) {
    int result;

    if (from > 32) {
        result = 0; // unsupported core version
    }
    else if (from < 1) {
      result = from;
    }
    else {
      result = 1;
    }

    return result;
  }

  /**
   * Masks off sign extension: byte -1 becomes 255.
   */
  public static int unpack2JavaByte(byte in) {
    return in & 0xFF;
  }

  private final static SimpleDateFormat FORMAT_TO_STRING = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss,SSS", Locale.CANADA);

  /**
   * ThreadLocal gives each thread its own formatter, created on first use.
   */
  private final static ThreadLocal<SimpleDateFormat> dateTimeFormatterFull = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.CANADA);
    }
  };

  private final static SimpleDateFormat FORMAT_TO_DIR_NAME = new SimpleDateFormat("yyyy-MM-dd [HH]",
      Locale.CANADA);

  private final static ThreadLocal<SimpleDateFormat> dateTimeToDirName = new ThreadLocal<SimpleDateFormat>() {
    @Override
    protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("yyyy-MM-dd [HH]", Locale.CANADA);
    }
  };

}
