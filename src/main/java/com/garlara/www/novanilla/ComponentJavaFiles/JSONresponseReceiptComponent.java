/*
 * Gson holder for a purchase-receipt response, with prices and times kept as longs.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

public class JSONresponseReceiptComponent {
    @SerializedName("priceCurrencyCode") public String priceCurrencyCode;
    @SerializedName("countryCode") public String countryCode;
    @SerializedName("kind") public String kind;
    @SerializedName("priceAmountMicros") public long priceAmountMicros;
    /**
     * The JSON key is "startTime" even though the field is named startTimeMillis, and only the key
     * decides what Gson fills.
     */
    @SerializedName("startTime") public long startTimeMillis;
    @SerializedName("expiryTimeMillis") public long expiryTimeMillis;
    /**
     * autoRenewing and paymentState are boxed Booleans, so they stay null when their key is absent
     * instead of defaulting to false.
     */
    @SerializedName("autoRenewing") public Boolean autoRenewing;
    @SerializedName("developerPayload") public String developerPayload;
    @SerializedName("paymentState") public Boolean paymentState;
 }
