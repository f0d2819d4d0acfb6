package net.minecraft;

import java.util.UUID;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Minecraft's UUID argument.
 */
public class class_5242 {

    public static ArgumentType<UUID> method_27643() {
        return reader -> {
            String text = reader.readWord();
            try {
                return UUID.fromString(text);
            } catch (IllegalArgumentException e) {
                // Adds the text to the message; Minecraft's error reads only Invalid UUID.
                throw new CommandSyntaxException("Invalid UUID: " + text);
            }
        };
    }

    public static UUID method_27645(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, UUID.class);
    }
}
