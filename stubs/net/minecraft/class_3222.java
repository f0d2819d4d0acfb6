package net.minecraft;

/**
 * Stand-in for Minecraft's server player, the only entities the stand-in server has.
 */
public class class_3222 extends class_1297 {

    public class_3222(String name) {
        super(name);
    }
}
