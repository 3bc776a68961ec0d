/*
 * Holds one favourite: an int id plus the name and img strings, stored and returned as given, with
 * no checks and null until set.
 */
package com.gmail.magpro116.etnaseeb.Favorite;

public class FavData {
    private int id;
    private String name, img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
