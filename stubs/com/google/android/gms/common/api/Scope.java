// Stand-in for Google Play services (com.google.android.gms.common.api): a scope that the player grants.
package com.google.android.gms.common.api;

public final class Scope {
}
