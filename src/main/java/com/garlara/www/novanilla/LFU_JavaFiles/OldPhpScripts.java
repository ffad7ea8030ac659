/*
 * Builds request URLs for server PHP scripts. Each getter writes its URL into its own private
 * field and returns it, so a field holds only the last URL that getter built. Most URLs point at
 * the fixed control address, while getUpdateServerString and getRecreateWorldString use the
 * caller's userIP as the host. Email and password values go through encode, whereas tag, mode,
 * degree, mod, map and minigame values are appended as given, so callers must pass those already
 * URL-safe.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OldPhpScripts {
    private String returnMods;
    private String returnMaps;
    private String returnMiniGames;
    private String checkUser;
    private String createUser;
    private String insertServer;
    private String checkLogin;
    private String resetPass;
    private String getAccessCode;
    private String updatePass;
    private String serverProperties;
    private String updateServer;
    private String setMode;
    private String returnMultiData;
    private String changePlayerSlots;
    private String updateMods;
    private String updateMaps;
    private String updateMiniGames;
    private String buyTokens;
    private String countTokens;
    private String recreateWorld;

    /**
     * Host part of every URL except the two built on a caller-supplied userIP.
     */
    private static final String CONTROL_IP = "203.0.113.20";


    public String getCheckUserString(String username, String tag){
        checkUser = "http://"+CONTROL_IP+"/checkUser.php?email=" + encode(username) + "&tag=" + tag;
        return checkUser;
    }
    public String getCreateUserString(String username, String password, String tag){
        createUser = "http://"+CONTROL_IP+"/createUser.php?email=" + encode(username) + "&pass=" + encode(password) + "&tag=" + tag;
        return createUser;
    }
    public String getInsertServerString(String username){
        insertServer = "http://"+CONTROL_IP+"/insertServer.php?email=" + encode(username);
        return insertServer;
    }
    public String getCheckLoginString(String username, String password){
        checkLogin = "http://"+CONTROL_IP+"/checkLogin.php?email=" + encode(username) + "&pass=" +encode(password);
        return checkLogin;
    }
    /**
     * The three return...JSON getters take no input and always yield the same URL.
     */
    public String getReturnModsString(){
        returnMods = "http://"+CONTROL_IP+"/returnModsJSON.php";
        return returnMods;
    }

    public String getReturnMapsString(){
        returnMaps = "http://"+CONTROL_IP+"/returnMapsJSON.php";
        return returnMaps;
    }

    public String getReturnMiniGamesString(){
        returnMiniGames = "http://"+CONTROL_IP+"/returnMiniJSON.php";
        return returnMiniGames;
    }
    public String getResetPassString(String email){
        resetPass = "http://"+CONTROL_IP+"/resetPass.php?email=" + encode(email);
        return resetPass;
    }

    public String getGetAccessCodeString(String email){
        getAccessCode = "http://"+CONTROL_IP+"/getAccessCode.php?email=" + encode(email);
        return getAccessCode;
    }
    public String getUpdatePassString(String email, String password){
        updatePass = "http://"+CONTROL_IP+"/updatePass.php?email=" + encode(email) + "&pass=" + encode(password);
        return updatePass;
    }
    public String getServerPropertiesString(String email){
        serverProperties = "http://"+CONTROL_IP+"/getServerPropertiesJSON.php?email=" + encode(email);
        return serverProperties;
    }
    public String getUpdateServerString(String userIP, String email){
        updateServer = "http://" + userIP + "/updateServer.php?email="+encode(email);
        return updateServer;
    }
    public String getSetModeString(String email ,String tag){
        // Unlike the other control scripts this one lives under /php/, and it always sends
        // first=0.
        setMode = "http://"+CONTROL_IP+"/php/setMode.php?email=" + encode(email) + "&mode=" + tag + "&first=0";
        return setMode;
    }
    public String getReturnMultiDataString(String email){
        returnMultiData = "http://"+CONTROL_IP+"/returnMultiData.php?email="+encode(email);
        return returnMultiData;
    }
    public String getChangePlayerSlotsString(String userIP, String email, String degree){
        changePlayerSlots = "http://"+CONTROL_IP+"/changePlayerSlots.php?email="+encode(email) + "&degree="+degree;
        return changePlayerSlots;
    }
    /**
     * mod is appended raw, so a name containing spaces or "&" must be encoded by the caller.
     */
    public String getUpdateModsString(String email, String mod){
        updateMods = "http://"+CONTROL_IP+"/updateMods.php?email="+encode(email) + "&mod="+mod;
        return updateMods;
    }
    public String getUpdateMapsString(String email, String map){
        updateMaps = "http://"+CONTROL_IP+"/updateMaps.php?email="+encode(email) + "&mapName="+map;
        return updateMaps;
    }
    public String getUpdateMiniGamesString(String email, String miniGame){
        updateMiniGames = "http://"+CONTROL_IP+"/updateMinigames.php?email="+encode(email) + "&minigame="+miniGame;
        return updateMiniGames;
    }

    public String getRecreateWorldString(String userIP, String email) {
        recreateWorld = "http://" + userIP + "/recreateWorld.php?email="+encode(email);
        return recreateWorld;
    }

    // Values go into the query string URL-encoded, so a "+", "&" or "#" in them arrives as typed
    private static String encode(String value) {
        try {
            // String.valueOf makes a null value encode as the text "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only satisfies
            // the checked exception and returns the value unencoded.
            return String.valueOf(value);
        }
    }
}
