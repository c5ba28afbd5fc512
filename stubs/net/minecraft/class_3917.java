// Stand-in: Minecraft's MenuType.
package net.minecraft;

public enum class_3917 { field_17327 }
