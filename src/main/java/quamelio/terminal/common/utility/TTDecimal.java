/*
 * Holds a number as a BigDecimal whose null value means empty, with an optional error message or
 * resource id and an infinity flag. Static helpers test for empty values or substitute a default
 * for them. Instance arithmetic replaces empty operands with neutral ones instead of throwing, and
 * builds new instances rather than changing this one. Equality and hashing go by numeric value, so
 * scale does not matter.
 */
package quamelio.terminal.common.utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import quamelio.terminal5.helper.CommonKt;

public class TTDecimal extends Number implements Serializable {

    public static final TTDecimal MINUS_ONE = new TTDecimal(BigDecimal.valueOf(-1d));
    public static final TTDecimal MINUS_HUNDRED = new TTDecimal(BigDecimal.valueOf(-100));
    public static final TTDecimal PERCENT_OF_HUNDRED = new TTDecimal(BigDecimal.valueOf(0.01));
    public static final TTDecimal ZERO = new TTDecimal(BigDecimal.valueOf(0d));
    public static final TTDecimal HALF = new TTDecimal(BigDecimal.valueOf(0.5d));
    public static final TTDecimal ONE = new TTDecimal(BigDecimal.valueOf(1d));
    public static final TTDecimal TWO = new TTDecimal(BigDecimal.valueOf(2d));
    public static final TTDecimal D999_99 = new TTDecimal(BigDecimal.valueOf(999.99));

    /**
     * Null marks an empty number; the helpers below treat such instances like a null reference.
     */
    public BigDecimal value;
    /**
     * Set only by the two-argument BigDecimal constructor; compareTo checks it on the argument
     * alone.
     */
    boolean isInf = false;

    public static final int DEF_DIVIDER = 15;
    public static final int MARGIN_DIVIDER = 6;
    public static final int DELTA_DIVIDER = 2;
    public static final TTDecimal HUNDRED = new TTDecimal(BigDecimal.valueOf(100d));
    public static final TTDecimal D100 = new TTDecimal(BigDecimal.valueOf(100d));

    /**
     * Error text wins over errorResId in getError; -1 in errorResId means no resource.
     */
    public String error = null;
    public int errorResId = -1;
    public Boolean isNegative = null;

    public static boolean isEmpty(TTDecimal value) {
        return value == null || value.value == null;
    }

    public static TTDecimal valueOf(final Double val) {
        return new TTDecimal(BigDecimal.valueOf(val));
    }

    /**
     * There is no float overload of BigDecimal.valueOf, so the float widens to double first. For
     * example, 0.1f becomes 0.10000000149011612.
     */
    public static TTDecimal valueOf(float f) {
        return new TTDecimal(BigDecimal.valueOf(f));
    }

    public static TTDecimal valueOf(long val) {
        return new TTDecimal(BigDecimal.valueOf(val));
    }

    public static TTDecimal valueOf(int val) {
        return new TTDecimal(BigDecimal.valueOf(val));
    }

    public static TTDecimal getDecimalOrNull(Double val) {
        return getDecimalOrDefault(val, null);
    }

    public static TTDecimal getDecimalOrZero(Double val) {
        return getDecimalOrDefault(val, ZERO);
    }

    public static TTDecimal getDecimalOrDefault(Double val, final TTDecimal defaultTTDecimal) {
        // BigDecimal.valueOf throws on NaN and infinity, so these map to the default just as null does.
        return val == null || val.isNaN() || val.isInfinite() ? defaultTTDecimal : TTDecimal.valueOf(val);
    }

    /**
     * Returns def whenever value is null or has a null BigDecimal.
     */
    public static TTDecimal getOr(final TTDecimal value, TTDecimal def) {
        return isEmpty(value) ? def : value;
    }

    public TTDecimal(String val) {
        value = new BigDecimal(val);
    }

    public TTDecimal(BigDecimal val) {
        value = val;
    }
    public TTDecimal(BigDecimal val, boolean isInf) {
        // Rebuilds the BigDecimal from its plain string, so the stored number keeps the same
        // digits and scale without exponent notation.
        value = new BigDecimal(val.toPlainString());
        this.isInf = isInf;
    }


    public static TTDecimal getOrZero(final TTDecimal value) {
        return isEmpty(value) ? ZERO : value;
    }

    /**
     * Also substitutes def when value equals invalidValue numerically, e.g. getOrIf(x, ONE, ZERO)
     * maps both empty and zero x to ONE.
     */
    public static TTDecimal getOrIf(final TTDecimal value, TTDecimal def, TTDecimal invalidValue) {
        return isEmpty(value) || value.compareTo(invalidValue) == 0 ? def : value;
    }

    public static BigDecimal getOr(final TTDecimal value, BigDecimal def) {
        return isEmpty(value) ? def : value.value;
    }

    private static BigDecimal getOrIf(final TTDecimal value, BigDecimal def, BigDecimal invalidValue) {
        return isEmpty(value) || value.value.compareTo(invalidValue) == 0 ? def : value.value;
    }


    public static boolean hasValue(TTDecimal value) {
        return value != null && value.value != null;
    }

