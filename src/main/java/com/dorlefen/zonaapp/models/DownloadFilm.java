/*
 * Plain holder whose public fields are filled from outside; the getters only read them back.
 */
package com.dorlefen.zonaapp.models;

/**
 * A downloaded video file: its name without ".mp4" and its full path.
 */
public class DownloadFilm {

    public String nameVideo;
    public String pathVideo;

    public String getNameVideo() {
        return nameVideo;
    }

    public String getPathVideo() {
        return pathVideo;
    }
}
