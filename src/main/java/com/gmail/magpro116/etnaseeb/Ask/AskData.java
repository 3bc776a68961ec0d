/*
 * Holds one ask entry: an int id and the des and img strings, each stored and returned as given,
 * with the strings null and id 0 until set.
 */
package com.gmail.magpro116.etnaseeb.Ask;

public class AskData {
    private int id;
    private String des, img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
