package net.minecraft;

import com.mojang.brigadier.ArgumentBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Stand-in for Minecraft's command manager: registers the vanilla say command, lets mods add
 * theirs through CommandRegistrationCallback, and runs command lines.
 */
public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(method_9247("say")
            .then(method_9244("message", StringArgumentType.greedyString())
                .executes(context -> {
                    class_2168 source = context.getSource();
                    source.method_9211().out.println(
                            "[" + source.name + "] " + StringArgumentType.getString(context, "message"));
                    return 1;
                })
            )
        );
        // Registry access and environment are not modelled.
        CommandRegistrationCallback.EVENT.invoke(callback -> callback.register(dispatcher, null, null));
    }

    public static ArgumentBuilder<class_2168> method_9247(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<?> type) {
        return new ArgumentBuilder<>(name, type);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /**
     * Runs one line as the source, a leading slash dropped; a syntax error goes to the source as
     * an error and the result is 0.
     */
    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(dispatcher.parse(command.startsWith("/") ? command.substring(1) : command, source));
        } catch (CommandSyntaxException e) {
            // Only the bare exception message is sent; Minecraft's manager also shows where in the
            // line parsing failed.
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
