/*
 * Gson model of one trailer entry, the item type that FragmentVideoTrailers passes to its adapter;
 * getObjectRealm copies it into a TrailerRealm row object.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlefen.zonaapp.realm.table.TrailerRealm;

import java.io.Serializable;

public class TrailerModel implements Serializable{

    @Expose
    @SerializedName("name")
    public String name;
    /**
     * A primitive int, so an entry without an id reads as 0.
     */
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("poster_src")
    public String posterSrc;
    /**
     * The JSON key user_ok fills linkMp4, and getObjectRealm copies it to TrailerRealm.linkMp4.
     */
    @Expose
    @SerializedName("user_ok")
    public String linkMp4;
    @Expose
    @SerializedName("zhanr")
    public String zhanr;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterSrc() {
        return posterSrc;
    }

    public String getLinkMp4() {
        return linkMp4;
    }

    public String getZhanr() {
        return zhanr;
    }
    /**
     * Returns a new TrailerRealm carrying every field.
     * The object is not added to any Realm here.
     */
    public TrailerRealm getObjectRealm() {
        // The copy is field by field, so a field added to this model reaches TrailerRealm only if
        // it is also assigned here.
        TrailerRealm trailerRealm = new TrailerRealm();

        trailerRealm.name = name;
        trailerRealm.id = id;
        trailerRealm.description = description;
        trailerRealm.posterSrc = posterSrc;
        trailerRealm.linkMp4 = linkMp4;
        trailerRealm.zhanr = zhanr;
        return trailerRealm;
    }

}