    /**
     * A zero value counts only when canBeZero is true; empty counts as no value.
     */
    public static boolean hasDoubleValue(final TTDecimal value, boolean canBeZero) {
        return hasValue(value)
                && !Double.isNaN(value.value.doubleValue())
                && (canBeZero || value.value.doubleValue() != 0);
    }

    public TTDecimal add(final TTDecimal value) {
        // An empty argument adds zero, so the result equals this value. This value itself must not
        // be empty.
        return new TTDecimal(this.value.add(getOr(value, ZERO.value)));
    }

    public TTDecimal subtract(final TTDecimal value) {
        return new TTDecimal(this.value.subtract(getOr(value, ZERO.value)));
    }

    public TTDecimal multiply(final TTDecimal value) {
        return multiply(value, ONE);
    }

    /**
     * When value is empty the result is defaultIfEmpty itself, not a product with this. The
     * one-argument form therefore returns ONE for an empty factor.
     */
    public TTDecimal multiply(final TTDecimal value, final TTDecimal defaultIfEmpty) {
        return isEmpty(value) ? defaultIfEmpty : new TTDecimal(this.value.multiply(getOr(value, ONE.value)));
    }

    public TTDecimal divide(final TTDecimal value, int scale) {
        // Empty or zero divisors are replaced by one, so the result is this value rounded HALF_UP
        // to the scale instead of an ArithmeticException.
        return new TTDecimal(this.value.divide(getOrIf(value, ONE.value, ZERO.value), scale, RoundingMode.HALF_UP));
    }

    public TTDecimal divide(final TTDecimal value, int scale, RoundingMode roundingMode) {
        return new TTDecimal(this.value.divide(getOrIf(value, ONE.value, ZERO.value), scale, roundingMode));
    }

    public TTDecimal divide(final TTDecimal value) {
        // Without a scale argument, BigDecimal keeps this value's own scale, e.g. 1.00 / 3 gives
        // 0.33.
        return new TTDecimal(this.value.divide(getOrIf(value, ONE.value, ZERO.value), RoundingMode.HALF_UP));
    }

    public TTDecimal divideDown(final TTDecimal value, int scale) {
        return new TTDecimal(this.value.divide(getOr(value, ONE.value), scale, RoundingMode.DOWN));
    }

    public TTDecimal divideDownWithStep(TTDecimal step, int scale) {
        // Truncates to a whole multiple of step at the given scale: 7.3 by step 0.5 at scale 0
        // gives 14.6, cut to 14, times 0.5 gives 7.0.
        return new TTDecimal(this.value.divide(getOr(step, ONE.value), scale, RoundingMode.DOWN)).multiply(step);
    }

    public TTDecimal divideUp(final TTDecimal value, int scale) {
        return new TTDecimal(this.value.divide(getOr(value, ONE.value), scale, RoundingMode.UP));
    }

    public TTDecimal abs() {
        // Unlike the arithmetic methods, this copies the error fields to the result, and an empty
        // value stays empty.
        TTDecimal tmp = new TTDecimal(value == null ? null : this.value.abs());
        tmp.errorResId = errorResId;
        tmp.error = error;
        return tmp;
    }

    public TTDecimal max(final TTDecimal value) {
        // An empty argument leaves this value unchanged.
        return new TTDecimal(value == null || value.value == null ? this.value : this.value.max(value.value));
    }

    public TTDecimal round(final int scale) {
        // Division by one just rescales with HALF_UP, e.g. 2.345 at scale 2 gives 2.35.
        return new TTDecimal(this.value.divide(ONE.value, scale, RoundingMode.HALF_UP));
    }

    public double doubleValue() {
        return value == null ? Double.NaN : value.doubleValue();
    }

    public long longValue() {
        return value == null ? 0 : value.longValue();
    }

    public float floatValue() {
        return value == null ? 0f : value.floatValue();
    }

    public int intValue() {
        return value == null ? 0 : value.intValue();
    }

    /**
     * An argument flagged as infinite always compares greater. An empty value equals another empty
     * value and is less than any non-empty one.
     */
    public int compareTo(final TTDecimal value) {

        if (value != null && value.isInf)
            return -1;

        if (this.value == null)
            return isEmpty(value) ? 0 : -1;
        return isEmpty(value) ? 1 : this.value.compareTo(value.value);
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof TTDecimal) {
            // Going through compareTo makes 1.0 equal 1.00, unlike BigDecimal.equals.
            return ((TTDecimal) obj).compareTo(this) != 0 ? false : true;
        } else if (obj instanceof BigDecimal) {
            return ((BigDecimal) obj).compareTo(value) != 0 ? false : true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        if (value == null)
            return super.hashCode();
        // Stripping trailing zeros keeps hashCode consistent with the scale-free equals; zero gets
        // a fixed 0, so all zeros hash alike.
        return value.signum() == 0 ? 0 : value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        // An empty value prints as an empty string here but as "null" in toPlainString.
        return value == null ? "" : this.value.toPlainString();
    }

    public String toPlainString() {
        return value == null ? "null" : this.value.toPlainString();
    }

    public void resetError() {
        error = null;
        errorResId = -1;
    }

    public String getError() {
        // A resource id is turned into text only when no message string is set.
        return error == null
                ? errorResId == -1 ? null : CommonKt.theString(errorResId)
                : error;
    }
}
