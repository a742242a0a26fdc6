/*
 * Lists client platforms, each constant holding an id from 1 to 5; toId returns that id through a
 * switch instead of reading the field.
 */
package com.elsavia.giftdaily.gift.entity;

public enum Platform {

    IOS(1), ANDROID(2), PC(3), WEB(4), WP(5);

    private int id;

    private Platform(int id) {
        this.id = id;
    }

    public static int toId(Platform platform) {

        int resultID = 0;
        // Switching on null throws NullPointerException; resultID stays 0 only for a constant
        // without a case.
        switch (platform) {
            case IOS:
                resultID = 1;
                break;
            case ANDROID:
                resultID = 2;
                break;
            case PC:
                resultID = 3;
                break;
            case WEB:
                resultID = 4;
                break;
            case WP:
                resultID = 5;
                break;

        }
        return resultID;
    }
}
