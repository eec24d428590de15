package com.weltario.play.coutomer;

/**
 * One entry of the customer-service lists: a title, the message text and whether it is new.
 */
public class CoutomerMessage {
    private String title;
    private String message;
    private boolean newMessage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }
}
