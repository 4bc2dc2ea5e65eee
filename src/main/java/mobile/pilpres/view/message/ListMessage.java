/*
 * Holds one inbox message's title and text, set once in the constructor. The constructor takes
 * title first, the reverse of the message|title order on the wire.
 */
package mobile.pilpres.view.message;

/**
 * One message of listTrx, whose fields come as message|title.
 */
public class ListMessage {
    private String title, message;

    public ListMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
