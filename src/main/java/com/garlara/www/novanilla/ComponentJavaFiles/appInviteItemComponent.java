/*
 * Gson holder for one invitable contact, reading the keys id, name and url. It is Serializable, so
 * it can be put into an Intent or Bundle extra.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class appInviteItemComponent implements Serializable {
    @SerializedName("id")   public String facebookId;
    @SerializedName("name") public String facebookName;
    @SerializedName("url")  public String facebookImageURL;

    public appInviteItemComponent() {
    }
}
