// Stand-in for Google Play services' Api: names a service a GoogleApiClient is built with, typed by the
// options it takes.
package com.google.android.gms.common.api;

public final class Api<O> {
}
