package net.minecraft; public class class_12333 {}
