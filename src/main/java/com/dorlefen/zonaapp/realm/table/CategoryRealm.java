/*
 * Maps a category row, keyed by cid, to a plain Category model.
 */
package com.dorlefen.zonaapp.realm.table;

import com.dorlefen.zonaapp.models.Category;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoryRealm extends RealmObject {

    @PrimaryKey
    public long cid;
    public String category_name;
    public String category_image;
    public long post_count;

    /**
     * New rows start with -1 in cid and post_count and empty strings in the text fields until they
     * are set.
     */
    public CategoryRealm() {
        cid = -1;
        category_name = "";
        category_image = "";
        post_count = -1;
    }

    /**
     * Copies all four fields into a new Category.
     */
    public Category getOriginal() {
        Category category = new Category();
        category.cid = cid;
        category.category_name = category_name;
        category.category_image = category_image;
        category.post_count = post_count;
        return category;
    }
}
