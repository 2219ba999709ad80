// Stand-in for Google Play services (com.google.android.gms.common): why a connection failed.
package com.google.android.gms.common;

public class ConnectionResult {
}
