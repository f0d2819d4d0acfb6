/*
 * Represents one pending command, identified by a random UUID, with a tick countdown that decides
 * when it runs. Equality and hash code use only the ID, which lets DelayScheduler find and remove
 * the task in both its list and its map.
 */
package net.meltavo.delaytimer.scheduler;

import java.util.UUID;

import net.minecraft.class_2168;

public class DelayedTask {
    private final UUID id;
    private final String command;
    private final class_2168 source;
    private int remainingTicks;

    public DelayedTask(String command, class_2168 source, int delayTicks) {
        this.id = UUID.randomUUID();
        this.command = command;
        this.source = source;
        this.remainingTicks = delayTicks;
    }

    /**
     * Decrements first, then reports whether the count is at or below zero. Example: created with
     * 2, the first call leaves 1 and returns false, and the second leaves 0 and returns true.
     */
    public boolean tick() {
        remainingTicks--;
        return remainingTicks <= 0;
    }

    public UUID getId() {
        return id;
    }

    public String getCommand() {
        return command;
    }

    public class_2168 getSource() {
        return source;
    }

    public int getRemainingTicks() {
        return remainingTicks;
    }

    public double getRemainingSeconds() {
        return remainingTicks / 20.0;
    }

    @Override
    public String toString() {
        return String.format("DelayedTask[id=%s, command='%s', remaining=%d ticks (%.1fs)]",
                id.toString().substring(0, 8), command, remainingTicks, getRemainingSeconds());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DelayedTask that = (DelayedTask) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
