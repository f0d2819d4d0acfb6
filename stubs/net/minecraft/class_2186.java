package net.minecraft;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for Minecraft's entity argument: a selector or a player name, resolved against the
 * players online when the command runs.
 */
public class class_2186 {

    public static ArgumentType<String> method_9306() {
        return reader -> {
            String selector = reader.readWord();
            if (selector.isEmpty()) {
                throw new CommandSyntaxException("Expected a selector or a player name");
            }
            return selector;
        };
    }

    /**
     * {@code @a} and {@code @e} give every player, {@code @s} the source's own entity, anything
     * else the player of that name.
     */
    public static Collection<? extends class_1297> method_9317(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        class_2168 source = context.getSource();
        String selector = context.getArgument(name, String.class);
        Collection<? extends class_1297> entities = switch (selector) {
            // @e gives only the players here, while Minecraft's @e gives every entity.
            case "@a", "@e" -> source.method_9211().players;
            case "@s" -> source.method_9228() == null ? List.of() : List.of(source.method_9228());
            default -> source.method_9211().players.stream()
                    .filter(player -> player.method_5477().getString().equals(selector)).toList();
        };
        if (entities.isEmpty()) {
            throw new CommandSyntaxException("No entity was found: " + selector);
        }
        return entities;
    }
}
