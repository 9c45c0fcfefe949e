/*
 * Gson maps the status and more JSON keys onto private fields that are read through getters; each
 * more entry becomes a MoreApps, with pkg mapped to packageName and name to name.
 */
package org.welbetra.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Validation response object.
 */
public class ValidationResponse {

    @SerializedName("status")
    private long status;

    @SerializedName("more")
    private List<MoreApps> moreApps;

    public List<MoreApps> getMoreApps() {
        return moreApps;
    }

    public long getStatus() {
        return status;
    }

    public class MoreApps {
        @SerializedName("pkg")
        public String packageName;

        @SerializedName("name")
        public String name;
    }
}
