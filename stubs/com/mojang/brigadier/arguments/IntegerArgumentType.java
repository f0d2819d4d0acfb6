package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for brigadier's IntegerArgumentType: a whole number with a lower bound.
 */
public final class IntegerArgumentType {

    public static ArgumentType<Integer> integer(int min) {
        return reader -> {
            // Takes the word up to a space; brigadier stops reading at the first non-numeric
            // character.
            String word = reader.readWord();
            int value;
            try {
                value = Integer.parseInt(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Invalid integer '" + word + "'");
            }
            if (value < min) {
                throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
            }
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
