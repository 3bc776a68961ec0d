/*
 * Holds one inbox entry: the entry id, an id, name and image for each side, a date and st. All are
 * strings, and every accessor stores or returns the value unchanged, null until set.
 */
package com.gmail.magpro116.etnaseeb.ChatMessage;

public class MessagesData {
    /**
     * All nine fields are Strings, id included, so two ids must be compared with equals, and as
     * text "10" sorts before "9".
     */
    private String id, sender_id, sender_name, sender_img, receiver_id, receiver_name, receiver_img, date, st;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_img() {
        return sender_img;
    }

    public void setSender_img(String sender_img) {
        this.sender_img = sender_img;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_img() {
        return receiver_img;
    }

    public void setReceiver_img(String receiver_img) {
        this.receiver_img = receiver_img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
