package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's command source: who runs a command, at what permission level and as
 * which entity; its feedback and errors are printed on the server's console.
 */
public class class_2168 {
    private final MinecraftServer server;
    final String name;
    private final int level;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, String name, int level, class_1297 entity) {
        this.server = server;
        this.name = name;
        this.level = level;
        this.entity = entity;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /**
     * A copy that runs as the entity and takes its name; the output and level stay.
     */
    public class_2168 method_9232(class_1297 entity) {
        return new class_2168(server, entity.method_5477().getString(), level, entity);
    }

    public class_1297 method_9228() {
        return entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    /**
     * The console is the only listener here, so telling other operators changes nothing.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        server.out.println(feedback.get().render(true));
    }

    public void method_9213(class_2561 message) {
        server.out.println(message.render(true));
    }
}
