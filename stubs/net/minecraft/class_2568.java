package net.minecraft;

/**
 * Stand-in for Minecraft's hover event; the stand-in console cannot hover, so nothing is kept.
 */
public class class_2568 {

    public class_2568(class_5247 action, class_2561 value) {
    }

    public enum class_5247 {
        field_24342
    }
}
