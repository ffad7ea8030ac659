// Stand-in for the Facebook SDK's Profile: the logged-in user's id, as the current profile; setting a
// new current profile tells the live ProfileTrackers.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private static Profile currentProfile;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(oldProfile, profile);
        }
    }
}
