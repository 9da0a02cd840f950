/*
 * Holds app-wide constant values, read directly as static fields.
 */
package com.dorlefen.zonaapp.utils;

public class Constant {

    // Pause in milliseconds before a list request starts, so the refresh spinner shows first.
    public static final int DELAY_TIME = 500;
}
