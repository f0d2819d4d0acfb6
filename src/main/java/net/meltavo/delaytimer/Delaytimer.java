/*
 * Sets up the mod on initialization. It creates one DelayScheduler, registers the /delay command
 * tree whenever commands are registered, and advances the scheduler at the end of every server
 * tick. Commands reach that same scheduler through getScheduler, so its queue persists between
 * command calls.
 */
package net.meltavo.delaytimer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.meltavo.delaytimer.command.DelayCommand;
import net.meltavo.delaytimer.scheduler.DelayScheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Delaytimer implements ModInitializer {
    public static final String MOD_ID = "delaytimer";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned only in onInitialize, so getScheduler returns null before that runs.
     */
    private static DelayScheduler scheduler;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing DelayTimer mod");

        scheduler = new DelayScheduler();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            DelayCommand.register(dispatcher);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            scheduler.tick(server);
        });

        LOGGER.info("DelayTimer mod initialized successfully");
    }

    public static DelayScheduler getScheduler() {
        return scheduler;
    }
}
