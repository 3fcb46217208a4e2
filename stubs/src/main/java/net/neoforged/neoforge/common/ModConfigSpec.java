// Stand-in for NeoForge's ModConfigSpec (stubs/, not the real class): the stand-in ForgeConfigSpec
// under NeoForge's names.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Storing, loading and reading all come from the ForgeConfigSpec stub, so these values behave just
 * as those do. NeoForge's own ModConfigSpec is a separate class, not a subclass of Forge's.
 */
public class ModConfigSpec extends ForgeConfigSpec {
    private ModConfigSpec(List<ForgeConfigSpec.ConfigValue<?>> values) {
        super(values);
    }

    public static class Builder extends ForgeConfigSpec.Builder {
        @Override
        public Builder push(String name) {
            super.push(name);
            return this;
        }

        @Override
        public Builder pop() {
            super.pop();
            return this;
        }

        @Override
        public Builder comment(String comment) {
            super.comment(comment);
            return this;
        }

        @Override
        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment));
        }

        @Override
        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(key(name), defaultValue, comment));
        }

        @Override
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, comment, min, max));
        }

        @Override
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(key(name), defaultValue, comment, listReader(elementValidator)));
        }

        @Override
        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> extends ForgeConfigSpec.ConfigValue<T> {
        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> reader) {
            super(path, defaultValue, comment, reader);
        }
    }

    public static class BooleanValue extends ForgeConfigSpec.BooleanValue {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class DoubleValue extends ForgeConfigSpec.DoubleValue {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, min, max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ForgeConfigSpec.EnumValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}
