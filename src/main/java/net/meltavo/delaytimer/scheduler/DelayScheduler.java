/*
 * Holds pending delayed commands and runs each one when its countdown ends. Tasks live in an
 * ordered list, which tick walks in scheduling order, and in a UUID map for lookup. Every add and
 * removal updates both structures so they stay in step, and tick uses membership in the map to
 * tell whether a task is still live. Delaytimer drives tick once per server tick, while
 * DelayCommand calls the cancel and query methods; both structures are a plain ArrayList and
 * HashMap with no locking.
 */
package net.meltavo.delaytimer.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;
import net.meltavo.delaytimer.Delaytimer;

public class DelayScheduler {
    private final List<DelayedTask> tasks = new ArrayList<>();
    private final Map<UUID, DelayedTask> taskMap = new HashMap<>();
    /**
     * Reused by every tick call as scratch space for the tasks that ran; it is cleared at the
     * start of each tick.
     */
    private final List<DelayedTask> tasksToRemove = new ArrayList<>();

    public DelayedTask scheduleCommand(String command, class_2168 source, int delayTicks) {
        DelayedTask task = new DelayedTask(command, source, delayTicks);
        tasks.add(task);
        taskMap.put(task.getId(), task);

        Delaytimer.LOGGER.info("Scheduled command '{}' with ID {} to execute in {} ticks ({} seconds)",
                command, task.getId().toString().substring(0, 8), delayTicks, delayTicks / 20.0);

        return task;
    }

    /**
     * Counts every live task down by one and runs those reaching zero in list order. They are
     * removed from both structures only after the walk finishes. Example: a task made with delay 3
     * runs during the third tick call after it was scheduled.
     */
    public void tick(MinecraftServer server) {
        if (tasks.isEmpty()) {
            return;
        }

        tasksToRemove.clear();
        // Walks a copy, as a command run by a task can schedule or cancel delays: a task scheduled
        // now waits for the next tick, and one cancelled now is skipped.
        for (DelayedTask task : new ArrayList<>(tasks)) {
            // The map check skips a task that a command cancelled earlier in this same walk.
            // Because tick() is not called on a skipped task, it is not counted down.
            if (taskMap.containsKey(task.getId()) && task.tick()) {
                executeTask(task, server);
                tasksToRemove.add(task);
            }
        }

        if (!tasksToRemove.isEmpty()) {
            // If a command that ran also cancelled the task, these removals simply find nothing.
            tasks.removeAll(tasksToRemove);
            for (DelayedTask task : tasksToRemove) {
                taskMap.remove(task.getId());
            }
        }
    }

    /**
     * Runs the command with the class_2168 captured at scheduling time. A thrown exception is
     * logged and reported through that source, so one failing task does not stop the rest of the
     * tick.
     */
    private void executeTask(DelayedTask task, MinecraftServer server) {
        String command = task.getCommand();
        class_2168 source = task.getSource();

        try {
            Delaytimer.LOGGER.info("Executing delayed command: {} (ID: {})",
                    command, task.getId().toString().substring(0, 8));

            server.method_3734().method_44252(source, command);
        } catch (Exception e) {
            Delaytimer.LOGGER.error("Failed to execute delayed command '{}': {}", command, e.getMessage());
            source.method_9213(class_2561.method_43470("Failed to execute delayed command: " + e.getMessage()));
        }
    }

    /**
     * Removes the task from the map first and uses that result to decide the outcome. tasks.remove
     * then finds the same task through DelayedTask.equals, which compares IDs.
     */
    public boolean cancelTask(UUID id) {
        DelayedTask task = taskMap.remove(id);
        if (task != null) {
            tasks.remove(task);
            Delaytimer.LOGGER.info("Cancelled delayed task with ID: {}", id.toString().substring(0, 8));
            return true;
        }
        return false;
    }

    /**
     * Counts tasks whose method_9228 value equals the given source's and removes them from the
     * map, then removes the same tasks from the list using the same test. Both passes must keep
     * the same condition, or the two structures drift apart. A null on either side never matches,
     * so nothing is cancelled when the given source yields null.
     */
    public int cancelTasksBySource(class_2168 source) {
        int cancelled = (int) tasks.stream()
                .filter(task -> {
                    if (task.getSource().method_9228() != null && source.method_9228() != null) {
                        if (task.getSource().method_9228().equals(source.method_9228())) {
                            taskMap.remove(task.getId());
                            return true;
                        }
                    }
                    return false;
                })
                .count();

        tasks.removeIf(task ->
                task.getSource().method_9228() != null && source.method_9228() != null &&
                        task.getSource().method_9228().equals(source.method_9228())
        );

        if (cancelled > 0) {
            Delaytimer.LOGGER.info("Cancelled {} delayed task(s) for source", cancelled);
        }

        return cancelled;
    }

    public int cancelAllTasks() {
        int count = tasks.size();
        tasks.clear();
        taskMap.clear();

        if (count > 0) {
            Delaytimer.LOGGER.info("Cancelled all {} delayed task(s)", count);
        }

        return count;
    }

    /**
     * A read-only view over the live list, not a copy.
     */
    public List<DelayedTask> getAllTasks() {
        return Collections.unmodifiableList(tasks);
    }

    public Optional<DelayedTask> getTask(UUID id) {
        return Optional.ofNullable(taskMap.get(id));
    }

    public int getTaskCount() {
        return tasks.size();
    }
}
