/*
 * Holds one album photo as two strings, an id and an img value, which AMego.Gallery fills from
 * albumJson.php rows.
 */
package com.gmail.magpro116.etnaseeb.Album;

public class GalleryData {
    private String id, img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
