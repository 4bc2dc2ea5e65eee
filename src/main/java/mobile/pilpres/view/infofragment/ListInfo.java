/*
 * Holds one info post's title and message for display. Both are fixed at construction and only
 * read back through the getters.
 */
package mobile.pilpres.view.infofragment;

/**
 * One info post of listTrx, whose fields come as img_info|title|message. The card shows the
 * default banner, so the image is not kept.
 */
public class ListInfo {
    private String title, message;

    public ListInfo(String imgInfo, String title, String message) {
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
