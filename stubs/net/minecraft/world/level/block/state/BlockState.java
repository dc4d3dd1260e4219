// Stand-in for Minecraft's BlockState (stubs/): a block is either solid or air.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isSolid) {
    public static final BlockState AIR = new BlockState(false), STONE = new BlockState(true);
}
