/*
 * Serializable Gson holder for a friend entry, reading the keys "id" and "name" into friendID and
 * friendName.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class facebookFriendComponents implements Serializable {
    @SerializedName("id")   public String friendID;
    @SerializedName("name") public String friendName;
}
