/* Stand-in for Minecraft's MessageIndicator (intermediary class_7591): none here. */
package net.minecraft;

public class class_7591 {}
