package com.pellezo.school.activity.profile;

/**
 * Mutable row model for a profile field list.
 */
public final class ProfileItem {

    /**
     * Leaves required false and type -1.
     */
    public ProfileItem(String s, String s1)
    {
        text = "";
        value = "";
        required = false;
        type = -1;
        text = s;
        value = s1;
    }

    public ProfileItem(String s, String s1, boolean flag, int i)
    {
        text = "";
        value = "";
        required = false;
        type = -1;
        text = s;
        value = s1;
        required = flag;
        type = i;
    }

    public String text;
    public String value;
    public boolean required;
    public int type;

}
