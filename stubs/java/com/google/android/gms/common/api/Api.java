// Stand-in for Google Play services' Api token (used only as GoogleApiClient.Builder.addApi's argument).
package com.google.android.gms.common.api;

public final class Api {
}
