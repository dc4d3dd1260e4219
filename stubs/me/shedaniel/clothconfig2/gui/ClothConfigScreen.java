// Stand-in for Cloth Config's settings screen (stubs/): numbered entries that take typed values;
// save refuses while any value is out of its bounds, else runs every save consumer, then the
// saving runnable.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Collection<ConfigCategory> categories;
    private final List<FieldBuilder<?>> entries = new ArrayList<>();
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        categories.forEach(c -> entries.addAll(c.entries));
    }

    /** Entry numbers start at 1, in the order the screen lists them. */
    public FieldBuilder<?> entry(int number) { return entries.get(number - 1); }

    public boolean save() {
        if (!entries.stream().allMatch(FieldBuilder::inRange)) return false;
        entries.forEach(FieldBuilder::save);
        savingRunnable.run();
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(title.getString());
        int n = 0;
        for (ConfigCategory c : categories) {
            sb.append("\n[").append(c.title.getString()).append(']');
            for (FieldBuilder<?> e : c.entries) sb.append("\n  ").append(++n).append(". ").append(e);
        }
        return sb.toString();
    }
}
