/*
 * Declares the mod's settings and builds them into one ForgeConfigSpec. The static block defines
 * every value in a fixed order inside nested sections opened with push and closed with pop, and
 * builds SPEC only after all values exist. ArmorGiver reads the reward, curve and multiplier
 * values, EventSubscriber reads the login flag, and getEliteMobsFromConfig resolves the elite
 * names into entity types for ModDataStorage.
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
        // Create a new ForgeConfigSpec.Builder
        private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

        // The list of elite mobs in the config
        public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ELITE_MOBS;


        /**
         * Chooses the curve in ArmorGiver.calculateArmor; it applies to regular kills only, since
         * elite amounts use ELITE_MULTIPLIER directly.
         */
        public static final ForgeConfigSpec.EnumValue<eCalculationMethod> CALCULATION_METHOD;

        /**
         * Picks which attribute regular kills raise; elites have their own choice in
         * ELITE_MOB_REWARD.
         */
        public static final ForgeConfigSpec.EnumValue<eRewardType> REGULAR_MOB_REWARD;

        public static final ForgeConfigSpec.DoubleValue LINEAR_MULTIPLIER;

        public static final ForgeConfigSpec.DoubleValue LOGARITHMIC_BASE;

        public static final ForgeConfigSpec.DoubleValue EXPONENTIAL_EXPONENT;

        public static final ForgeConfigSpec.DoubleValue ROOT_INDEX;

        public static final ForgeConfigSpec.DoubleValue INCREMENTAL_MULTIPLIER;

        public static final ForgeConfigSpec.DoubleValue INCREMENTAL_INCREASE;

        public static final ForgeConfigSpec.DoubleValue ELITE_MULTIPLIER;

        public static final ForgeConfigSpec.EnumValue<eRewardType> ELITE_MOB_REWARD;

        public static final ForgeConfigSpec.BooleanValue UPDATE_ON_LOGIN;

        /**
         * Assigned last in the static block, so the built spec holds every value defined before
         * it.
         */
        public static final ForgeConfigSpec SPEC;


        static {

                // Every push opens a nested section and needs a matching pop; a missing pop would
                // place all later keys inside the wrong section.
                BUILDER.push("regularMobSettings");

                BUILDER.push("regularMobReward");
                // The key rewardType is used again under eliteMobReward; the enclosing sections
                // keep the two settings apart.
                REGULAR_MOB_REWARD = BUILDER
                                .comment("The reward granted for unique mob kills.")
                                .defineEnum("rewardType", eRewardType.armor);
                BUILDER.pop();

                BUILDER.push("calculationMethod");
                CALCULATION_METHOD = BUILDER
                                .comment("The calculation method used for value calculations.")
                                .defineEnum("calculationMethod", eCalculationMethod.linear);
                BUILDER.pop();

                BUILDER.push("linear");
                // The lower bound of 1.0 keeps the divisor in the linear calculation from being
                // zero or shrinking the count.
                LINEAR_MULTIPLIER = BUILDER
                                .comment("The multiplier for the gaps in linear calculation. Example: 5 means every 5 kills.")
                                .defineInRange("linearMultiplier", 5.0, 1.0, Double.MAX_VALUE);
                BUILDER.pop();

                BUILDER.push("incremental");
                INCREMENTAL_MULTIPLIER = BUILDER
                                .comment("The multiplier for the gaps ignoring the increase in incremental calculation. Example: Multiplier of 5 with a increase of 0 will give stats at 5,10,15... unique kills.")
                                .defineInRange("incrementalMultiplier", 5.0, 1.0, Double.MAX_VALUE);
                // The lower bound of 0.0 allows equal gaps, so multiplier 5 with increase 0
                // rewards at every 5 kills.
                INCREMENTAL_INCREASE = BUILDER
                                .comment("The increase between gaps in incremental calculation. Example: Multiplier of 5 with increase of 1 will give stats at 5,11,18,26... unique kills.")
                                .defineInRange("incrementalIncrease", 3.0, 0.0, Double.MAX_VALUE);
                BUILDER.pop();

                BUILDER.push("logarithmic");
                LOGARITHMIC_BASE = BUILDER
                                .comment("The base value for the logarithmic calculation.")
                                .defineInRange("logarithmicBase", 2.0, 1.0, Double.MAX_VALUE);
                BUILDER.pop();

                BUILDER.push("exponential");
                // At the lowest allowed exponent, 1.0, the reward equals the kill count.
                EXPONENTIAL_EXPONENT = BUILDER
                                .comment("The exponent value for the exponential calculation.")
                                .defineInRange("exponentialExponent", 2.0, 1.0, Double.MAX_VALUE);
                BUILDER.pop();

                BUILDER.push("root");
                // At the lowest allowed index, 1.0, the root is the kill count itself.
                ROOT_INDEX = BUILDER
                                .comment("The index of the root for root calculation.")
                                .defineInRange("rootIndex", 2.0, 1.0, Double.MAX_VALUE);
                BUILDER.pop();

                // Closes regularMobSettings before the elite section opens at the top level.
                BUILDER.pop();

                BUILDER.push("eliteMobSettings");

                BUILDER.push("eliteMobs");

                // The validator only checks that each entry is a string; names that match no
                // entity type stay in the list and are dropped when resolved.
                ELITE_MOBS = BUILDER
                                .comment("List of elite mobs by their registry name. Default: Wither, Ender Dragon, Warden. For vanilla minecraft:mob_name for modded modid:mob_name.")
                                .defineList("eliteMobs", List.of("minecraft:wither", "minecraft:ender_dragon", "minecraft:warden"), value -> value instanceof String);
                BUILDER.pop();

                BUILDER.push("eliteMultiplier");

                // The lower bound of 0.0 lets elites give an amount of 0.
                ELITE_MULTIPLIER = BUILDER
                                .comment("The amount of armor an unique elite will give upon defeat.")
                                .defineInRange("eliteMultiplier", 4.0, 0.0, Double.MAX_VALUE);

                BUILDER.pop();

                BUILDER.push("eliteMobReward");


                ELITE_MOB_REWARD = BUILDER
                                .comment("The reward granted for unique elite kills.")
                                .defineEnum("rewardType", eRewardType.health);

                BUILDER.pop();

                // Closes eliteMobSettings, so generalSettings below sits at the top level.
                BUILDER.pop();

                //General Settings
                BUILDER.push("generalSettings");


                BUILDER.push("updateOnLogin");

                // Read by EventSubscriber.onLogin; false skips both the recount and the reapply on
                // login.
                UPDATE_ON_LOGIN = BUILDER
                                .comment("Refresh killed mobs on login if true. Disable only if causing issues.")
                                .define("updateOnLogin", true);

                BUILDER.pop();
                BUILDER.pop();

                // Build the config specification
                SPEC = BUILDER.build();
        }

        // Method to get the list of elite mobs from the config
        public static Set<EntityType<?>> getEliteMobsFromConfig() {
                // The registry is looked up again on every call. Names that are not valid ids or
                // not found there are filtered out, and duplicates collapse into the set.
                return ELITE_MOBS.get().stream()
                                .map(name -> {
                                        ResourceLocation location = ResourceLocation.m_135820_(name);
                                        return location != null && ForgeRegistries.ENTITY_TYPES.containsKey(location) ? ForgeRegistries.ENTITY_TYPES.getValue(location) : null;
                                })
                                .filter(entityType -> entityType != null)
                                .collect(Collectors.toSet());
        }
}
