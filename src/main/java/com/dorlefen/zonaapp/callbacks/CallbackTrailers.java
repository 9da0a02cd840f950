/*
 * Gson target for the trailer list; getVideo returns the parsed list, or null when the answer has
 * no "video" key.
 */
package com.dorlefen.zonaapp.callbacks;

import com.dorlefen.zonaapp.models.TrailerModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the trailer list: {"video": [...]}.
 */
public class CallbackTrailers {

    @Expose
    @SerializedName("video")
    public List<TrailerModel> video;

    public List<TrailerModel> getVideo() {
        return video;
    }
}
