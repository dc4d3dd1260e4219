// Stand-in for the Fabric loader (stubs/): reads fabric.mod.json, applies its mixins with the real
// Mixin and MixinExtras, creates the entrypoints and starts the stand-in game client.
package net.fabricmc.loader.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    static final ClassLoader PARENT = Launcher.class.getClassLoader();
    static final ClassLoader GAME = new GameClassLoader();
    private static final List<String> GAME_PACKAGES = List.of("net.minecraft.", "net.fabricmc.fabric.",
            "com.jallevio.", "me.shedaniel.", "com.terraformersmc.", "org.spongepowered.asm.synthetic.");
    private static IMixinTransformer transformer;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        // The mod set is fixed here and trimmed by --without pairs; Fabric Loader instead
        // discovers mods on the class path and in the mods folder, reading each one's
        // fabric.mod.json.
        loader.mods.addAll(List.of("minecraft", "fabricloader", "fabric-api", "cloth-config", "modmenu"));
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--without")) loader.mods.remove(args[i + 1]);
            if (args[i].equals("--gameDir")) loader.gameDir = Path.of(args[i + 1]);
        }
        JsonObject mod;
        try (Reader r = new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"))) {
            mod = JsonParser.parseReader(r).getAsJsonObject();
        }
        loader.mods.add(mod.get("id").getAsString());

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        mod.getAsJsonArray("mixins").forEach(m -> Mixins.addConfiguration(m.getAsString()));
        MixinLauncherService.phase.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = MixinLauncherService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();

        for (var e : mod.getAsJsonObject("entrypoints").entrySet()) {
            List<Object> instances = new ArrayList<>();
            for (var name : e.getValue().getAsJsonArray()) {
                // Each entrypoint must be a plain class name built through its no-argument
                // constructor; Fabric also accepts entries with a language adapter and method or
                // field references.
                instances.add(Class.forName(name.getAsString(), true, GAME).getDeclaredConstructor().newInstance());
            }
            loader.entrypoints.put(e.getKey(), instances);
        }
        // Only client entrypoints run; Fabric runs main entrypoints before them.
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Class.forName("net.minecraft.client.main.Main", true, GAME).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** The class file as it stands on the class path, or null; names may use '.' or '/'. */
    static byte[] readClass(String name) throws IOException {
        try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Loads the game and the mods through the Mixin transformer; everything else parent-first. */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader() { super(PARENT); }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) return c;
                byte[] bytes;
                try {
                    bytes = transformer.transformClassBytes(name, name, readClass(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                return defineClass(name, bytes, 0, bytes.length);
            }
        }
    }
}
