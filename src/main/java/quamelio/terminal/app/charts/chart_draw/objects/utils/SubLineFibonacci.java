/*
 * Holds one level of a Fibonacci drawing, a numeric value with a text label, and converts it to
 * and from a JSON object that uses the short keys "v" and "d".
 */
package quamelio.terminal.app.charts.chart_draw.objects.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubLineFibonacci {
    double value        = 0;
    String description  = "";

    /**
     * A missing key keeps its default of 0 or "", so {"v":0.618} gives value 0.618 with an empty
     * description. A JSONException from a wrongly typed value is swallowed, and a value that was
     * already read stays set.
     */
    public SubLineFibonacci(JSONObject json) {
        try {
            if (json.has("v")) value = json.getDouble("v");
            if (json.has("d")) description = json.getString("d");
        } catch (JSONException e) {
        }
    }

    /**
     * Copies both fields; the String is immutable, so sharing it between the two objects is
     * harmless.
     */
    public SubLineFibonacci(SubLineFibonacci copyObj) {
        value = copyObj.value;
        description = copyObj.description;
    }

    public SubLineFibonacci(double value, String description) {
        this.value = value;
        this.description = description;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("v", value);
            json.put("d", description);
        } catch (JSONException e) {
        }
        return json;
    }

    public double getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public void setValue(double v) {
        this.value = v;
    }

    public void setDescription(String d) {
        this.description = d;
    }
}
