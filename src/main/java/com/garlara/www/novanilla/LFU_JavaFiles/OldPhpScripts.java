package com.garlara.www.novanilla.LFU_JavaFiles;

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

    private static final String CONTROL_IP = "203.0.113.20";


    public String getCheckUserString(String username, String tag){
        checkUser = "http://"+CONTROL_IP+"/checkUser.php?email=" + username + "&tag=" + tag;
        return checkUser;
    }
    public String getCreateUserString(String username, String password, String tag){
        createUser = "http://"+CONTROL_IP+"/createUser.php?email=" + username + "&pass=" + password + "&tag=" + tag;
        return createUser;
    }
    public String getInsertServerString(String username){
        insertServer = "http://"+CONTROL_IP+"/insertServer.php?email=" + username;
        return insertServer;
    }
    public String getCheckLoginString(String username, String password){
        checkLogin = "http://"+CONTROL_IP+"/checkLogin.php?email=" + username + "&pass=" +password;
        return checkLogin;
    }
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
        resetPass = "http://"+CONTROL_IP+"/resetPass.php?email=" + email;
        return resetPass;
    }

    public String getGetAccessCodeString(String email){
        getAccessCode = "http://"+CONTROL_IP+"/getAccessCode.php?email=" + email;
        return getAccessCode;
    }
    public String getUpdatePassString(String email, String password){
        updatePass = "http://"+CONTROL_IP+"/updatePass.php?email=" + email + "&pass=" + password;
        return updatePass;
    }
    public String getServerPropertiesString(String email){
        serverProperties = "http://"+CONTROL_IP+"/getServerPropertiesJSON.php?email=" + email;
        return serverProperties;
    }
    public String getUpdateServerString(String userIP, String email){
        updateServer = "http://" + userIP + "/updateServer.php?email="+email;
        return updateServer;
    }
    public String getSetModeString(String email ,String tag){
        setMode = "http://203.0.113.20/php/setMode.php?email=" + email + "&mode=" + tag + "&first=0";
        return setMode;
    }
    public String getReturnMultiDataString(String email){
        returnMultiData = "http://"+CONTROL_IP+"/returnMultiData.php?email="+email;
        return returnMultiData;
    }
    public String getChangePlayerSlotsString(String userIP, String email, String degree){
        changePlayerSlots = "http://"+CONTROL_IP+"/changePlayerSlots.php?email="+email + "&degree="+degree;
        return changePlayerSlots;
    }
    public String getUpdateModsString(String email, String mod){
        updateMods = "http://"+CONTROL_IP+"/updateMods.php?email="+email + "&mod="+mod;
        return updateMods;
    }
    public String getUpdateMapsString(String email, String map){
        updateMaps = "http://"+CONTROL_IP+"/updateMaps.php?email="+email + "&mapName="+map;
        return updateMaps;
    }
    public String getUpdateMiniGamesString(String email, String miniGame){
        updateMiniGames = "http://"+CONTROL_IP+"/updateMinigames.php?email="+email + "&minigame="+miniGame;
        return updateMiniGames;
    }

    public String getRecreateWorldString(String userIP, String email) {
        recreateWorld = "http://" + userIP + "/recreateWorld.php?email="+email;
        return recreateWorld;
    }
}
