// Stand-in: Minecraft's EnderChestBlockEntity.
package net.minecraft;

public class class_2611 {}
