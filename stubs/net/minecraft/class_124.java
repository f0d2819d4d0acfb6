package net.minecraft;

/**
 * Stand-in for Minecraft's text formatting: the colours and weights the mod names.
 */
public enum class_124 {
    field_1060, field_1054, field_1065, field_1080, field_1075, field_1067, field_1068
}
