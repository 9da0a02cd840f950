/*
 * Gson model of one listing page: the items as VideoShortModel entries, and a pagination object
 * whose total_pages gives the page count.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoList {

    /**
     * The outer field and the inner int share the name countPages, so the total is read as
     * getCountPages().getCountPages(); the outer value is null when pagination is missing.
     */
    @SerializedName("pagination")
    public CountPages countPages;
    public CountPages getCountPages() {
        return countPages;
    }
    public class CountPages implements Serializable {
        @SerializedName("total_pages")
        @Expose
        public  int countPages;

        public int getCountPages() {
            return countPages;
        }
    }

    @SerializedName("items")
    List<VideoShortModel> itemsFilms;
    public List<VideoShortModel> getItemsVideo() {
        return itemsFilms;
    }


}
