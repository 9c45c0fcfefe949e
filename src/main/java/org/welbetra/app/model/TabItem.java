/*
 * Pairs a drawable resource id with a string resource id for one tab; createTabView reads both.
 */
package org.welbetra.app.model;

public class TabItem {

    public int iconRes;
    public int titleRes;

    public TabItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

}
