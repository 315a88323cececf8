/*
 * Holds a user's profile as plain mutable fields, filled one setter at a time with no validation,
 * so any value, null included, is stored as given. Only title and company can be read back through
 * this class. String fields start as null, and gender, age and followCount start at 0 until they
 * are set.
 */
package com.pellezo.school.model.response;

public final class UserProfile {
    private String nickname;
    private String avatar;
    private String title;
    private String company;
    private String school;
    private String major;
    private String city;
    private int gender;
    private int age;
    private int followCount;
    private String mobile;
    private String email;
    private String website;
    private String address;
    private String industry;
    private String hobby;
    private String bio;
    private String tags;
    private String idCard;
    private String language;

    public final void setFollowCount(final int followCount) {
        this.followCount = followCount;
    }

    public final void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    public final void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final void setWebsite(final String website) {
        this.website = website;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final void setIndustry(final String industry) {
        this.industry = industry;
    }

    public final void setHobby(final String hobby) {
        this.hobby = hobby;
    }

    public final void setBio(final String bio) {
        this.bio = bio;
    }

    public final void setTags(final String tags) {
        this.tags = tags;
    }

    public final void setAge(final int age) {
        this.age = age;
    }

    public final void setGender(final int gender) {
        this.gender = gender;
    }

    public final void setCity(final String city) {
        this.city = city;
    }

    public final void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public final void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setCompany(final String company) {
        this.company = company;
    }

    public final void setSchool(final String school) {
        this.school = school;
    }

    public final void setMajor(final String major) {
        this.major = major;
    }

    public final void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * Returns null when setTitle has not been called or was called with null.
     */
    public final String getTitle() {
        return this.title;
    }

    public final String getCompany() {
        return this.company;
    }
}
