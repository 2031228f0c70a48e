/* Stand-in for Minecraft's ScoreboardObjective (intermediary class_266): a titled list of scores. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_266 {
    final class_2561 title;
    final Map<String, Integer> scores = new LinkedHashMap<>();
    class_266(class_2561 title) { this.title = title; }
}
