// Stand-in for Google Play Services' AdRequest: a request that carries nothing, as no ad service
// runs here.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
