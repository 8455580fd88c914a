// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (no Play services
// here). The stand-in GoogleApiClient never fails to connect, so nothing creates one.
package com.google.android.gms.common;

public class ConnectionResult {
}
