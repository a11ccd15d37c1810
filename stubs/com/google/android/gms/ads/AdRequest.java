// Stand-in for the ads SDK's AdRequest: there is no ad server here, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /**
         * The agent is dropped here; the SDK keeps it.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
