/*
 * Maps each margin level state to its unsigned wire code and back: NORMAL is 0, MARGIN_CALL is 1
 * and STOP_OUT is 2; fromUInt throws for any other code, such as 3.
 */
package lv.dradanex.net.orderentry;

public enum MarginLevelStates
{
  NORMAL,
  MARGIN_CALL,
  STOP_OUT,
  ;

  public int toUInt() throws Exception
  {
    switch(this)
    {
      case NORMAL: return 0;
      case MARGIN_CALL: return 1;
      case STOP_OUT: return 2;
    }

    throw new Exception("Invalid enum value");
  }

  public static MarginLevelStates fromUInt(int value) throws Exception
  {
    switch(value)
    {
      case 0: return NORMAL;
      case 1: return MARGIN_CALL;
      case 2: return STOP_OUT;
    }

    throw new Exception("Invalid enum value");
  }
}
