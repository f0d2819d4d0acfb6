package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

/**
 * Stand-in for the Minecraft server with Fabric's loader, doing the host's part and no more: it
 * loads the mods, makes the command manager and ticks, with the given players online and one
 * console that prints everything.
 */
public class MinecraftServer {
    private static boolean modsLoaded;

    public final PrintStream out;
    public final List<class_1297> players = new ArrayList<>();
    /** The console: an operator with no entity. */
    public final class_2168 console = new class_2168(this, "Server", 4, null);
    /** Lines typed at the console, handed from the thread that reads them to the tick thread. */
    public final Queue<String> consoleLines = new ConcurrentLinkedQueue<>();
    private final class_2170 commandManager;

    public MinecraftServer(PrintStream out, String... playerNames) throws IOException, ReflectiveOperationException {
        this.out = out;
        for (String name : playerNames) {
            players.add(new class_1297(name));
        }
        loadMods();
        commandManager = new class_2170();
    }

    /**
     * As Fabric's loader does: each fabric.mod.json on the classpath has its main entrypoints made
     * and initialised, once per JVM.
     */
    private static synchronized void loadMods() throws IOException, ReflectiveOperationException {
        if (modsLoaded) {
            return;
        }
        modsLoaded = true;
        Enumeration<URL> manifests = MinecraftServer.class.getClassLoader().getResources("fabric.mod.json");
        while (manifests.hasMoreElements()) {
            try (Reader manifest = new InputStreamReader(manifests.nextElement().openStream(), StandardCharsets.UTF_8)) {
                // Each manifest must list main entrypoints as plain class names: a missing list or
                // an object entry throws here, while Fabric's loader accepts both.
                for (JsonElement main : JsonParser.parseReader(manifest).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitialize();
                }
            }
        }
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    /**
     * One tick: the console lines read since the last tick run first, then the end-of-tick
     * listeners.
     */
    public void tick() {
        for (String line; (line = consoleLines.poll()) != null; ) {
            commandManager.method_44252(console, line);
        }
        ServerTickEvents.END_SERVER_TICK.invoke(listener -> listener.accept(this));
    }

    /**
     * Runs 20 ticks a second with the named players online, reading console lines from standard
     * input until it ends.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(System.out, args);
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                .lines().forEach(server.consoleLines::add));
        reader.start();
        while (reader.isAlive() || !server.consoleLines.isEmpty()) {
            server.tick();
            Thread.sleep(50);
        }
    }
}
