// Stand-in for Google app indexing's Action: a view of a Thing, not sent anywhere.
package com.google.android.gms.appindexing;

public class Action {

    public static class Builder {
        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            // Holds none of the values given to the builder, unlike the library's Action.
            return new Action();
        }
    }
}
