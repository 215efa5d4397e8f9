/*
 * Application subclass that creates an analytics tracker on first request for each name and caches
 * it in a map. The method is synchronized, so two first calls at once still create one tracker.
 */
package com.privelia.csmart;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: it keeps one analytics tracker per tracker name.
 */
public class Controller extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // Only the first call for a name creates a tracker, and later calls return the cached
            // one.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X"));
        }
        return mTrackers.get(trackerId);
    }
}
