/*
 * Keeps one shared Realm handle and moves data between stored rows and plain model objects for two
 * tables, serials and trailers. The static with overloads create the shared controller on their
 * first call and return that same object afterwards. Each table has the same operations: save
 * through copyToRealmOrUpdate in a write transaction, delete by id, look up by id, list sorted by
 * id descending, and count. Reads hand back new models built by getOriginal, not the stored rows.
 */
package com.dorlefen.zonaapp.realm;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import com.dorlefen.zonaapp.models.TrailerModel;
import com.dorlefen.zonaapp.models.VideoShortModel;
import com.dorlefen.zonaapp.realm.table.SerialsRealm;
import com.dorlefen.zonaapp.realm.table.TrailerRealm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Работа с базой данных: сохранение сериалов и трейлеров.
 */

public class RealmController {

    /**
     * Null until one of the with overloads runs; after that every caller shares this one
     * controller.
     */
    private static RealmController instance;
    /**
     * Opened once in the constructor. A Realm instance may only be used on the thread that opened
     * it, so calls here belong on the thread that made the first with call.
     */
    private final Realm realm;

    public RealmController(Application application) {
        realm = Realm.getDefaultInstance();
    }

    /**
     * Returns null if no with overload has been called yet.
     */
    public static RealmController getInstance() {

        return instance;
    }

    /**
     * Only the first with call, of any overload, builds the controller; later calls ignore their
     * argument and return the existing one.
     */
    public static RealmController with(Activity activity) {

        if (instance == null) {
            instance = new RealmController(activity.getApplication());
        }
        return instance;
    }

    public static RealmController with(Fragment fragment) {

        if (instance == null) {
            // The fragment must be attached to an activity here, since getActivity returns null
            // otherwise.
            instance = new RealmController(fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static RealmController with(Application application) {

        if (instance == null) {
            instance = new RealmController(application);
        }
        return instance;
    }

    public Realm getRealm() {

        return realm;
    }


    //Запрос для сериалов

    public void deleteFilms(int id) {
        // An id that is not stored changes nothing. The lookup and the delete share one write
        // transaction.
        realm.beginTransaction();
        SerialsRealm serialsRealm = realm.where(SerialsRealm.class).equalTo("id", id).findFirst();
        if (serialsRealm != null) serialsRealm.deleteFromRealm();
        realm.commitTransaction();
    }


    /**
     * Returns null when no serial row has this id; otherwise a new model holding that row's
     * fields.
     */
    public VideoShortModel getFilms(int id) {
        SerialsRealm serialsRealm = realm.where(SerialsRealm.class).equalTo("id", id).findFirst();
        VideoShortModel model = null;
        if (serialsRealm != null) {
            model = serialsRealm.getOriginal();
        }
        return model;
    }

    public List<VideoShortModel> getFilmsList() {

        // Highest id comes first, so stored ids 3, 7 and 5 come out as 7, 5, 3. An empty table
        // gives an empty list.
        RealmResults<SerialsRealm> serials = realm.where(SerialsRealm.class).findAll()
                .sort("id", Sort.DESCENDING);
        List<VideoShortModel> serialsModels = new ArrayList<>();
        for (SerialsRealm filmsRealm : serials) {
            serialsModels.add(filmsRealm.getOriginal());
        }
        return serialsModels;
    }

    public int getFilmsSize() {
        return realm.where(SerialsRealm.class).findAll().size();
    }


    /**
     * Inserts a new row or overwrites the row that already has the same primary key id, then
     * returns the stored state as a new model.
     */
    public VideoShortModel saveFilms(VideoShortModel model) {
        realm.beginTransaction();
        SerialsRealm serialsRealm = model.getObjectRealm();
        SerialsRealm inserted = realm.copyToRealmOrUpdate(serialsRealm);
        realm.commitTransaction();
        VideoShortModel saved = null;
        if (inserted != null) {
            saved = inserted.getOriginal();
        }
        return saved;
    }


    //Запрос для трейлеров

    public void deleteTrailers(int id) {
        // An id that is not stored changes nothing.
        realm.beginTransaction();
        TrailerRealm trailerRealm = realm.where(TrailerRealm.class).equalTo("id", id).findFirst();
        if (trailerRealm != null) trailerRealm.deleteFromRealm();
        realm.commitTransaction();
    }


    public TrailerModel getTrailers(int id) {
        TrailerRealm trailerRealm = realm.where(TrailerRealm.class).equalTo("id", id).findFirst();
        TrailerModel model = null;
        if (trailerRealm != null) {
            model = trailerRealm.getOriginal();
        }
        return model;
    }

    public List<TrailerModel> getTrailersList() {

        RealmResults<TrailerRealm> trailers = realm.where(TrailerRealm.class).findAll()
                .sort("id", Sort.DESCENDING);
        List<TrailerModel> trailerModels = new ArrayList<>();
        for (TrailerRealm trailerRealm : trailers) {
            trailerModels.add(trailerRealm.getOriginal());
        }
        return trailerModels;
    }

    public int getTrailersSize() {
        return realm.where(TrailerRealm.class).findAll().size();
    }


    /**
     * Same upsert as saveFilms: a trailer whose id is already stored replaces that row.
     */
    public TrailerModel saveTrailers(TrailerModel model) {
        realm.beginTransaction();
        TrailerRealm trailerRealm = model.getObjectRealm();
        TrailerRealm inserted = realm.copyToRealmOrUpdate(trailerRealm);
        realm.commitTransaction();
        TrailerModel saved = null;
        if (inserted != null) {
            saved = inserted.getOriginal();
        }
        return saved;
    }


}
