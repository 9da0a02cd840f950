/*
 * Gson-mapped record of one app entry with name, description, icon, link and a show flag; it is
 * Serializable and is also filled through its five-argument constructor.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppModel implements Serializable {

    @SerializedName("nameapp")
    @Expose
    public String nameapp;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("iconapp")
    @Expose
    public String iconapp;
    @SerializedName("linkapp")
    @Expose
    public String linkapp;
    /**
     * A primitive boolean, so an entry without a show key reads as false.
     */
    @SerializedName("show")
    @Expose
    public boolean show;

    public AppModel(String nameapp, String description, String iconapp, String linkapp, boolean show){
        this.nameapp = nameapp;
        this.description = description;
        this.iconapp = iconapp;
        this.linkapp = linkapp;
        this.show = show;
    }

    public String getNameapp() {
        return nameapp;
    }

    public String getDescription() {
        return description;
    }

    public String getIconapp() {
        return iconapp;
    }

    public String getLinkapp() {
        return linkapp;
    }

    public boolean getShow() {
        return show;
    }

}
