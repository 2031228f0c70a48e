/* Stand-in for authlib's PropertyMap: named profile properties, several per name. */
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {
    private final Map<String, List<Property>> map = new HashMap<>();

    public Collection<Property> get(Object name) { return map.getOrDefault(name, List.of()); }

    public void put(String name, Property p) { map.computeIfAbsent(name, k -> new ArrayList<>()).add(p); }
}
