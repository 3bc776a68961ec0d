/*
 * Holds one news item that links two members, with an id, name and image string for each of them,
 * plus dat and des and an int id for the item itself. The accessors store and return values
 * unchanged; the strings are null and id is 0 until set.
 */
package com.gmail.magpro116.etnaseeb.News;

public class NewsData {
    private int id;
    /**
     * The user_ and second_ fields form parallel triples, so a member's id, name and image must be
     * set together or the two sides get mixed.
     */
    private String user_id, user_name, user_img, second_id, second_name, second_img, dat, des;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getSecond_img() {
        return second_img;
    }

    public void setSecond_img(String second_img) {
        this.second_img = second_img;
    }

    public String getDat() {
        return dat;
    }

    public void setDat(String dat) {
        this.dat = dat;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
