/*
 * Global switches held in public static fields that any code can change at runtime.
 */
package com.pellezo.school;

public final class FeatureFlags {
    public static boolean logEnabled = true;
    
    public static boolean isDebugOnly  = false;
    
    public static boolean isEasterEggsEnabled = true;
}
