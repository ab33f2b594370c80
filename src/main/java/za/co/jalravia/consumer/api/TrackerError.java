package za.co.jalravia.consumer.api;

/** The "error" object of a server error body. */
public class TrackerError {

    public String code;
    public String message;

    public String getMessage() {
        // Returns empty rather than null, so the message can go straight into text.
        return message != null ? message : "";
    }

    public String getLoggableString() {
        // Values are inserted as they are, and a null field prints as the word null.
        return String.format("{ \"code\": \"%s\", \"message\": \"%s\" }", code, message);
    }
}
