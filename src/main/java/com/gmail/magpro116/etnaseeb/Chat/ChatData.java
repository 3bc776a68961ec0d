/*
 * Holds one chat message: an int id, sender_id and receiver_id as strings, the msg text and dat.
 * Each getter and setter stores or returns its value with no checks, so a string field stays null
 * until it is set.
 */
package com.gmail.magpro116.etnaseeb.Chat;

public class ChatData {
    private int id;
    private String sender_id, receiver_id, msg, dat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }
}
