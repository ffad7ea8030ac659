/*
 * Serializable Gson holder for one minigame item: ID and cost as ints, a description, a file name,
 * a name, and up to five image URLs each in its own field.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class myMiniGameItemComponent implements Serializable {
    @SerializedName("ID")           public int myMiniGameID;
    @SerializedName("description")  public String myMiniGameDescription;
    @SerializedName("cost")         public int myMiniGameCost;
    /**
     * This key has no space, unlike the map holder's "file name".
     */
    @SerializedName("filename")     public String myMiniGameFileName;
    @SerializedName("name")         public String myMiniGameName;

    /**
     * Read from a key named "status", because the field has no annotation, and left at 0 if that
     * key is absent.
     */
    public int status;


    @SerializedName("imageurl1")    public String myMiniGameImageUrl1;
    @SerializedName("imageurl2")    public String myMiniGameImageUrl2;
    @SerializedName("imageurl3")    public String myMiniGameImageUrl3;
    @SerializedName("imageurl4")    public String myMiniGameImageUrl4;
    @SerializedName("imageurl5")    public String myMiniGameImageUrl5;
}
