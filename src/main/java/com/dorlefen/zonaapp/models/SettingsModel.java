/*
 * Holds an app name with an int icon; it has no Gson annotations and is filled through its
 * constructor.
 */
package com.dorlefen.zonaapp.models;

import java.io.Serializable;

public class SettingsModel implements Serializable {


    public String nameapp;
    public int iconapp;


    public SettingsModel(String nameapp, int iconapp){
        this.nameapp = nameapp;
        this.iconapp = iconapp;
    }

    public String getNameapp() {
        return nameapp;
    }

    public int getIconapp() {
        return iconapp;
    }

}
