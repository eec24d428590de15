// Stand-in for the Facebook Android SDK's AccessToken: the signed-in user's token, kept in memory.
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;

    private final String applicationId;
    private final String userId;
    final String userName;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    /**
     * Expiry is always 60 days after construction, whereas the SDK's AccessToken takes its
     * expiration time as a constructor argument.
     */
    private final Date expires = new Date(System.currentTimeMillis() + LIFETIME_MS);

    public AccessToken(String applicationId, String userId, String userName, Set<String> permissions, Set<String> declinedPermissions) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.userName = userName;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<>(declinedPermissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{app=" + applicationId + ", user=" + userId + ", permissions=" + permissions + "}";
    }
}
