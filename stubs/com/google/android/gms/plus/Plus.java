// Stand-in for Google Play services' Google+ library (com.google.android.gms.plus).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * PeopleApi answers from memory, not Google's servers.
 */
public final class Plus {
    public static final Api API = new Api();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope();
    public static final Scope SCOPE_PLUS_PROFILE = new Scope();
    public static final People PeopleApi = new People();
}
