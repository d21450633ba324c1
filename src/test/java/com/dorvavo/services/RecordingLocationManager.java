package com.dorvavo.services;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric keeps no test providers, so this records what reaches them: the framework's own
 * checks of the provider's properties still run before addTestProvider lands here, and a fix
 * counts only for a provider added as a test provider, and only when it is complete. Each context
 * has its own LocationManager, so the record is shared by all of them and cleared between tests.
 */
@Implements(LocationManager.class)
public class RecordingLocationManager extends ShadowLocationManager {
    static final Set<String> testProviders = ConcurrentHashMap.newKeySet();
    static final Set<String> removedProviders = ConcurrentHashMap.newKeySet();
    static final Map<String, List<Location>> fixes = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        testProviders.clear();
        removedProviders.clear();
        fixes.clear();
    }

    @Implementation
    protected void addTestProvider(String provider, android.location.provider.ProviderProperties properties, Set<String> extraAttributionTags) {
        testProviders.add(provider);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        if (testProviders.contains(provider) && location.isComplete()) {
            fixes.computeIfAbsent(provider, name -> new CopyOnWriteArrayList<>()).add(location);
        }
    }

    @Implementation
    protected void removeTestProvider(String provider) {
        if (testProviders.remove(provider)) {
            removedProviders.add(provider);
        }
    }

    static int fixCount(String provider) {
        List<Location> list = fixes.get(provider);
        return list == null ? 0 : list.size();
    }
}
