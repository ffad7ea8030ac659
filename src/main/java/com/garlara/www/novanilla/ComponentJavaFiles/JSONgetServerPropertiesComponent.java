/*
 * Gson target for a server-properties response: the server part is kept as an untyped JsonObject,
 * and the installed mods, map and minigame are read as integers.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class JSONgetServerPropertiesComponent {
    @SerializedName("server")   public JsonObject server;
    @SerializedName("installedMods") public int[] installedMods;
    @SerializedName("installedMap")  public int installedMap;
    @SerializedName("installedMinigame") public int installedMinigame;
 }
