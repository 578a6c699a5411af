// Stand-in for Minecraft 1.21.5: CycleButton, a button that steps through a list of values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * Each press steps forward through the builder's values. Minecraft's CycleButton steps backward
 * while SHIFT is held and also cycles on the mouse wheel.
 */
public class CycleButton<T> extends AbstractButton {
    private final Component name;
    private final Builder<T> builder;
    private final OnValueChange<T> onValueChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.builder = builder;
        this.onValueChange = onValueChange;
        setValue(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier) { return new Builder<>(valueStringifier); }

    @Override
    public void onPress() {
        T next = builder.values.get((builder.values.indexOf(value) + 1) % builder.values.size());
        setValue(next);
        onValueChange.onValueChange(this, next);
    }

    public void setValue(T value) {
        this.value = value;
        Component label = builder.valueStringifier.apply(value);
        setMessage(builder.displayOnlyValue ? label : Component.empty().append(name).append(": ").append(label));
        setTooltip(builder.tooltipSupplier.apply(value));
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private Function<T, Tooltip> tooltipSupplier = value -> null;
        private List<T> values = List.of();
        private T initialValue;
        private boolean displayOnlyValue;

        public Builder(Function<T, Component> valueStringifier) { this.valueStringifier = valueStringifier; }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltipSupplier) {
            this.tooltipSupplier = tooltipSupplier;
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.displayOnlyValue = true;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, initialValue != null ? initialValue : values.get(0), onValueChange);
        }
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }
}
