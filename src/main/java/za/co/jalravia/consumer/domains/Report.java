/*
 * Holds a report definition with an id, name, parameter array and enabled flag, and lets callers
 * fill or check parameters by name. Both name lookups match by substring, so a parameter counts
 * when its name contains the given text.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;

public class Report implements Serializable {

    public int id;

    public String name;

    public ReportTypeParameter[] params;

    private boolean isEnabled;

    /**
     * Writes the value into every non-null parameter whose name contains the given text, not only
     * the first; for example "Date" would set both a StartDate and an EndDate parameter. A null or
     * empty array leaves nothing changed.
     */
    public void setParameterValue(String name, String value) {
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null && params[i].name.contains(name)) {
                    params[i].value = value;
                }
            }
        }
    }

    /**
     * Returns true at the first non-null parameter whose name contains the text, using the same
     * substring rule as setParameterValue, and false for a null or empty array.
     */
    public boolean containsParameterValue(String name) {
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null && params[i].name.contains(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    public ReportTypeParameter[] getParams() {
        return params;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
