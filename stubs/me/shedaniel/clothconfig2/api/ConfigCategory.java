// Stand-in for Cloth Config's ConfigCategory (stubs/): a titled list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigCategory {
    public final Component title;
    public final List<FieldBuilder<?>> entries = new ArrayList<>();

    ConfigCategory(Component title) { this.title = title; }

    public ConfigCategory addEntry(FieldBuilder<?> entry) { entries.add(entry); return this; }
}
