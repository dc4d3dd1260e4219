// Stand-in for Minecraft's game client (stubs/): a world that moves on typed commands from
// standard input, a line each, until "quit" or the end of input. Each tick moves the portal
// effect and trips as the game does, fires END_CLIENT_TICK, renders one frame and the HUD, and
// prints a line of what the frame showed.
package net.minecraft.client.main;

import com.jallevio.dimtransition.transition.TransitionManager;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Main {
    /**
     * The partial tick is always zero, unlike vanilla, where it varies from frame to frame between
     * zero and one.
     */
    private static final DeltaTracker FRAME = runsNormally -> 0F;
    private final Minecraft mc = new Minecraft();
    private final LocalPlayer player = new LocalPlayer();
    private boolean inNetherPortal;
    private int portalTicks, chunkDelay, tick;
    private Screen screen;

    private Main() {
        mc.player = player;
        mc.level = new ClientLevel(Level.OVERWORLD);
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                game.run(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private void run(String[] a) {
        switch (a[0]) {
            case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick(); }
            case "portal" -> {
                if (a[1].equals("nether")) inNetherPortal = true;
                else travel(mc.level.dimension().equals(Level.END) ? Level.OVERWORLD : Level.END);
            }
            case "gateway" -> player.pos = vec(a);
            case "move" -> { player.pos = player.pos.add(vec(a)); inNetherPortal = false; }
            case "look" -> { player.yRot = Float.parseFloat(a[1]); player.xRot = Float.parseFloat(a[2]); }
            case "travel" -> travel(new ResourceKey<>(a[1]));
            case "mode" -> player.gameMode = a[1];
            case "block" -> mc.level.solidBlocks.add(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "chunks" -> chunkDelay = Integer.parseInt(a[1]);
            case "menu" -> {
                // Mod Menu's config button: the mod's "modmenu" entrypoint builds the screen.
                screen = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                        .getModConfigScreenFactory().create(null);
                System.out.println(screen);
            }
            case "set" -> ((ClothConfigScreen) screen).entry(Integer.parseInt(a[1])).set(a[2]);
            case "save" -> {
                boolean saved = ((ClothConfigScreen) screen).save();
                System.out.println(saved ? "saved" : "not saved: a value is out of range");
                if (saved) screen = null;
            }
            case "cancel" -> screen = null;
            default -> System.out.println("unknown command: " + a[0]);
        }
    }

    private void tick() {
        player.oPortalEffectIntensity = player.portalEffectIntensity;
        if (inNetherPortal) {
            player.portalEffectIntensity = Math.min(1F, player.portalEffectIntensity + 0.0125F);
            if (++portalTicks >= (player.isCreative() ? 1 : 80)) {
                travel(mc.level.dimension().equals(Level.NETHER) ? Level.OVERWORLD : Level.NETHER);
            }
        } else {
            player.portalEffectIntensity = Math.max(0F, player.portalEffectIntensity - 0.05F);
        }
        mc.level.chunkTicks--;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);

        // One frame is rendered per tick here, while vanilla renders frames independently of its
        // twenty-per-second tick.
        mc.gameRenderer.renderLevel(FRAME);
        GuiGraphics gui = new GuiGraphics();
        HudRenderCallback.EVENT.invoker().onHudRender(gui, FRAME);
        Camera camera = mc.gameRenderer.getMainCamera();
        System.out.printf("tick %d %s camera %s yaw %.1f pitch %.1f fov %.1f hud %s fade %.2f distortion %.2f sound %s%n",
                ++tick, TransitionManager.INSTANCE.getState(), camera.position(), camera.getYRot(), camera.getXRot(),
                camera.getFov(), mc.options.hideGui ? "hidden" : "shown", gui.lastFillAlpha,
                mc.gameRenderer.portalDistortion, player.lastSound == null ? "-" : player.lastSound.location());
        player.lastSound = null;
    }

    /** Arrives at the same coordinates in the other dimension, out of the portal. */
    private void travel(ResourceKey<Level> dimension) {
        // The player keeps its coordinates; vanilla divides them by eight on entering the Nether
        // and moves travellers into or out of the End to fixed spots.
        mc.level = new ClientLevel(dimension);
        mc.level.chunkTicks = chunkDelay;
        inNetherPortal = false;
        portalTicks = 0;
    }

    private static Vec3 vec(String[] a) {
        return new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
    }
}
