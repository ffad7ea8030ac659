// Stand-in for Google Play services' ConnectionResult: the reason a connection failed (never, here).
package com.google.android.gms.common;

public class ConnectionResult {
}
