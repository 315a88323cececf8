/*
 * Base for menus that supply their option labels through getItems.
 */
package com.pellezo.school.feed;

public abstract class OperationMenu {
    public abstract String[] getItems();
}
