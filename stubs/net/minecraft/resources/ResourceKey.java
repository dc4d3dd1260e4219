// Stand-in for Minecraft's ResourceKey (stubs/): a registry key, equal by its id.
package net.minecraft.resources;

public record ResourceKey<T>(String location) {}
