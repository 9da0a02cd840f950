/*
 * Gson model of one film's detail JSON. Top-level strings hold two video links, the description
 * and the original name, and nested types hold ratings, the backdrop, actors, runtime and trailer.
 * Genres and countries arrive as lists. The nested types are non-static inner classes that
 * implement Serializable, and each has the getter the outer getters return.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FilmInfo{
    @SerializedName("lqUrl")
    @Expose
    public String linkMp4Lq;
    @SerializedName("url")
    @Expose
    public String linkMp4Hd;
    @SerializedName("ratings")
    @Expose
    public Ratings ratings;
    /**
     * Ratings are boxed Doubles, so a missing or null JSON value stays null rather than 0.0;
     * unboxing without a check throws NullPointerException.
     */
    public class Ratings implements Serializable{
        @SerializedName("rating")
        @Expose
        public Double rating;
        @SerializedName("rating_imdb")
        @Expose
        public Double ratingImdb;
        @SerializedName("rating_kinopoisk")
        @Expose
        public Double ratingKinopoisk;

        public Double getRating() {
            return rating;
        }

        public Double getRatingImdb() {
            return ratingImdb;
        }

        public Double getRatingKinopoisk() {
            return ratingKinopoisk;
        }
    }
    @SerializedName("backdrops")
    @Expose
    public Backdrops backdrops;
    /**
     * Only the image_1280 key of the backdrops object is read; other keys in it are ignored.
     */
    public class Backdrops implements Serializable{
        @SerializedName("image_1280")
        @Expose
        public  String screen;

        public String getscreen() {
            return screen;
        }

        public void setscreen(String screen) {
            this.screen = screen;
        }

    }
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("name_original")
    @Expose
    public String nameOriginal;
    /**
     * Here actors is a single object, while SerialInfo reads actors as a list under persons.
     */
    @SerializedName("actors")
    @Expose
    public Actors actors;
    public class Actors implements Serializable{
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("cover")
        @Expose
        public String cover;

        public String getCover() {
            return cover;
        }

        public String getName() {
            return name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Stays null when the JSON has no genres key, so callers must check before iterating.
     */
    @SerializedName("genres")
    @Expose
    public List<Genre> genres = null;
    public class Genre implements Serializable{
        @SerializedName("name")
        @Expose
        public String nameGenre;

        public String getName() {
            return nameGenre;
        }

        public void setName(String nameGenre) {
            this.nameGenre = nameGenre;
        }
    }
    @SerializedName("runtime")
    @Expose
    public Runtime runtime;
    /**
     * convert is kept exactly as the server sends it.
     */
    public class Runtime implements Serializable{
        @SerializedName("convert")
        @Expose
        public  String convert;

        public String getConvert() {
            return convert;
        }

        public void setConvert(String convert) {
            this.convert = convert;
        }
    }
    /**
     * The JSON key countries maps to the field country; getCountry returns the whole list, which
     * may be null.
     */
    @SerializedName("countries")
    @Expose
    public List<Country> country = null;
    public class Country implements Serializable {
        @SerializedName("name")
        @Expose
        public String countryName ;

        public String getCountry() {
            return countryName;
        }

        public void setCountry(String countryName) {
            this.countryName = countryName;
        }
    }
    @SerializedName("trailer")
    @Expose
    public Trailer trailer;
    /**
     * The trailer object has its own url key, separate from the top-level url that fills
     * linkMp4Hd.
     */
    public class Trailer implements Serializable {
        @SerializedName("url")
        @Expose
        public String urlTrailer ;

        public String getUrlTrailer() {
            return urlTrailer;
        }
    }

    /**
     * Empty no-argument constructor that Gson can use to create instances.
     */
    public FilmInfo(){
    }

    public Actors getActors() {
        return actors;
    }

    public Backdrops getBackdrops() {
        return backdrops;
    }

    public List<Country> getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public String getLinkMp4Hd() {
        return linkMp4Hd;
    }

    public String getLinkMp4Lq() {
        return linkMp4Lq;
    }

    public String getNameOriginal() {
        return nameOriginal;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public Runtime getRuntime() {
        return runtime;
    }

    public Trailer getTrailer() {
        return trailer;
    }
}
