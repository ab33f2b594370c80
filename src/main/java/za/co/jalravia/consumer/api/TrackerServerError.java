/*
 * Holds an optional error, giving its message as the reason (empty when absent) and wrapping its
 * log string as JSON.
 */
package za.co.jalravia.consumer.api;

public class TrackerServerError {

    public TrackerError error;

    public TrackerServerError() {
    }

    public String getReason() {
        return error != null
                ? error.getMessage()
                : "";
    }

    public String getLoggableString() {
        return (String.format("{ \"error\": %s }", error != null ? error.getLoggableString() : null));
    }
}
