package net.minecraft; public class class_11721 {}
