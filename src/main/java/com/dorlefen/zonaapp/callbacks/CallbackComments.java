/*
 * Gson target for the comments answer. A key missing from the JSON leaves count at 0 and comments
 * null, so readers must allow for null.
 */
package com.dorlefen.zonaapp.callbacks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the comments server: {"count": N, "comments": [{"name", "content", "date"}]}.
 */
public class CallbackComments {

    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("comments")
    public List<Comment> comments;

    /**
     * Serializable, so a Comment or a list of them can be put into an Intent extra or a Bundle.
     */
    public static class Comment implements Serializable {
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("content")
        public String content;
        @Expose
        @SerializedName("date")
        public String date;
    }
}
