// Stand-in for the Google Mobile Ads PublisherAdRequest: an ad request with no network behind it.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    public static final class Builder {
        /**
         * Ignores the agent, which the library's builder records.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
