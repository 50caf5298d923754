/*
 * Immutable holder of the player's uid, stored in e.m once login runs.
 */
package com.tellerel.sdk2.beans;

public class LoginUser {
    private final String uid;

    public LoginUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
