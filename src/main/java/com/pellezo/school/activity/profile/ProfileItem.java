/*
 * Row model for the profile editing screens: a label, a value, a required flag and a type code.
 * The two-argument constructor leaves required false and the type at -1.
 */
package com.pellezo.school.activity.profile;

public final class ProfileItem {

    public ProfileItem(String label, String content)
    {
        text = "";
        value = "";
        required = false;
        type = -1;
        text = label;
        value = content;
    }

    public ProfileItem(String label, String content, boolean flag, int i)
    {
        text = "";
        value = "";
        required = false;
        type = -1;
        text = label;
        value = content;
        required = flag;
        type = i;
    }

    public String text;
    public String value;
    public boolean required;
    public int type;

}
