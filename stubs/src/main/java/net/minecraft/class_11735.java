/* Stand-in for Minecraft's text alignment (intermediary class_11735). */
package net.minecraft;

public enum class_11735 { LEFT, CENTER, RIGHT }
