// Stand-in: Minecraft's Inventory.
package net.minecraft;

public class class_1661 {}
