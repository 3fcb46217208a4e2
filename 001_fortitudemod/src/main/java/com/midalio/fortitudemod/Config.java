/*
 * Declares the mod's settings as a Forge config spec and exposes each one as a static handle that
 * other code reads with get(). The static block builds everything in one pass. Each push opens a
 * nested section and each pop closes it, so every setting's path comes from that nesting, and SPEC
 * is built only after every define has run. Regular-mob settings cover the reward type and the
 * parameters of each calculation method. Elite settings cover which mobs count as elite and what
 * they give, and one general flag controls the refresh on login.
 */
package com.midalio.fortitudemod;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "fortitudemod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * One builder is shared by the whole static block, and every define call adds its key under
     * whichever section path is currently pushed on it.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Holds the raw entry text as written in the file; getEliteMobsFromConfig turns entries into
     * entity types, while ModDataStorage.isElite(String) compares them as plain strings.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ELITE_MOBS;
    public static final ForgeConfigSpec.BooleanValue REGULAR_MOB_INTEGER_GAPS;
    public static final ForgeConfigSpec.EnumValue<eCalculationMethod> CALCULATION_METHOD;
    public static final ForgeConfigSpec.EnumValue<eRewardType> REGULAR_MOB_REWARD;


    public static final ForgeConfigSpec.DoubleValue LINEAR_GAPS;
    public static final ForgeConfigSpec.DoubleValue LINEAR_MULTIP;
    public static final ForgeConfigSpec.DoubleValue LOGARITHMIC_BASE;
    public static final ForgeConfigSpec.DoubleValue EXPONENTIAL_EXPONENT;
    public static final ForgeConfigSpec.DoubleValue ROOT_INDEX;
    public static final ForgeConfigSpec.DoubleValue INCREMENTAL_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue INCREMENTAL_START;
    public static final ForgeConfigSpec.DoubleValue INCREMENTAL_INCREASE;

    public static final ForgeConfigSpec.DoubleValue ELITE_MULTIPLIER;

    public static final ForgeConfigSpec.BooleanValue ELITE_MOB_INTEGER_GAPS;
    public static final ForgeConfigSpec.EnumValue<eRewardType> ELITE_MOB_REWARD;

    public static final ForgeConfigSpec.BooleanValue UPDATE_ON_LOGIN;

    static {


        // Sections nest, so the reward type below lives at
        // regularMobSettings.regularMobReward.rewardType; renaming any pushed section moves its
        // keys, and values stored under the old path in an existing file are no longer read.
        BUILDER.push("regularMobSettings");

            BUILDER.push("regularMobReward");
            REGULAR_MOB_REWARD = BUILDER
                    .comment("The reward granted for unique mob kills.")
                    .defineEnum("rewardType", eRewardType.armor);
            BUILDER.pop();

            BUILDER.push("regularIntegerGaps");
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
            // The accepted range starts at 1.0, so a gap of less than one kill is not a valid
            // setting.
            LINEAR_GAPS = BUILDER
                    .comment("The value of gaps in linear calculation. Example: 5 means every 5 kills.")
                    .defineInRange("linearGaps", 5.0, 1.0, Double.MAX_VALUE);

            // The range starts at 0.0, so a multiplier of zero is accepted here.
            LINEAR_MULTIP = BUILDER
                    .comment("The multiplier for stats granted in linear calculation. Example: 3 means 3 stats. Do not forget to set regularIntegerGaps false if you want decimal values.")
                    .defineInRange("linearMultip", 1.0, 0.0, Double.MAX_VALUE);
            BUILDER.pop();

            BUILDER.push("incremental");
            // The start must be at least 1.0, while the increase below may be 0.0.
            INCREMENTAL_START = BUILDER
                    .comment("The start value for incremental calculation. Example: Start of 5 with a increase of 0 will give stats at 5,10,15... unique kills.")
                    .defineInRange("incrementalStart", 5.0, 1.0, Double.MAX_VALUE);

            INCREMENTAL_INCREASE = BUILDER
                    .comment("The increase between gaps in incremental calculation. Example: Start of 5 with increase of 1 will give stats at 5,11,18,26... unique kills.")
                    .defineInRange("incrementalIncrease", 3.0, 0.0, Double.MAX_VALUE);

            INCREMENTAL_MULTIPLIER = BUILDER
                    .comment("The amount of stats granted at the checkpoints in incremental calculation")
                    .defineInRange("incrementalMultip", 1.0, 0.0, Double.MAX_VALUE);
            BUILDER.pop();

            BUILDER.push("logarithmic");
            // Base, exponent and root index below all share the same range, 1.0 up to
            // Double.MAX_VALUE.
            LOGARITHMIC_BASE = BUILDER
                    .comment("The base value for the logarithmic calculation.")
                    .defineInRange("logarithmicBase", 2.0, 1.0, Double.MAX_VALUE);
            BUILDER.pop();

            BUILDER.push("exponential");
            EXPONENTIAL_EXPONENT = BUILDER .comment("The exponent value for the exponential calculation.")
                    .defineInRange("exponentialExponent", 2.0, 1.0, Double.MAX_VALUE);
            BUILDER.pop();

            BUILDER.push("root");
            ROOT_INDEX = BUILDER
                    .comment("The index of the root for root calculation.")
                    .defineInRange("rootIndex", 2.0, 1.0, Double.MAX_VALUE);
            BUILDER.pop();

        BUILDER.pop();

        BUILDER.push("eliteMobSettings");

            BUILDER.push( "eliteMobs");
            // The validator only checks that each entry is a String; whether it names a registered
            // entity is settled later, where unknown names are dropped.
            ELITE_MOBS = BUILDER
                    .comment("List of elite mobs by their registry name. Default: Wither, Ender Dragon, Warden. For vanilla minecraft:mob_name for modded modid:mob_name.")
                    .defineList("eliteMobs", List.of("minecraft:wither", "minecraft:ender_dragon", "minecraft:warden"), value -> value instanceof String);
            BUILDER.pop();

            BUILDER.push( "eliteIntegerGaps");
            ELITE_MOB_INTEGER_GAPS = BUILDER
                    .comment("Makes it so the gaps between stat increases are integers. Should be turned off if you want decimal changes.")
                    .define("eliteIntegerGaps", true);
            BUILDER.pop();

            BUILDER.push("eliteMultiplier");
            // Accepts 0 up to Double.MAX_VALUE, with a default of 4.0.
            ELITE_MULTIPLIER = BUILDER
                    .comment("The amount of armor an unique elite will give upon defeat.")
                    .defineInRange("eliteMultiplier", 4.0 , 0, Double.MAX_VALUE);

            BUILDER.pop();

            BUILDER.push("eliteMobReward");
            // Uses the same key name rewardType as the regular reward; the two stay separate
            // because they sit under different section paths.
            ELITE_MOB_REWARD = BUILDER
                    .comment("The reward granted for unique elite kills.")
                    .defineEnum("rewardType", eRewardType.health);
            BUILDER.pop();

        BUILDER.pop();

        BUILDER.push( "generalSettings");
            BUILDER.push("updateOnLogin");
                UPDATE_ON_LOGIN = BUILDER
                .comment("Refresh killed mobs on login if true. Disable only if causing issues.")
                .define("updateOnLogin", true);
            BUILDER.pop();
        BUILDER.pop();

        // build runs last so the spec contains every value defined above; SPEC is declared further
        // down but assigned here, which a static initializer may do for a static final field.
        SPEC = BUILDER.build();
    }

    /**
     * Resolves the configured names to entity types on every call. The config is not cached, so a
     * changed elite list takes effect on the next lookup. Names that are not valid ids or not
     * registered map to null and are filtered out, so they are skipped silently.
     */
    public static Set<EntityType<?>> getEliteMobsFromConfig() {
        // Collecting into a Set collapses duplicate entries, including two spellings of one id:
        // wither and minecraft:wither both parse to the same id because tryParse fills in the
        // minecraft namespace.
        return ELITE_MOBS.get().stream()
                .map(name -> {
                    // tryParse gives null for a malformed entry, and the registry answers an
                    // unknown id with its default type, so both are mapped to null here.
                    ResourceLocation id = ResourceLocation.tryParse(name);
                    return id != null && ForgeRegistries.ENTITY_TYPES.containsKey(id) ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
                })
                .filter(entityType -> entityType != null)
                .collect(Collectors.toSet());
    }

    public static final ForgeConfigSpec SPEC;
}
