/*
 * Defines the /delay command and the handlers that turn player input into calls on the shared
 * DelayScheduler from Delaytimer.getScheduler. Scheduling creates one DelayedTask per resolved
 * target, each holding its own class_2168 from method_9232, so a later cancel by targets can match
 * tasks to that entity. Feedback shows only the first eight characters of a task's UUID, while
 * click events carry the full UUID back into /delay cancel <id>. Each handler returns a count as
 * the command's integer result.
 */
package net.meltavo.delaytimer.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5242;
import net.minecraft.server.MinecraftServer;
import net.meltavo.delaytimer.Delaytimer;
import net.meltavo.delaytimer.scheduler.DelayScheduler;
import net.meltavo.delaytimer.scheduler.DelayedTask;

public class DelayCommand {

    /**
     * The root only passes when source.method_9259(2) holds, then branches on a targets argument
     * or the literals cancel, list and clear. Brigadier takes a literal child when the next word
     * matches it, so /delay list reaches the list branch rather than being read as a target.
     * IntegerArgumentType.integer(1) rejects delays below 1, and greedyString takes the rest of
     * the line, spaces included, which is why the delayed command must come last.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("delay")
            .requires(source -> source.method_9259(2))

            // /delay <targets> <ticks> <command>
            .then(class_2170.method_9244("targets", class_2186.method_9306())
                .then(class_2170.method_9244("delayTicks", IntegerArgumentType.integer(1))
                    .then(class_2170.method_9244("command", StringArgumentType.greedyString())
                        .suggests(COMMAND_SUGGESTION)
                        .executes(DelayCommand::executeDelay)
                    )
                )
            )

            // /delay cancel <id> | /delay cancel <targets>
            .then(class_2170.method_9247("cancel")
                .then(class_2170.method_9244("id", class_5242.method_27643())
                    .executes(DelayCommand::executeCancelById)
                )
                .then(class_2170.method_9244("targets", class_2186.method_9306())
                    .executes(DelayCommand::executeCancelByTargets)
                )
            )

            // /delay list
            .then(class_2170.method_9247("list")
                .executes(DelayCommand::executeList)
            )

            // /delay clear
            .then(class_2170.method_9247("clear")
                .executes(DelayCommand::executeClear)
            )
        );
    }

    /**
     * Schedules the same command once per target and reports each one, returning how many tasks
     * were scheduled. Example: two targets with delayTicks 30 make two tasks and two messages
     * reading '1.5 seconds', and the result is 2.
     */
    private static int executeDelay(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        Collection<? extends class_1297> targets = class_2186.method_9317(context, "targets");
        int delayTicks = IntegerArgumentType.getInteger(context, "delayTicks");
        String commandString = StringArgumentType.getString(context, "command");

        DelayScheduler scheduler = Delaytimer.getScheduler();
        int scheduledCount = 0;

        for (class_1297 target : targets) {
            // Each task keeps this per-target class_2168, which cancelTasksBySource later compares
            // through method_9228.
            class_2168 targetSource = source.method_9232(target);

            DelayedTask task = scheduler.scheduleCommand(commandString, targetSource, delayTicks);
            scheduledCount++;

            // The ID piece shows the first eight characters of the UUID string, but clicking it
            // runs /delay cancel with the full UUID, which executeCancelById needs in order to
            // find the task.
            class_2561 feedback = class_2561.method_43470("Scheduled command for ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(target.method_5477().getString())
                            .method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(" to execute in ")
                            .method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(String.format("%.1f seconds", delayTicks / 20.0))
                            .method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470(" (ID: ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(task.getId().toString().substring(0, 8))
                            .method_27692(class_124.field_1075)
                            .method_27694(style -> style
                                    .method_10958(new class_2558(class_2558.class_2559.field_11745,
                                            "/delay cancel " + task.getId()))
                                    .method_10949(new class_2568(
                                            class_2568.class_5247.field_24342,
                                            class_2561.method_43470("Click to cancel")
                                    ))
                            ))
                    .method_10852(class_2561.method_43470(")")
                            .method_27692(class_124.field_1080));

            // Sent to the source that ran /delay, not to targetSource.
            source.method_9226(() -> feedback, false);
        }

        return scheduledCount;
    }

    /**
     * Cancels one task by its full UUID and returns 1. If no task has that ID, including one that
     * already ran or was cleared, it sends an error and returns 0.
     */
    private static int executeCancelById(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        UUID taskId = class_5242.method_27645(context, "id");

        DelayScheduler scheduler = Delaytimer.getScheduler();
        // Looked up before cancelling because cancelTask removes the task from the map, after
        // which its command and remaining time could no longer be shown.
        Optional<DelayedTask> task = scheduler.getTask(taskId);

        if (scheduler.cancelTask(taskId)) {
            // Example: a task for 'say hi' with 30 ticks left adds " (Command: 'say hi',
            // Remaining: 1.5s)". If the earlier lookup found nothing, an empty string is added
            // instead.
            String taskInfo = task.map(t -> String.format(" (Command: '%s', Remaining: %.1fs)",
                    t.getCommand(), t.getRemainingSeconds())).orElse("");

            source.method_9226(() -> class_2561.method_43470("Cancelled delayed task with ID: ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(taskId.toString().substring(0, 8))
                                    .method_27692(class_124.field_1075))
                            .method_10852(class_2561.method_43470(taskInfo)
                                    .method_27692(class_124.field_1080)),
                    true);

            return 1;
        } else {
            source.method_9213(class_2561.method_43470("No delayed task found with ID: " + taskId.toString().substring(0, 8)));
            return 0;
        }
    }

    /**
     * For each target, cancels every task whose stored method_9228 value equals that target's and
     * returns the total. A message is sent for each target that had tasks, and a single error only
     * when nothing at all was cancelled. Tasks whose class_2168 gives null from method_9228 are
     * never matched here.
     */
    private static int executeCancelByTargets(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        Collection<? extends class_1297> targets = class_2186.method_9317(context, "targets");

        DelayScheduler scheduler = Delaytimer.getScheduler();
        int totalCancelled = 0;

        for (class_1297 target : targets) {
            // Built the same way as in executeDelay, so the method_9228 comparison in
            // cancelTasksBySource lines up with the scheduled tasks.
            class_2168 targetSource = source.method_9232(target);
            int cancelled = scheduler.cancelTasksBySource(targetSource);
            totalCancelled += cancelled;

            if (cancelled > 0) {
                source.method_9226(() -> class_2561.method_43470("Cancelled ")
                                .method_27692(class_124.field_1060)
                                .method_10852(class_2561.method_43470(String.valueOf(cancelled))
                                        .method_27692(class_124.field_1065))
                                .method_10852(class_2561.method_43470(" delayed task(s) for ")
                                        .method_27692(class_124.field_1060))
                                .method_10852(class_2561.method_43470(target.method_5477().getString())
                                        .method_27692(class_124.field_1054)),
                        true);
            }
        }

        if (totalCancelled == 0) {
            source.method_9213(class_2561.method_43470("No delayed tasks found for the specified targets"));
        }

        return totalCancelled;
    }

    /**
     * Lists every pending task in scheduler order, one line each: clickable short ID, remaining
     * seconds, owning name and command. Returns the number of tasks, or 0 with a notice when there
     * are none.
     */
    private static int executeList(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        DelayScheduler scheduler = Delaytimer.getScheduler();

        // This is a read-only view of the scheduler's live list, and nothing in this method
        // changes the scheduler while iterating over it.
        List<DelayedTask> tasks = scheduler.getAllTasks();

        if (tasks.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No delayed tasks are currently scheduled")
                            .method_27692(class_124.field_1054),
                    false);
            return 0;
        }

        source.method_9226(() -> class_2561.method_43470("=== Delayed Tasks (" + tasks.size() + ") ===")
                        .method_27695(class_124.field_1065, class_124.field_1067),
                false);

        for (DelayedTask task : tasks) {
            // Tasks whose source gives null from method_9228 are labelled "Server".
            String entityName = task.getSource().method_9228() != null
                    ? task.getSource().method_9228().method_5477().getString()
                    : "Server";

            // Example: a task with 30 ticks left shows its eight-character ID, then "1.5s", then
            // the name and command. Hovering shows the full UUID, which is also what the click
            // sends to /delay cancel.
            class_2561 taskText = class_2561.method_43470("\u2022 ")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(task.getId().toString().substring(0, 8))
                            .method_27692(class_124.field_1075)
                            .method_27694(style -> style
                                    .method_10958(new class_2558(class_2558.class_2559.field_11745,
                                            "/delay cancel " + task.getId()))
                                    .method_10949(new class_2568(
                                            class_2568.class_5247.field_24342,
                                            class_2561.method_43470("Click to cancel\nFull ID: " + task.getId())
                                    ))
                            ))
                    .method_10852(class_2561.method_43470(" - ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(String.format("%.1fs", task.getRemainingSeconds()))
                            .method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470(" - ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(entityName)
                            .method_27692(class_124.field_1054))
                    .method_10852(class_2561.method_43470(": ")
                            .method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(task.getCommand())
                            .method_27692(class_124.field_1068));

            source.method_9226(() -> taskText, false);
        }

        return tasks.size();
    }

    /**
     * Drops every pending task without running any and returns how many were removed; when that is
     * 0, a notice is sent instead.
     */
    private static int executeClear(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        DelayScheduler scheduler = Delaytimer.getScheduler();

        int count = scheduler.cancelAllTasks();

        if (count > 0) {
            source.method_9226(() -> class_2561.method_43470("Cleared ")
                            .method_27692(class_124.field_1060)
                            .method_10852(class_2561.method_43470(String.valueOf(count))
                                    .method_27692(class_124.field_1065))
                            .method_10852(class_2561.method_43470(" delayed task(s)")
                                    .method_27692(class_124.field_1060)),
                    true);
        } else {
            source.method_9226(() -> class_2561.method_43470("No delayed tasks to clear")
                            .method_27692(class_124.field_1054),
                    false);
        }

        return count;
    }

    /**
     * Suggests completions by parsing the partial input as a full command against the server
     * dispatcher; attached to the command argument in register.
     */
    public static final SuggestionProvider<class_2168> COMMAND_SUGGESTION = (context, builder) -> {
        MinecraftServer server = context.getSource().method_9211();
        // The whole typed line, read from where the command argument starts.
        StringReader reader = new StringReader(builder.getInput());
        // Starting here makes the parser treat the typed delayed command as a complete command of
        // its own, without the /delay prefix in front of it.
        reader.setCursor(builder.getStart());

        class_2168 source = context.getSource();
        // Parses with the suggesting player's source, then asks Brigadier for completions at the
        // end of the whole input. The reader still holds the full string, so suggestion offsets
        // line up with the text being typed.
        return server.method_3734().method_9235()
                .getCompletionSuggestions(
                        server.method_3734().method_9235().parse(reader, source),
                        builder.getInput().length());
    };
}
