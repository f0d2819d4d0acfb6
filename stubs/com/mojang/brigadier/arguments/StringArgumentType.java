package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for brigadier's StringArgumentType: only the greedy string, which takes the rest of the
 * line.
 */
public final class StringArgumentType {

    public static ArgumentType<String> greedyString() {
        return reader -> {
            String text = reader.getString().substring(reader.getCursor());
            reader.setCursor(reader.getString().length());
            return text;
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
