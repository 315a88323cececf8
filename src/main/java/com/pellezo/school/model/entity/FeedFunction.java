/*
 * A parcelable id, parentId and name record, plus a per-user cache of a list of these records. The
 * cache key is built from a tag endpoint URL and the userId stored in preferences. saveCached and
 * getCached must use the same key text, or saved data is never found.
 */
package com.pellezo.school.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellezo.school.JwApplication;
import com.pellezo.school.cache.Cache;
import com.pellezo.school.cache.CacheKeys;
import com.pellezo.school.util.PrefsUtil;

import java.io.Serializable;
import java.util.List;

public class FeedFunction implements Parcelable, Serializable {
    /**
     * FeedFunctionCreator reads id, parentId and name in the same order that writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<FeedFunction> CREATOR = new FeedFunctionCreator();

    public String id;

    public String parentId;

    public String name;

    public FeedFunction() {
    }

    public FeedFunction(String id, String parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(name);
    }

    @Override
    public String toString() {
        return "FeedFunction{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Wraps the list in a Serializable DataHolder and stores it under the URL plus userId key.
     * When no userId is saved, the key uses "", so every such session shares one entry. The save
     * is skipped silently when the application has no cache.
     */
    public static void saveCached(List<FeedFunction> data) {
        String userId = PrefsUtil.getString("userId", "");
        Cache cache = JwApplication.getInstance().getCache();
        if (cache != null) {
            cache.put(CacheKeys.key("http://api.example/tag/getFeedTag", userId),
                    new DataHolder(data));
        }
    }

    /**
     * Returns null when nothing is stored under the key; otherwise it returns the stored list,
     * which is null if a null list was saved.
     */
    public static List<FeedFunction> getCached() {
        String userId = PrefsUtil.getString("userId", "");
        DataHolder holder = JwApplication.getInstance().getCache().get(CacheKeys.key("http://api.example/tag/getFeedTag",
                userId), DataHolder.class);

        if (holder == null) {
            return null;
        }

        return holder.getData();
    }

    /**
     * Wraps the list so the cache stores and returns one Serializable object, requested by class
     * in getCached.
     */
    public static class DataHolder implements Serializable {
        List<FeedFunction> data;

        public DataHolder(List<FeedFunction> data) {
            super();
            this.data = data;
        }

        public List<FeedFunction> getData() {
            return data;
        }

        public void setData(List<FeedFunction> data) {
            this.data = data;
        }

    }
}
