/*
 * Gson model of one season: its number, its episodes nested under an items list, and a map of
 * images keyed by integer.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SeasonsInfo implements Serializable {

    @SerializedName("season_number")
    @Expose
    public int seasonNumber;
    @SerializedName("episodes")
    @Expose
    public Episodes episodes;
    /**
     * Wrapper needed because the JSON nests the episode array under items; the list is
     * package-private and read through its getter.
     */
    public class Episodes implements Serializable {
        @SerializedName("items")
        @Expose
        List<EpisodesList> episodesLists = null;

        public List<EpisodesList> getEpisodesLists() {
            return episodesLists;
        }
    }
    /**
     * Each episode repeats its own season number beside the outer seasonNumber, along with its
     * title, episode number, key and mobi_link_id link.
     */
    public class EpisodesList implements Serializable {
        @SerializedName("mobi_link_id")
        @Expose
        public String mobilinkEpisode;
        @SerializedName("title")
        @Expose
        public String titleEpisode;
        @SerializedName("episode")
        @Expose
        public int episodeNumber;
        @SerializedName("season")
        @Expose
        public int seasonNumber;
        @SerializedName("episode_key")
        @Expose
        public String episodeKey;
        public String getMobilinkEpisode() {
            return mobilinkEpisode;
        }
        public int  getepisodeNumber() {
            return episodeNumber;
        }
        public int getSeasonNumber() {
            return seasonNumber;
        }
        public String getTitleEpisode() {
            return titleEpisode;
        }
        public String getEpisodeKey() {
            return episodeKey;
        }
    }
    /**
     * JSON object keys are strings, and Gson converts them to Integer here, so a non-numeric key
     * makes parsing fail with an exception.
     */
    @SerializedName("images")
    @Expose
    public HashMap<Integer, String> imagesHashMap;
    public HashMap<Integer, String> getImagesHashMap() {
        return imagesHashMap;
    }
    public int getSeasonNumber() {
        return seasonNumber;
    }
    public Episodes getEpisodes() {
        return episodes;
    }
}
