// Stand-in for Cloth Config's ConfigEntryBuilder (stubs/): starts the typed entries.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value, Boolean::valueOf);
    }
    public FieldBuilder<Double> startDoubleField(Component label, double value) {
        return new FieldBuilder<>(label, value, Double::valueOf);
    }
    public FieldBuilder<Long> startLongField(Component label, long value) {
        return new FieldBuilder<>(label, value, Long::valueOf);
    }
    /**
     * Cloth Config's slider cannot leave its bounds; here any typed integer is taken, and only
     * save checks them.
     */
    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value, Integer::valueOf).setMin(min).setMax(max);
    }
    public <E extends Enum<E>> FieldBuilder<E> startEnumSelector(Component label, Class<E> type, E value) {
        return new FieldBuilder<>(label, value, s -> Enum.valueOf(type, s));
    }
}
