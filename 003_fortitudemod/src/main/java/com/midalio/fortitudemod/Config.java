/*
 * Declares the mod's settings and builds them into one specification, which the rest of the mod
 * reads through static value handles. The static block defines each value inside nested categories
 * that push opens and pop closes, so a key's full path follows the push order, for example
 * regularMobSettings.linear.linearGaps. Regular kills get a reward type, a growth curve and the
 * curve's parameters. Elite kills get a mob list, a flat multiplier and their own reward type, and
 * a general section holds the login refresh switch. getEliteMobsFromConfig turns the stored elite
 * names into entity types.
 */
package com.midalio.fortitudemod;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "fortitudemod", bus = EventBusSubscriber.Bus.MOD)
public class Config
{
    /**
     * Every definition in the static block and then SPEC share this one builder, so all
     * definitions must be made before build is called.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<List<? extends String>> ELITE_MOBS;
    static {
        // Each push must be matched by a pop; an unmatched push would nest every later key under
        // the wrong category.
        BUILDER.push("regularMobSettings");
        BUILDER.push("regularMobReward");
        REGULAR_MOB_REWARD = BUILDER
                .comment("The reward granted for unique mob kills.")
                .defineEnum("rewardType", eRewardType.armor);
        BUILDER.pop();
        BUILDER.push("regularIntegerGaps");
        // When true, ArmorGiver truncates the computed amount to a whole number and reports gains
        // and losses in chat; when false, amounts stay fractional and no regular reward messages
        // are sent.
        REGULAR_MOB_INTEGER_GAPS = BUILDER
                .comment("Makes it so the gaps between stat increases are integers. Should be turned off if you want decimal changes. Will also disable increase messages since increases will happen every unique kill.")
                .define("regularIntegerGaps", true);
        BUILDER.pop();

        BUILDER.push("calculationMethod");
        CALCULATION_METHOD = BUILDER
                .comment("The calculation method used for value calculations.")
                .defineEnum("calculationMethod", eCalculationMethod.linear);
        BUILDER.pop();

        BUILDER.push("linear");
        // The minimum of 1 keeps the divisor in the linear formula away from zero.
        LINEAR_GAPS = BUILDER
                .comment("The value of gaps in linear calculation. Example: 5 means every 5 kills.")
                .defineInRange("linearGaps", 5d, 1, Double.MAX_VALUE);
        LINEAR_MULTIP = BUILDER
                .comment("The multiplier for stats granted in linear calculation. Example: 3 means 3 stats. Do not forget to set regularIntegerGaps false if you want decimal values.")
                .defineInRange("linearMultip", 1d, 0, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("incremental");
        // The minimum of 1 makes every pass of the incremental loop in ArmorGiver consume at least
        // one kill, so the loop always finishes.
        INCREMENTAL_START = BUILDER
                .comment("The start value for incremental calculation. Example: Start of 5 with a increase of 0 will give stats at 5,10,15... unique kills.")
                .defineInRange("incrementalStart", 5d, 1, Double.MAX_VALUE);
        INCREMENTAL_INCREASE = BUILDER
                .comment("The increase between gaps in incremental calculation. Example: Start of 5 with increase of 1 will give stats at 5,11,18,26... unique kills.")
                .defineInRange("incrementalIncrease", 3d, 0, Double.MAX_VALUE);
        INCREMENTAL_MULTIPLIER = BUILDER
                .comment("The amount of stats granted at the checkpoints in incremental calculation")
                .defineInRange("incrementalMultip", 1d, 0, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("logarithmic");
        LOGARITHMIC_BASE = BUILDER
                .comment("The base value for the logarithmic calculation.")
                .defineInRange("logarithmicBase", 2d, 1, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("exponential");
        // An exponent of at least 1 makes the reward grow at least as fast as the kill count.
        EXPONENTIAL_EXPONENT = BUILDER
                .comment("The exponent value for the exponential calculation.")
                .defineInRange("exponentialExponent", 2d, 1, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("root");
        // An index of 1 returns the kill count unchanged, and larger indexes flatten the curve.
        ROOT_INDEX = BUILDER
                .comment("The index of the root for root calculation.")
                .defineInRange("rootIndex", 2d, 1, Double.MAX_VALUE);
        BUILDER.pop();
        BUILDER.pop();

        BUILDER.push("eliteMobSettings");

        BUILDER.push("eliteMobs");
        // Entries are stored as raw strings and the validator only checks that each one is a
        // string, so malformed or unknown names are accepted here and dropped later by
        // getEliteMobsFromConfig.
        ELITE_MOBS = BUILDER
                .comment("List of elite mobs by their registry name. Default: Wither, Ender Dragon, Warden. For vanilla minecraft:mob_name for modded modid:mob_name.")
                .defineList(
                        "eliteMobs",
                        List.of(
                                "minecraft:wither",
                                "minecraft:ender_dragon",
                                "minecraft:warden"
                        ),
                        value -> value instanceof String
                );
        BUILDER.pop();

        BUILDER.push("eliteIntegerGaps");
        ELITE_MOB_INTEGER_GAPS = BUILDER
                .comment("Makes it so the gaps between stat increases are integers. Should be turned off if you want decimal changes. Will also disable increase messages since increases will happen unique every kill.")
                .define("eliteIntegerGaps", true);
        BUILDER.pop();

        BUILDER.push("eliteMultiplier");
        // ArmorGiver multiplies this by the unique elite kill count, so a value of 0 always gives
        // an elite amount of 0.
        ELITE_MULTIPLIER = BUILDER
                .comment("The amount of armor an unique elite will give upon defeat.")
                .defineInRange("eliteMultiplier", 4d, 0, Double.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("eliteMobReward");
        // The default differs from the regular reward's armor default, so the two rewards start
        // out on separate attributes.
        ELITE_MOB_REWARD = BUILDER
                .comment("The reward granted for unique elite kills.")
                .defineEnum("rewardType", eRewardType.health);
        BUILDER.pop();
        BUILDER.pop();

        BUILDER.push("generalSettings");
        BUILDER.push("updateOnLogin");
        // When false, the login handler returns before refreshing kill counts or modifiers, but
        // the respawn handler still rebuilds the modifiers.
        UPDATE_ON_LOGIN = BUILDER
                .comment("Refresh killed mobs on login if true. Disable only if causing issues.")
                .define("updateOnLogin", true);
        BUILDER.pop();

        BUILDER.pop();
    }
    /**
     * The static block above assigns these finals by simple name, which Java allows even though
     * they are declared later in the file.
     */
    public static final ModConfigSpec.BooleanValue REGULAR_MOB_INTEGER_GAPS;
    public static final ModConfigSpec.EnumValue<eCalculationMethod> CALCULATION_METHOD;
    public static final ModConfigSpec.EnumValue<eRewardType> REGULAR_MOB_REWARD;
    public static final ModConfigSpec.DoubleValue LINEAR_GAPS, LINEAR_MULTIP;
    public static final ModConfigSpec.DoubleValue LOGARITHMIC_BASE;
    public static final ModConfigSpec.DoubleValue EXPONENTIAL_EXPONENT;
    public static final ModConfigSpec.DoubleValue ROOT_INDEX;

