/*
 * Named node of a cascading menu that holds a list of child MenuItems, which stays null because no
 * code here assigns it.
 */
package com.garrovia.sdmail.model;

import java.util.ArrayList;

public class MenuItem {
    private ArrayList<MenuItem> childMenuItems;
    private String name;

    public MenuItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MenuItem> getChildMenuItems() {
        return childMenuItems;
    }

    /**
     * Returns the name, so any view that prints items with toString shows the name, or null if it
     * was built with null.
     */
    @Override
    public String toString() {
        return name;
    }
}
