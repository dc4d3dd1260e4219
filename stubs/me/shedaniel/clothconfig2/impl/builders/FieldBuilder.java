// Stand-in for Cloth Config's field builders (stubs/): one entry of the settings screen, with its
// current value, bounds and save consumer. build() returns the entry itself.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T extends Comparable<T>> {
    private final Component label;
    private final Function<String, T> parser;
    private T value, min, max;
    private Consumer<T> saveConsumer = v -> {};

    public FieldBuilder(Component label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    /** Only the reset button, which the stand-in screen does not have, reads the default. */
    public FieldBuilder<T> setDefaultValue(T defaultValue) { return this; }
    public FieldBuilder<T> setMin(T min) { this.min = min; return this; }
    public FieldBuilder<T> setMax(T max) { this.max = max; return this; }
    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }
    public FieldBuilder<T> setTooltip(Component... tooltip) { return this; }
    public FieldBuilder<T> build() { return this; }

    /** Text of the wrong type throws. */
    public void set(String text) { value = parser.apply(text); }
    public boolean inRange() { return (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0); }
    public void save() { saveConsumer.accept(value); }

    @Override
    public String toString() { return label.getString() + " = " + value; }
}
