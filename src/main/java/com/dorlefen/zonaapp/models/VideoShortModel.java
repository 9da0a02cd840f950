/*
 * Short entry for a film or series in a listing, with the serial flag telling the two apart;
 * getObjectRealm copies it into a new SerialsRealm.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorlefen.zonaapp.realm.table.SerialsRealm;

import java.io.Serializable;

public class VideoShortModel implements Serializable {
    /**
     * Has no annotations, so Gson maps it only by its field name; as a plain String it may be
     * null.
     */
    public String comments_count;
    @SerializedName("name_id")
    @Expose
    public String nameId;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name_rus")
    @Expose
    public String nameRus;
    @SerializedName("cover")
    @Expose
    public String cover;
    @SerializedName("mobi_link_id")
    @Expose
    public String mobiLinkId;
    /**
     * The year is kept as a String, exactly as received.
     */
    @SerializedName("year")
    @Expose
    public String year;
    /**
     * A primitive boolean, so an entry without a serial key counts as not a series.
     */
    @SerializedName("serial")
    @Expose
    public boolean serial;

    public String getComments_count() {
        return comments_count;
    }
    public boolean getSerial() {
        return serial;
    }
    public String getCover() {
        return cover;
    }
    public int getId() {
        return id;
    }
    public String getMobiLinkId() {
        return mobiLinkId;
    }
    public String getNameId() {
        return nameId;
    }
    public String getNameRus() {
        return nameRus;
    }
    public String getYear() {
        return year;
    }
    /**
     * Copies every field except comments_count into a new SerialsRealm.
     */
    public SerialsRealm getObjectRealm() {
        // A field added to this model reaches SerialsRealm only if it is also assigned here.
        SerialsRealm serialsRealm = new SerialsRealm();
        serialsRealm.nameId = nameId;
        serialsRealm.id = id;
        serialsRealm.nameRus = nameRus;
        serialsRealm.cover = cover;
        serialsRealm.mobiLinkId = mobiLinkId;
        serialsRealm.year = year;
        serialsRealm.serial = serial;
        return serialsRealm;
    }

}
