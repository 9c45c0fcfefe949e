/*
 * A plain mutable row model that the adapters read directly. type picks the row layout. Each
 * constructor fills only the fields that layout uses, and the rest keep Java defaults: 0, null or
 * false.
 */
package org.welbetra.app.model;

public class InfoItem {
    /**
     * The adapters recognise 0 to 6: 0 is a section header, 1 to 4 are text rows, 5 is a progress
     * row and 6 is a toggle row.
     */
    public int type;
    public int iconRes;
    public String title;
    public String summary;
    public int progress;
    public boolean checked;

    public InfoItem(int type, String title, String summary) {
        this.type = type;
        this.title = title;
        this.summary = summary;
    }

    public InfoItem(int type, int iconRes, String title, String summary) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
    }

    public InfoItem(int type, int iconRes, String title, String summary, int progress) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.progress = progress;
    }

    /**
     * Used for toggle rows; summary stays null.
     */
    public InfoItem(int type, int iconRes, String title, boolean checked) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.checked = checked;
    }

    public InfoItem(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
