/*
 * Serializable Gson holder for one mod entry, with one image name and one image URL, and with the
 * install count, minigame and ord kept as ints.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class myModItemComponents implements Serializable {
    @SerializedName("ID")           public int ID;
    @SerializedName("imagename")    public String imagename;
    @SerializedName("imageurl")     public String imageurl;
    @SerializedName("name")         public String name;
    @SerializedName("description")  public String description;
    @SerializedName("installcount") public int installcount;
    @SerializedName("minigame")     public int minigame;
    @SerializedName("ord")          public int ord;

    /**
     * With no annotation, this field is filled from the key "status", and it defaults to 0 when
     * that key is missing.
     */
    public int status;
}
