/*
 * Gson model of one series' detail JSON, built like FilmInfo with links, ratings, backdrop,
 * description, original name, genres, runtime, countries and trailer. Two things differ: actors
 * come as a list inside a persons object, and seasons_count gives the number of seasons. The
 * nested types are non-static inner classes that implement Serializable, and each outer getter
 * returns one of them or a list of them.
 */
package com.dorlefen.zonaapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SerialInfo{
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
     * Boxed Doubles, so a missing rating stays null and must be checked before unboxing.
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
     * Only the image_1280 key of backdrops is mapped.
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
     * persons is an object whose actors key holds the list; getPersons().getActors() may be null
     * at either step if the keys are missing.
     */
    @SerializedName("persons")
    @Expose
    public Persons persons;
    public class Persons implements Serializable{
        @SerializedName("actors")
        @Expose
        public List<Actors> actors;

        public List<Actors> getActors() {
            return actors;
        }
    }
    /**
     * One actor entry, read from inside persons.actors.
     */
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
     * Null unless the JSON carries a genres array.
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
        public  void setName(String nameGenre) {
            this.nameGenre = nameGenre;
        }
    }
    @SerializedName("runtime")
    @Expose
    public Runtime runtime;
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
     * The JSON key countries fills the field country.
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
        public  void setCountry(String countryName) {
            this.countryName = countryName;
        }
    }
    @SerializedName("trailer")
    @Expose
    public Trailer trailer;
    /**
     * The url inside the trailer object is separate from the top-level url that fills linkMp4Hd.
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
     * A primitive int, so a response without seasons_count reads as 0.
     */
    @SerializedName("seasons_count")
    @Expose
    public int seasonsCount;

    public int getSeasonsCount() {
        return seasonsCount;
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

    public Persons getPersons() {
        return persons;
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
