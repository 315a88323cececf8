/*
 * A parcelable id, parentId and name record for industries, plus a per-user cache of a list of
 * them. The cache key is built from a tag endpoint URL and the saved userId. The URL text differs
 * from the one FeedFunction uses, which keeps the two cached lists under separate keys.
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

public class FeedIndustry implements Parcelable, Serializable {
    /**
     * FeedIndustryCreator reads id, parentId and name in the same order that writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<FeedIndustry> CREATOR = new FeedIndustryCreator();

    public String id;
    public String parentId;
    public String name;

    public FeedIndustry() {
    }

    public FeedIndustry(String id, String parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    @Override
    public String toString() {
        return "FeedIndustry{" +
                "id='" + id + '\'' +
                ", parentId='" + parentId + '\'' +
                ", name='" + name + '\'' +
                '}';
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

    /**
     * Stores the list in a Serializable DataHolder under the URL plus userId key. A missing userId
     * gives "", so such sessions share one entry. The save is skipped silently when the
     * application has no cache.
     */
    public static void saveCached(List<FeedIndustry> data) {
        String userId = PrefsUtil.getString("userId", "");
        Cache cache = JwApplication.getInstance().getCache();
        if (cache != null) {
            cache.put(CacheKeys.key("http://api.example/tag/getFeedTags", userId),
                    new DataHolder(data));
        }
    }

    /**
     * Returns null when no holder is stored under the key; otherwise it returns the saved list,
     * which is null if a null list was saved.
     */
    public static List<FeedIndustry> getCached() {
        String userId = PrefsUtil.getString("userId", "");
        DataHolder holder = JwApplication.getInstance().getCache().
                get(CacheKeys.key("http://api.example/tag/getFeedTags", userId), DataHolder.class);
        if (holder == null) {
            return null;
        }

        return holder.getData();
    }

    /**
     * Wraps the list so the cache stores one Serializable object, looked up by this class in
     * getCached.
     */
    public static class DataHolder implements Serializable {
        List<FeedIndustry> data;

        public DataHolder(List<FeedIndustry> data) {
            super();
            this.data = data;
        }

        public List<FeedIndustry> getData() {
            return data;
        }

        public void setData(List<FeedIndustry> data) {
            this.data = data;
        }
    }
}
