/*
 * Push notification payload holding typed data and a loosely typed aps value. isSilent judges
 * silence by counting equals signs in the aps text.
 */
package za.co.jalravia.consumer.domains;

public class PushNoti {

    private PushNotiData data;
    private Object aps;

    public PushNoti() {
    }

    public boolean isSilent() {
        String a = aps.toString();
        if (a instanceof String) {
            if (a != null && !a.isEmpty()) {
                // Counts equals signs by the drop in length. A single pair such as x=1 gives 1 and
                // counts as silent; two or more pairs do not, and empty text returns false.
                String removeEquals = a.replace("=", "");
                int added = a.length() - removeEquals.length();
                return added <= 1;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public PushNotiData getData() {
        return data;
    }

    public void setData(PushNotiData data) {
        this.data = data;
    }

    public Object getAps() {
        return aps;
    }

    public void setAps(String aps) {
        this.aps = aps;
    }

    public final static class type {
        public final static String UpdateMobileBadge = "UpdateMobileBadge";
        public final static String Normal = "Normal";
    }
}
