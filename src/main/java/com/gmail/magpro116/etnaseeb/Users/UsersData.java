/*
 * Holds one member row that Tab1.loadData fills from seven keys of the same names, such as
 * user_name and onSt. Every value, age included, is a String and is stored as given.
 */
package com.gmail.magpro116.etnaseeb.Users;

public class UsersData {
    /**
     * user_age is text, so it must be parsed before any numeric use: compared as strings, "9"
     * counts as greater than "10".
     */
    private String id, user_name, user_age, user_address, relation, user_image, onSt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getOnSt() {
        return onSt;
    }

    public void setOnSt(String onSt) {
        this.onSt = onSt;
    }
}