    public static final ModConfigSpec.DoubleValue INCREMENTAL_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue INCREMENTAL_START;
    public static final ModConfigSpec.DoubleValue INCREMENTAL_INCREASE;

    public static final ModConfigSpec.DoubleValue ELITE_MULTIPLIER;
    public static final ModConfigSpec.BooleanValue ELITE_MOB_INTEGER_GAPS;
    public static final ModConfigSpec.EnumValue<eRewardType> ELITE_MOB_REWARD;

    public static final ModConfigSpec.BooleanValue UPDATE_ON_LOGIN;

    /**
     * Static initializers run in textual order, so build runs only after the static block has
     * defined every value; a definition moved below this line would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Get a set of EntityTypes defined by the elite mob setting.
     * @return The set
     */
    public static Set<EntityType<?>> getEliteMobsFromConfig() {
        // Rebuilt from the current config on every call. The null filter drops names that are not
        // valid ids or not registered; the registry alone answers an unknown id with its default.
        return ELITE_MOBS.get().stream()
                .map(name -> {
                    // Example: "minecraft:warden" parses and resolves, while "Minecraft:Warden"
                    // fails to parse. Collecting into a set merges duplicate names, and an empty
                    // list gives an empty set.
                    ResourceLocation id = ResourceLocation.tryParse(name);
                    return id != null && BuiltInRegistries.ENTITY_TYPE.containsKey(id) ? BuiltInRegistries.ENTITY_TYPE.get(id) : null;
                })
                .filter(entityType -> entityType != null)
                .collect(Collectors.toSet());
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
    }

}
