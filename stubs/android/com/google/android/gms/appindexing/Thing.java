// Stand-in for Google app indexing's Thing: the indexed page (name and URL), not sent anywhere.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            // Keeps neither the name nor the URL set on the builder.
            return new Thing();
        }
    }
}
