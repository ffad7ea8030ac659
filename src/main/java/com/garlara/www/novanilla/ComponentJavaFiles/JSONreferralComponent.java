/*
 * Gson holder for a referral response whose code and tier are both read as strings.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

public class JSONreferralComponent {
    @SerializedName("code")  public String code;
    @SerializedName("tier")  public String tier;
 }
