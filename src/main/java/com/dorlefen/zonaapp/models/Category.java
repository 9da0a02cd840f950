/*
 * Plain serializable category record; until set, cid and post_count hold -1 and both strings are
 * empty rather than null.
 */
package com.dorlefen.zonaapp.models;

import java.io.Serializable;

public class Category implements Serializable{

    public long cid = -1;
    public String category_name = "";
    public String category_image = "";
    public long post_count = -1;

    public String getCategory_name() {
        return category_name;
    }
}
