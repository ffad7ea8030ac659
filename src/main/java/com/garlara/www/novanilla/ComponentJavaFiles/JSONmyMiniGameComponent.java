/*
 * Gson holder for a response that carries only an integer status.
 */
package com.garlara.www.novanilla.ComponentJavaFiles;

import com.google.gson.annotations.SerializedName;

public class JSONmyMiniGameComponent {
    @SerializedName("status") public int status;
}
