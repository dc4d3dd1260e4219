// Stand-in for Minecraft's Level (stubs/): the vanilla dimension keys.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("minecraft:overworld");
    public static final ResourceKey<Level> NETHER = new ResourceKey<>("minecraft:the_nether");
    public static final ResourceKey<Level> END = new ResourceKey<>("minecraft:the_end");
}
