/*
 * Immutable value holding an app id, a version name and a build number that label analytics
 * requests. The constructor rejects any app_id whose length is not 4. equals, hashCode and
 * toString all use all three fields.
 */
package com.calvotro.daysmatter;


import kotlin.jvm.internal.Intrinsics;
public final class SessionConfiguration {

    public final String app_id;
    public final String app_version;
    public final int app_build;

    /**
     * Null checks run first, so a null id fails with the null-parameter error; "ab12" passes the
     * length test, while "abc" throws a plain Exception.
     */
    public SessionConfiguration(
        String app_id,
        final String app_version,
        final int app_build) throws Exception {
        Intrinsics.checkNotNullParameter(app_id, "app_id");
        Intrinsics.checkNotNullParameter(app_version, "app_version");
        this.app_id = app_id;
        this.app_version = app_version;
        this.app_build = app_build;
        if (this.app_id.length() != 4) {
            throw new Exception("app_id.length should equals to 4");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SessionConfiguration) {
                SessionConfiguration other = (SessionConfiguration)o;
                // Two configurations are equal only when id, version and build all match.
                if (Intrinsics.areEqual(this.app_id, other.app_id) && Intrinsics.areEqual(this.app_version, other.app_version) && this.app_build == other.app_build) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String appId = this.app_id;
        int versionHash = 0;
        int result = (appId != null ? appId.hashCode() : 0) * 31;
        String version = this.app_version;
        if (version != null) {
            versionHash = version.hashCode();
        }

        // Folds the fields as (idHash*31 + versionHash)*31 + build; id hash 1, version hash 2 and
        // build 3 give (31+2)*31+3 = 1026.
        return (result + versionHash) * 31 + this.app_build;
    }

    @Override
    public String toString() {
       return RealmStringBuilderHelper.appendIntAndString(RealmStringBuilderHelper.newStringBuilder("CSAnalyticsSessionConfiguration(app_id=")
                .append(this.app_id).append(", app_version=")
                .append(this.app_version).append(", app_build="), this.app_build, ")");
    }
}
