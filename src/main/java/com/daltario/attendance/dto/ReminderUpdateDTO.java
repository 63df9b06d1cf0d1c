/*
 * Holds three values, Treminderid, Username and userid, behind plain getter and setter pairs that
 * store and return them unchanged.
 */
package com.daltario.attendance.dto;

import java.io.Serializable;

/**
 * Serializable, so instances can pass through Java serialization; every field is a primitive or a
 * String.
 */
public class ReminderUpdateDTO implements Serializable {
    private long Treminderid;

    private String Username;

    private long userid;


    public long getTreminderid() {
        return Treminderid;
    }

    public void setTreminderid(long treminderid) {
        this.Treminderid = treminderid;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        this.Username = username;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
