/*
 * Runs the mod's Launcher in a separate JVM with the same classpath and feeds it a script of
 * commands on standard input. The tests then read the tick lines it prints to check phases,
 * camera, FOV, HUD, fade and distortion. Each test has its own game directory, so the config file
 * written by one run can be edited and read by the next.
 */
package net.fabricmc.loader.launch;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the launcher, in a JVM of its own, as a player would type it. */
class LauncherTest {
    /**
     * Groups: 1 phase, 2 camera position, 3 FOV, 4 HUD, 5 fade alpha, 6 distortion.
     */
    private static final Pattern TICK = Pattern.compile("tick \\d+ (\\w+) camera (\\S+ \\S+ \\S+) .*fov (\\S+) hud (\\w+) fade (\\S+) distortion (\\S+)");
    private static final String EYES = "(0.00, 65.62, 0.00)";
    @TempDir Path gameDir;

    String run(String script, String... options) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Launcher.class.getName(), "--gameDir", gameDir.toString()));
        cmd.addAll(List.of(options));
        // Standard error is merged in, so a crash message ends up in the assertion text.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        process.getOutputStream().write(script.getBytes());
        // Closing the input marks the end of the script for the launcher.
        process.getOutputStream().close();
        // All output is read before waitFor, so the process cannot stall on a full pipe; a nonzero
        // exit fails with that output as the message.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** The tick lines' fields, and the phases in order with repeats folded. */
    static List<MatchResult> ticks(String out) { return TICK.matcher(out).results().toList(); }

    static String phases(String out) {
        // The backreference folds a run of equal words, so "IDLE IDLE PULL_AWAY PULL_AWAY" becomes
        // "IDLE PULL_AWAY".
        return String.join(" ", ticks(out).stream().map(m -> m.group(1)).toList()).replaceAll("(\\w+)( \\1)+", "$1");
    }

    String config() throws Exception { return Files.readString(gameDir.resolve("config/dimtransition.json")); }

    @Test
    void startInitializesTheModAndWritesTheDefaults() throws Exception {
        assertTrue(run("quit\n").contains("DimTransition active (enabled=true)"));
        assertTrue(config().contains("\"pullAwayDurationMs\": 1200"));
    }

    @Test
    void netherTripPullsAwayHoldsAndPullsBackInOnTheEyes() throws Exception {
        // One tick plus 140 gives 141 tick lines, so index 140 is the last.
        String out = run("tick\nportal nether\ntick 140\n");
        assertEquals("IDLE PULL_AWAY HOLD PULL_IN IDLE", phases(out));
        for (MatchResult m : ticks(out)) {
            boolean active = !m.group(1).equals("IDLE");
            assertEquals(active ? "hidden" : "shown", m.group(4));
            assertEquals(m.group(1).equals("HOLD") ? "0.40" : "0.00", m.group(5));
            if (active) assertEquals("0.00", m.group(6));
            // In HOLD, the FOV reads 80.0 and the camera is away from the eyes.
            if (m.group(1).equals("HOLD")) assertEquals("80.0 false", m.group(3) + " " + m.group(2).equals(EYES));
        }
        assertEquals(EYES, ticks(out).get(140).group(2));

        Files.writeString(gameDir.resolve("config/dimtransition.json"), "{\"enabled\": false}");
        List<MatchResult> disabled = ticks(run("portal nether\ntick 40\n"));
        // Active ticks show distortion 0.00; with the mod disabled it reaches 0.49 by the 40th
        // tick, and the camera stays on the eyes.
        assertEquals("0.49", disabled.get(39).group(6));
        assertEquals(EYES, disabled.get(39).group(2));
    }

    @Test
    void endTripPullsAwayFromTheArrivalPoint() throws Exception {
        assertEquals("IDLE PULL_AWAY HOLD PULL_IN IDLE", phases(run("tick\nportal end\ntick 60\n")));
    }

    @Test
    void endGatewayJumpIsAnimated() throws Exception {
        String out = run("travel minecraft:the_end\ntick 60\ngateway 500 64 0\ntick\n");
        assertEquals("PULL_AWAY", ticks(out).get(60).group(1));
    }

    @Test
    void settingsScreenSavesInRangeEditsOnlyAndCancelKeepsTheFile() throws Exception {
        // Entry 16 at 100 is out of range, so that save is refused. Entries 16 at 32 and 7 at 2000
        // are saved. The later change to entry 1 is cancelled, so enabled stays true.
        String out = run("menu\nset 16 100\nsave\nset 16 32\nset 7 2000\nsave\nmenu\nset 1 false\ncancel\n"
                + "portal nether\ntick 39\n");
        assertTrue(out.contains("16. Max distance (blocks) = 32.0"));
        assertTrue(out.contains("not saved: a value is out of range"));
        assertTrue(config().contains("\"pullAwayDurationMs\": 2000"));
        assertTrue(config().contains("\"enabled\": true"));
        // With the saved 2000 ms pull-away, the 39th tick is still pulling away, where the 1200 ms
        // default would already be holding.
        assertEquals("PULL_AWAY", ticks(out).get(38).group(1));
    }

    @Test
    void withoutClothConfigTheMenuShowsTheNotice() throws Exception {
        assertTrue(run("menu\n", "--without", "cloth-config").contains("DimTransition needs Cloth Config"));
    }
}
