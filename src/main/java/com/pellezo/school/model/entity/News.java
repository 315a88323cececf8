/*
 * Serializable part of a news body, marked as image or text by comparing type with TYPE_IMAGE (1)
 * or TYPE_TEXT (2). The image width and height are kept beside the text.
 */
package com.pellezo.school.model.entity;

import java.io.Serializable;

public class News implements Serializable {
    
    public static int TYPE_IMAGE = 1;
    public static int TYPE_TEXT = 2;
    
    private static final long serialVersionUID = 4820915165663274067L;
    public int type;
    public String text;
    public int imageWidth;
    public int imageHeight;
    
    @Override
    public String toString() {
        return "News [type=" + type + ", text=" + text + "]";
    }
    
}
