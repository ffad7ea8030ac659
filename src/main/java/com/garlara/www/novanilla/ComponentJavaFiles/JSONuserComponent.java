/*
 * Gson target for one server's settings. A few values are read as ints, and the rest are kept as
 * strings exactly as the JSON gives them, with nothing converted to a number or boolean here.
 * Callers must parse those strings themselves before any numeric or true/false use.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

public class JSONuserComponent {
    /**
     * The int fields are running, difficulty, generatorsettings, gamemode, maxplayers and
     * spawnprotection. For these Gson accepts a number or a numeric string such as "20", but any
     * other value makes the whole parse fail. A missing key leaves the field at 0.
     */
    @SerializedName("running")                  public int running;
    @SerializedName("difficulty")               public int difficulty;
    @SerializedName("generatorsettings")        public int generatorsettings;
    @SerializedName("gamemode")                 public int gamemode;
    @SerializedName("maxplayers")               public int maxplayers;
    @SerializedName("levelname")                public String levelname;
    @SerializedName("spawnprotection")          public int spawnprotection;
    /**
     * From here to the end, every value is a String. A missing key leaves it null, not empty.
     */
    @SerializedName("announceplayerachievements")public String announceplayerachievements;
    @SerializedName("autosave")                 public String autosave;
    @SerializedName("forcegamemode")            public String forcegamemode;
    @SerializedName("hardcore")                 public String hardcore;
    @SerializedName("levelseed")                public String levelseed;
    @SerializedName("motd")                     public String motd;
    @SerializedName("pvp")                      public String pvp;
    @SerializedName("spawnanimals")             public String spawnanimals;
    @SerializedName("spawnmobs")                public String spawnmobs;
    @SerializedName("whitelist")                public String whitelist;
    @SerializedName("leveltype")                public String leveltype;
    @SerializedName("allowflight")              public String allowflight;
    @SerializedName("enablercon")               public String enablercon;
    @SerializedName("rconpassword")             public String rconpassword;
    @SerializedName("owner")                    public String owner;
    @SerializedName("enablequery")              public String enablequery;
    /**
     * The whole list arrives as one string, and splitting it into names is left to callers.
     */
    @SerializedName("whitelistcsv")             public String whitelistcsv;
    @SerializedName("IP")                       public String IP;
    /**
     * The port is a string, so it has to be parsed before it can be used as a number.
     */
    @SerializedName("port")                     public String port;
 }
