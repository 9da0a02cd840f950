/*
 * Stored row for one serial or film, keyed by id, with getOriginal turning it into a
 * VideoShortModel.
 */
package com.dorlefen.zonaapp.realm.table;

import com.dorlefen.zonaapp.models.VideoShortModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SerialsRealm extends RealmObject {

    /**
     * RealmController finds, deletes and upserts rows by this key.
     */
    @PrimaryKey
    public int id;
    public String nameId;
    public String nameRus;
    public String cover;
    public String mobiLinkId;
    public String year;
    public boolean serial;


    /**
     * Text fields start empty and serial starts true; id keeps the int default 0.
     */
    public SerialsRealm() {
        this.nameId = "";
        this.nameRus = "";
        this.cover = "";
        this.mobiLinkId = "";
        this.year = "";
        this.serial = true;
    }

    /**
     * Copies all seven fields into a new VideoShortModel.
     */
    public VideoShortModel getOriginal() {
        VideoShortModel films = new VideoShortModel();
        films.id = id;
        films.nameId = nameId;
        films.nameRus = nameRus;
        films.cover = cover;
        films.mobiLinkId = mobiLinkId;
        films.year = year;
        films.serial = serial;
        return films;
    }
}
