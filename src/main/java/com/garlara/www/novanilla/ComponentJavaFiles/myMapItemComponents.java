/*
 * Serializable Gson holder for one map item in a list. The ID, cost and skip values are ints, and
 * the description, name and file name are strings. Up to five image names and five image URLs each
 * sit in their own field, so a missing key leaves that field null.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class myMapItemComponents implements Serializable {
    @SerializedName("ID")           public int myMapID;
    @SerializedName("description")  public String myMapDescription;
    @SerializedName("cost")         public int myMapCost;
    @SerializedName("skip")         public int myMapSkip;
    /**
     * The key has a space in it, "file name", unlike the minigame holder's "filename", and
     * SerializedName must match the JSON exactly.
     */
    @SerializedName("file name")    public String myMapFileName;
    @SerializedName("name")         public String myMapName;
    @SerializedName("imagename1")   public String myMapImagename1;
    @SerializedName("imagename2")   public String myMapImagename2;
    @SerializedName("imagename3")   public String myMapImagename3;
    @SerializedName("imagename4")   public String myMapImagename4;
    @SerializedName("imagename5")   public String myMapImagename5;

    /**
     * With no SerializedName, Gson fills this field from a key literally named "status". When that
     * key is absent, the field stays 0.
     */
    public int status;

    @SerializedName("imageurl1")    public String myMapImageUrl1;
    @SerializedName("imageurl2")    public String myMapImageUrl2;
    @SerializedName("imageurl3")    public String myMapImageUrl3;
    @SerializedName("imageurl4")    public String myMapImageUrl4;
    @SerializedName("imageurl5")    public String myMapImageUrl5;
}
