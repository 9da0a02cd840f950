/*
 * Stored trailer row keyed by id, with getOriginal converting it into a TrailerModel.
 */
package com.dorlefen.zonaapp.realm.table;

import com.dorlefen.zonaapp.models.TrailerModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TrailerRealm extends RealmObject{

    /**
     * RealmController uses this key for lookup, delete and copyToRealmOrUpdate.
     */
    @PrimaryKey
    public int id;
    public String name;
    public String linkMp4;
    public String posterSrc;
    public String description;
    public String zhanr;

    /**
     * All text fields start empty; id keeps the int default 0.
     */
    public TrailerRealm() {
        this.name = "";
        this.linkMp4 = "";
        this.posterSrc = "";
        this.description = "";
        this.zhanr = "";
    }

    /**
     * Copies all six fields into a new TrailerModel.
     */
    public TrailerModel getOriginal() {
        TrailerModel trailer = new TrailerModel();
        trailer.id = id;
        trailer.name = name;
        trailer.linkMp4 = linkMp4;
        trailer.posterSrc = posterSrc;
        trailer.description = description;
        trailer.zhanr = zhanr;
        return trailer;
    }
}
