/*
 * Immutable holder of the uid that SDKEntry fills from the plug-in's member id.
 */
package com.deepsea.login;

public class LoginResult {
    private final String uid;

    public LoginResult(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
