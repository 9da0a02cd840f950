/*
 * Holds two plain public strings, message and value, each with a getter and no Gson annotations.
 */
package com.dorlefen.zonaapp.models;

public class Value {

    public String message;
    public String getMessage() {
        return message;
    }
    public String value;
    public String getValue() {
        return value;
    }
}
