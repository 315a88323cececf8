package com.pellezo.school.activity.friends;

import com.pellezo.school.model.entity.CachedContact;

import java.util.List;

/**
 * 通讯录分组
 */
public final class ContactGroups {
    
    /**
     * 全部联系人
     */
    private List<CachedContact> allContacts;
    
    /**
     * 加星的联系人列表
     */
    private List<CachedContact> starredContacts;
    
    /**
     * 待处理的联系人
     */
    private List<CachedContact> pendingContacts;
    
    /**
     * 分组标题
     */
    private String[] groupNames;

    /**
     * @return the pendingContacts
     */
    public final List<CachedContact> getPendingContacts() {
        // Lists are returned as stored, not copied, so callers see and share the same instance.
        return pendingContacts;
    }

    /**
     * @param pendingContacts the pendingContacts to set
     */
    public final void setPendingContacts(final List<CachedContact> pendingContacts) {
        // Setters keep whatever they are given, including null. No field has a default, so getters
        // return null until they are set.
        this.pendingContacts = pendingContacts;
    }

    /**
     * @return the starredContacts
     */
    public final List<CachedContact> getStarredContacts() {
        return starredContacts;
    }

    /**
     * @param starredContacts the starredContacts to set
     */
    public final void setStarredContacts(final List<CachedContact> starredContacts) {
        this.starredContacts = starredContacts;
    }

    /**
     * @return the allContacts
     */
    public final List<CachedContact> getAllContacts() {
        return allContacts;
    }

    /**
     * @param allContacts the allContacts to set
     */
    public final void setAllContacts(final List<CachedContact> allContacts) {
        this.allContacts = allContacts;
    }

    /**
     * @return the groupNames
     */
    public final String[] getGroupNames() {
        return groupNames;
    }

    /**
     * @param groupNames the groupNames to set
     */
    public final void setGroupNames(final String[] groupNames) {
        // The array reference is kept as given. Later changes to the caller's array show through
        // getGroupNames.
        this.groupNames = groupNames;
    }
  
}
