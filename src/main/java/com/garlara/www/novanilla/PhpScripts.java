package com.garlara.www.novanilla;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhpScripts {

    private static final String ACT = "PhpScripts";

    // Base address of the control server all script requests go to (system property "novanilla.control")
    private static final String CONTROL_IP = System.getProperty("novanilla.control", "http://203.0.113.10");

    // User methods
    private String checkUser;           // compares entered email with list on sql database
    private String createUser;          // creates the new Email and password at sql database
    private String insertServer;        // creates row on database of server for user's email
    private String recreateWorld;       // recreates the player's server
    private String checkLogin;          // checking Email and Password from view;
    private String getListJSON;         // getting list json for specific categories
    private String resetPass;           // sending user's email for which account needs new password
    private String getAccessCode;       // verifies access code
    private String updatePass;          // user with correct code can reset pass for corresponding email
    private String serverSpaceAvailable;// gets amount of server space available
    private String referralStatus;      // gets if user has referral code or not
    private String checkServerOnline;
    private String validateGoogleSubscription;
    private String checkPromo;

    //checking user email with its tag
    public String getCheckUserString(String username, String tag) {
        checkUser = CONTROL_IP + "/checkUser.php?email=" + encode(username) + "&tag=" + tag;

        return checkUser;
    }

    //populating the query string for creating new user
    public String getCreateUserString(String username, String password, String tag) {
        createUser = CONTROL_IP + "/createUser.php?email=" + encode(username) + "&pass=" + encode(password) + "&tag=" + tag;
        return createUser;
    }

    //populating the query string for creating new row in the database with the email as the identifier
    public String getInsertServerString(String username) {
        insertServer = CONTROL_IP + "/insertServer.php?email=" + encode(username);
        return insertServer;
    }

    //checking Email and Password from view;
    public String getCheckLoginString(String username, String password) {
        checkLogin = CONTROL_IP + "/checkLogin.php?email=" + encode(username) + "&pass=" + encode(password);

        return checkLogin;
    }

    //some URL that will return the JSON listing of the item type
    public String getListJSON(String type) {
        getListJSON = CONTROL_IP + "/getListJSON.php?type=" + type;

        return getListJSON;
    }

    // Reset Password by users
    // composing the request string with the email provided in Reset Password View
    public String getResetPassString(String email) {
        resetPass = CONTROL_IP + "/resetPass.php?email=" + encode(email);

        return resetPass;
    }

    public String getGetAccessCodeString(String email) {
        //creating line of php script for access code and send Email
        getAccessCode = CONTROL_IP + "/getAccessCode.php?email=" + encode(email);

        return getAccessCode;
    }

    public String getUpdatePassString(String email, String password) {
        updatePass = CONTROL_IP + "/updatePass.php?email=" + encode(email) + "&pass=" + encode(password);

        return updatePass;
    }

    //Get Server Properties
    public String getServerPropertiesString (String email) {
        serverProperties = CONTROL_IP + "/getServerPropertiesJSON.php?email="+encode(email);

        return serverProperties;
    }

    private String serverProperties;

    private String setServerProperties;

    // Set Server Properties
    public String setServerPropertiesString() {
        setServerProperties = CONTROL_IP + "/setServerProperties.php";

        return setServerProperties;
    }

    private String updateServer;

    // Reboot game server
    public String getUpdateServerString() {
        updateServer = CONTROL_IP + "/rebootGameServerRemote.php";

        return updateServer;
    }

    private String setServerContent;

    // Set Server Content
    public String setServerContent() {
        setServerContent = CONTROL_IP + "/setServerContent.php";

        return setServerContent;
    }

    private String uninstallMod;

    // Uninstall Mod
    public String uninstallMod() {
        uninstallMod = CONTROL_IP + "/setUninstallMod.php";

        return uninstallMod;
    }
    // Recreate World
    public String getRecreateWorldString() {
        recreateWorld = CONTROL_IP + "/recreateWorldRemote.php";

        return recreateWorld;
    }

    // Check Server Online
    public String getCheckServerOnline() {
        checkServerOnline = CONTROL_IP + "/getDatabaseStatus.php";

        return checkServerOnline;
    }

    // Check Server Space Available
    public String serverSpaceAvailable() {
        serverSpaceAvailable = CONTROL_IP + "/serverSpaceAvailable.php";

        return serverSpaceAvailable;
    }

    // Gets referral status for the email
    public String getReferralStatus(String email) {
        referralStatus = CONTROL_IP + "/ktest/getReferral.php?email=" + encode(email);

        return referralStatus;
    }

    // Gets receipt but needs to send email with it
    public String validateGoogleSubscription() {
        validateGoogleSubscription = CONTROL_IP + "/validateGoogleSubscription.php";

        return validateGoogleSubscription;
    }

    // Checks if promo code exists
    public String checkPromo(String promoCodeTxt) {
        checkPromo = CONTROL_IP + "/checkPromo.php?promo=" + encode(promoCodeTxt);

        return checkPromo;
    }

    public String getAffiliateList() {
        checkPromo = CONTROL_IP + "/getAffiliateList.php";

        return checkPromo;
    }

    // Values go into the query string URL-encoded, so a "+", "&" or "#" in them arrives as typed
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

}
