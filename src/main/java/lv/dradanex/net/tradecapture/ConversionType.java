/*
 * Lists the thirteen conversion directions and maps each to a fixed unsigned code for storage.
 * Codes run from 0 to 12 in declaration order: the first eight convert into balance or USD, and
 * the last five convert out of USD. Because the codes are written out explicitly, reordering
 * constants would not change stored values. A new constant needs a case in both methods, or toUInt
 * throws for it.
 */
package lv.dradanex.net.tradecapture;

public enum ConversionType {
  MARGIN_TO_BALANCE,
  MARGIN_TO_USD,
  PROFIT_TO_BALANCE,
  PROFIT_TO_USD,
  BALANCE_TO_USD,
  ASSET_1_TO_USD,
  ASSET_2_TO_USD,
  MIN_COMMISSION_TO_BALANCE,
  USD_TO_MARGIN,
  USD_TO_PROFIT,
  USD_TO_BALANCE,
  USD_TO_ASSET_1,
  USD_TO_ASSET_2;

  public int toUInt() throws Exception {
    switch (this) {
      case MARGIN_TO_BALANCE: return 0;
      case MARGIN_TO_USD: return 1;
      case PROFIT_TO_BALANCE: return 2;
      case PROFIT_TO_USD: return 3;
      case BALANCE_TO_USD: return 4;
      case ASSET_1_TO_USD: return 5;
      case ASSET_2_TO_USD: return 6;
      case MIN_COMMISSION_TO_BALANCE: return 7;
      case USD_TO_MARGIN: return 8;
      case USD_TO_PROFIT: return 9;
      case USD_TO_BALANCE: return 10;
      case USD_TO_ASSET_1: return 11;
      case USD_TO_ASSET_2: return 12;
      default: throw new Exception("Invalid enum value"); 
    }
  }

  /**
   * Anything outside 0 to 12, such as 13 or -1, throws.
   */
  public static ConversionType fromUInt(int value) throws Exception {
    switch (value) {
      case 0: return MARGIN_TO_BALANCE;
      case 1: return MARGIN_TO_USD;
      case 2: return PROFIT_TO_BALANCE;
      case 3: return PROFIT_TO_USD;
      case 4: return BALANCE_TO_USD;
      case 5: return ASSET_1_TO_USD;
      case 6: return ASSET_2_TO_USD;
      case 7: return MIN_COMMISSION_TO_BALANCE;
      case 8: return USD_TO_MARGIN;
      case 9: return USD_TO_PROFIT;
      case 10: return USD_TO_BALANCE;
      case 11: return USD_TO_ASSET_1;
      case 12: return USD_TO_ASSET_2;
      default: throw new Exception("Invalid enum value"); 
    }
  }
}
