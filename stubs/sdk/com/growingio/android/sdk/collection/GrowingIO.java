/* Stand-in for the GrowingIO analytics agent (no registry serves it; it reports to an analytics
 * service): a plain stand-in that keeps what the app tells it (user, page names and variables,
 * position, tracked events) and sends nothing anywhere. */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private Configuration configuration;
    private String userId;
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<Object, Map<String, Object>> pageVariables = new WeakHashMap<>();
    private double[] geoLocation;
    private final List<String> events = new ArrayList<>();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /**
     * The application argument is ignored and only the configuration is kept, so no collection
     * starts, unlike the GrowingIO agent, which initialises itself from the application here.
     */
    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public GrowingIO clearUserId() {
        userId = null;
        return this;
    }

    public GrowingIO setPageName(Activity activity, String name) {
        pageNames.put(activity, name);
        return this;
    }

    public GrowingIO setPageName(Fragment fragment, String name) {
        pageNames.put(fragment, name);
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, String key, String value) {
        variables(activity).put(key, value);
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, JSONObject variables) {
        Map<String, Object> map = variables(activity);
        for (java.util.Iterator<String> keys = variables.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, variables.opt(key));
        }
        return this;
    }

    private Map<String, Object> variables(Activity activity) {
        Map<String, Object> map = pageVariables.get(activity);
        if (map == null) {
            map = new HashMap<>();
            pageVariables.put(activity, map);
        }
        return map;
    }

    public GrowingIO setGeoLocation(double latitude, double longitude) {
        geoLocation = new double[]{latitude, longitude};
        return this;
    }

    public GrowingIO clearGeoLocation() {
        geoLocation = null;
        return this;
    }

    /**
     * Events only pile up in memory here, whereas the GrowingIO agent reports each tracked event
     * to its service.
     */
    public void track(String eventName) {
        events.add(eventName);
    }

    public void track(String eventName, JSONObject variables) {
        events.add(eventName + " " + variables);
    }
}
