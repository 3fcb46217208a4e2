// Stand-in for Forge's ForgeConfigSpec (stubs/, not the real class): typed values in nested TOML
// tables, read from a file by the host through NightConfig.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * In this stub, load reads the values straight from a TOML file. In Forge, the mod's config
 * tracker opens and reads the file, and the spec only checks and corrects what was read.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    protected ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * For the host: reads every value from the TOML file, first writing each missing one there
     * with its default and comment. A value that does not read back as valid falls back to its
     * default.
     */
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            if (Files.exists(file)) {
                config.load();
            }
            boolean missing = false;
            for (ConfigValue<?> value : values) {
                if (!config.contains(value.path)) {
                    Object written = value.defaultValue instanceof Enum<?> constant ? constant.name() : value.defaultValue;
                    config.set(value.path, written);
                    config.setComment(value.path, value.comment);
                    missing = true;
                }
                value.load(config.get(value.path));
            }
            // A save happens only when an entry was missing. An entry that is present but invalid
            // stays unchanged in the file and only the value in memory falls back to its default,
            // while Forge writes the default back into the file in its place.
            if (missing) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                config.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a list whose every element passes the validator. */
    @SuppressWarnings("unchecked")
    protected static <T> Function<Object, List<? extends T>> listReader(Predicate<Object> elementValidator) {
        return raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        protected final List<ConfigValue<?>> values = new ArrayList<>();
        protected String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(key(name), defaultValue, comment));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, comment, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(key(name), defaultValue, comment, listReader(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        protected List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return key;
        }

        protected <C extends ConfigValue<?>> C add(C value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        /** Turns what the file holds into the value, or null when it is not a valid one. */
        private final Function<Object, T> reader;
        private T value;

        protected ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.reader = reader;
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        private void load(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read == null ? defaultValue : read;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        protected BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        protected DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        protected EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equals(raw)).findFirst().orElse(null));
        }
    }
}
