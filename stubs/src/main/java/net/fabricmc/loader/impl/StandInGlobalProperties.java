// Stand-in for the launcher blackboard Mixin keeps its global properties in (LaunchWrapper's or ModLauncher's).
package net.fabricmc.loader.impl;

import java.util.HashMap;
import java.util.Map;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class StandInGlobalProperties implements IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {}

    /**
     * Values live in this instance, not in a static map like LaunchWrapper's blackboard.
     */
    private final Map<IPropertyKey, Object> values = new HashMap<>();

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }

    @Override public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T def) { return (T) values.getOrDefault(key, def); }

    @Override public String getPropertyString(IPropertyKey key, String def) {
        Object v = values.get(key);
        return v != null ? v.toString() : def;
    }
}
