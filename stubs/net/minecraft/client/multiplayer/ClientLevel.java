// Stand-in for Minecraft's ClientLevel (stubs/): a dimension with a set of solid blocks and a
// chunk that loads chunkTicks ticks after arrival.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ResourceKey<Level> dimension;
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    public int chunkTicks;

    public ClientLevel(ResourceKey<Level> dimension) { this.dimension = dimension; }

    public ResourceKey<Level> dimension() { return dimension; }
    public BlockState getBlockState(BlockPos pos) { return solidBlocks.contains(pos) ? BlockState.STONE : BlockState.AIR; }
    public boolean hasChunkAt(BlockPos pos) { return chunkTicks <= 0; }
}
