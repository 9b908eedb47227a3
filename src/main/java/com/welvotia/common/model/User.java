/*
 * A process-wide holder of the signed-in user's id, which JHSDK fills on login success.
 */
package com.welvotia.common.model;

public class User {
    private static final User instance = new User();
    public String userId;

    public static User getInstance() {
        return instance;
    }
}
