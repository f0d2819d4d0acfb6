/*
 * Each test boots the stub server with players Alex and Steve and a console whose printed lines
 * land in a byte buffer, then drives /delay by running command lines and ticking, checking the
 * printed text, the command results and the shared scheduler's task count. Because that scheduler
 * is static and survives between servers, every test first empties it. The timings the tests
 * expect rest on 20 ticks a second: 40 ticks print as 2.0 seconds.
 */
package net.meltavo.delaytimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs each job of /delay as the stand-in server runs it: the mod loaded from fabric.mod.json,
 * lines run through the command manager, time passed by ticking.
 */
class DelayTimerTest {
    /**
     * Matches the bracketed click command the stub text renderer appends after a clickable part,
     * capturing the full 36-character task UUID; the printed ID is its first 8 characters.
     */
    private static final Pattern CLICK = Pattern.compile("\\[/delay cancel ([0-9a-f-]{36})]");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush keeps the buffer current after every println, so output() can be read straight
        // after a run or tick.
        server = new MinecraftServer(new PrintStream(output, true, StandardCharsets.UTF_8), "Alex", "Steve");
        // The mod is loaded once per JVM, so its scheduler outlives each test's server.
        Delaytimer.getScheduler().cancelAllTasks();
    }

    private int run(String line) {
        // Gives the command's count, or 0 when parsing or running threw, in which case the error
        // message is printed instead.
        return server.method_3734().method_44252(server.console, line);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // A tick runs queued console lines, then the end-of-tick listeners, where the delayed
            // commands are seen to fire.
            server.tick();
        }
    }

    private String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startRegistersDelayWithAnEmptyScheduler() {
        assertEquals(0, Delaytimer.getScheduler().getTaskCount());
        assertEquals(0, run("delay list"));
        assertEquals("No delayed tasks are currently scheduled\n", output());
    }

    @Test
    void scheduleBindsOneTaskToEachTarget() {
        // The result is 2 because @a resolves to both players and one task is scheduled per
        // target.
        assertEquals(2, run("delay @a 40 say hi"));
        assertTrue(Pattern.compile("Scheduled command for Alex to execute in 2.0 seconds \\(ID: [0-9a-f]{8} "
                + CLICK + "\\)\nScheduled command for Steve").matcher(output()).find(), output());
    }

    @Test
    void delayedRunHappensOnTheLastTickAsEachTarget() {
        run("delay @a 3 say hi");
        // With a delay of 3, two ticks are not enough; both commands run on the third, in target
        // order.
        tick(2);
        assertFalse(output().contains("] hi"));
        tick(1);
        assertTrue(output().endsWith("[Alex] hi\n[Steve] hi\n"), output());
        assertEquals(0, Delaytimer.getScheduler().getTaskCount());
        // A delay scheduled by a delayed command waits for the next tick.
        run("delay Alex 1 delay @s 1 say again");
        tick(1);
        assertFalse(output().contains("[Alex] again"));
        tick(1);
        assertTrue(output().endsWith("[Alex] again\n"), output());
    }

    @Test
    void cancelByIdFromTheClick() {
        run("delay Alex 3 say hi");
        Matcher click = CLICK.matcher(output());
        assertTrue(click.find());
        tick(1);
        // After 1 of 3 ticks, 2 remain, printed as 0.1s at 20 ticks a second.
        assertEquals(1, run("delay cancel " + click.group(1)));
        assertTrue(output().endsWith("Cancelled delayed task with ID: " + click.group(1).substring(0, 8)
                + " (Command: 'say hi', Remaining: 0.1s)\n"), output());
        tick(3);
        assertFalse(output().contains("[Alex] hi"));
    }

    @Test
    void cancelByTargetLeavesOtherTargets() {
        run("delay @a 3 say hi");
        assertEquals(1, run("delay cancel Alex"));
        assertTrue(output().endsWith("Cancelled 1 delayed task(s) for Alex\n"));
        tick(3);
        assertFalse(output().contains("[Alex] hi"));
        assertTrue(output().contains("[Steve] hi"));
    }

    @Test
    void listShowsEachTask() {
        run("delay @a 40 say hi");
        tick(10);
        // Clearing the buffer lets matches() check the whole listing; 30 of 40 ticks remain, so
        // each task shows 1.5s.
        output.reset();
        assertEquals(2, run("delay list"));
        assertTrue(Pattern.compile("=== Delayed Tasks \\(2\\) ===\n• [0-9a-f]{8} " + CLICK
                + " - 1.5s - Alex: say hi\n• .* - 1.5s - Steve: say hi\n").matcher(output()).matches(), output());
    }

    @Test
    void clearCancelsEverything() {
        run("delay @a 3 say hi");
        assertEquals(2, run("delay clear"));
        assertTrue(output().endsWith("Cleared 2 delayed task(s)\n"));
        tick(3);
        assertFalse(output().contains("] hi"));
    }

    @Test
    void delayDoesNotExistBelowLevelTwo() {
        // At level 1 the delay literal is hidden, so both lines fail as an unknown command and
        // nothing is scheduled.
        class_2168 player = new class_2168(server, "Alex", 1, server.players.get(0));
        assertEquals(0, server.method_3734().method_44252(player, "delay list"));
        assertEquals(0, server.method_3734().method_44252(player, "delay @a 3 say hi"));
        assertTrue(output().startsWith("Unknown command at position 0: 'delay'\n"), output());
        assertEquals(0, Delaytimer.getScheduler().getTaskCount());
    }

    @Test
    void mistakesAreReported() {
        // Four failures, each returning 0 and printing one line in order; the ID check uses a UUID
        // that no task holds.
        assertEquals(0, run("delay @a 0 say hi"));
        assertEquals(0, run("delay cancel " + UUID.fromString("00000000-0000-0000-0000-000000000001")));
        assertEquals(0, run("delay cancel Steve"));
        assertEquals(0, run("delay clear"));
        assertEquals("Integer must not be less than 1, found 0\n"
                + "No delayed task found with ID: 00000000\n"
                + "No delayed tasks found for the specified targets\n"
                + "No delayed tasks to clear\n", output());
    }

    @Test
    void failingDelayedCommandDoesNotStopTheOthers() {
        run("delay Alex 1 nosuchcommand");
        run("delay Steve 1 say hi");
        output.reset();
        // The unknown command only prints its error; Steve's task still runs in the same tick.
        tick(1);
        assertEquals("Unknown command at position 0: 'nosuchcommand'\n[Steve] hi\n", output());
    }

    @Test
    void completesTheDelayedCommand() {
        CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();
        // Cursor 14 is the end of the line; "sa" begins at 12, after "delay @a 20 ", so the
        // suggestion replaces from there.
        List<Suggestion> say = dispatcher.getCompletionSuggestions(dispatcher.parse("delay @a 20 sa", server.console), 14).getList();
        assertEquals(1, say.size());
        assertEquals("say", say.get(0).getText());
        assertEquals(12, say.get(0).getStart());
        // Completion reaches into a nested delay, so the delayed command is completed from the
        // same tree.
        Suggestions list = dispatcher.getCompletionSuggestions(dispatcher.parse("delay @a 20 delay l", server.console), 19);
        assertEquals("list", list.getList().get(0).getText());
    }
}
