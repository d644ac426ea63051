// Stand-in for Google Play services' GoogleApiClient: built by the app but never connected, and
// Play services are not rebuilt here.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	private GoogleApiClient() {
	}

	public static final class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
