package net.minecraft; public class class_307 {}
