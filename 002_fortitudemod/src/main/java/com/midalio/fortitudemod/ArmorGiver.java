/*
 * Turns a player's stored unique-kill counts into two attribute modifiers, one for regular mobs
 * and one for elites, and tells the player when either goes up or down. The public update methods
 * look up the online player and call the two give methods in turn. Each give method reselects its
 * target attribute from the config, reads its current modifier, computes the new amount and swaps
 * the modifier only when the amount differs. The two attribute fields are shared static state that
 * the give methods overwrite on every call.
 */
package com.midalio.fortitudemod;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorGiver {

    /**
     * Fixed UUIDs mark this class's two modifiers, so a later update finds and replaces the same
     * modifier instead of adding another one.
     */
    private static UUID regularMobModifierUUID = UUID.fromString("e73251ab-12d4-46c5-a520-cf37624561a8");
    private static UUID eliteMobModifierUUID = UUID.fromString("aecc36c0-0e75-41ad-8e34-078306eb48c7");
    /**
     * Starting values only: setRegularAttribute and setEliteAttribute overwrite these before each
     * use, and keep the last value if the config holds a type none of their branches handle.
     */
    private static Attribute regularAttribute = Attributes.f_22284_;
    private static Attribute eliteAttribute = Attributes.f_22276_;



    /**
     * Called after a kill. For each give method, a result of 1 sends a gain message (green for
     * regular, purple for elite), -1 sends a red loss message, and 0 stays silent, so a repeat
     * kill that changes nothing sends nothing.
     */
    public static void updateArmor(UUID playerID){

        ServerPlayer player = ModDataStorage.server.m_6846_().m_11259_(playerID);



        int regularOutput = giveRegularArmor(playerID,player);

        if(regularOutput == 1){
            Component message = Component.m_237113_("You’ve gained valuable insight from this encounter.")
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x00FF00)));
            player.m_213846_(message);
        }
        else if (regularOutput == -1){
            Component message = Component.m_237113_("You've lost armor—did you change the configs?")
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF0000)));
            player.m_213846_(message);
        }


        int eliteOutput = giveEliteArmor(playerID,player);

        if(eliteOutput == 1){
            Component message = Component.m_237113_("You’ve gained profound wisdom from this encounter.")
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x6600CC)));
            player.m_213846_(message);
        }
        else if (eliteOutput == -1){
            Component message = Component.m_237113_("You've lost armor—did you change the configs?")
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF0000)));
            player.m_213846_(message);
        }

    }

    /**
     * Runs the same two updates with no chat output; the event handlers use it on login and
     * respawn, where amounts are reapplied rather than earned.
     */
    public static void updateArmorWithoutMessage(UUID playerID){

        ServerPlayer player = ModDataStorage.server.m_6846_().m_11259_(playerID);



        giveRegularArmor(playerID,player);
        giveEliteArmor(playerID,player);
    }

    private static int giveRegularArmor(UUID playerID, ServerPlayer player){
        setRegularAttribute();

        // A null modifier means none has been applied yet, and the current amount is then taken as
        // 0.
        AttributeModifier regularModifier = player.m_21051_(regularAttribute).m_22111_(regularMobModifierUUID);

        double regularArmorAmount;

        if(regularModifier != null){
            regularArmorAmount = regularModifier.m_22218_();
        }
        else{
            regularArmorAmount = 0;
        }
        // The int result is widened to double, so it is compared exactly against the stored
        // amount.
        double newRegularArmorAmount = calculateArmor(playerID);

        if(regularArmorAmount != newRegularArmorAmount) {
            // The old modifier is removed before the new one is added, so the UUID is held by one
            // modifier only.
            player.m_21051_(regularAttribute).m_22120_(regularMobModifierUUID);

            AttributeModifier updatedArmorModifier = new AttributeModifier(
                    regularMobModifierUUID,
                    "unique-mob-kill-armor-booster",
                    newRegularArmorAmount,
                    AttributeModifier.Operation.ADDITION
            );

            player.m_21051_(regularAttribute).m_22118_(updatedArmorModifier);

            // Return 0 if no change
            if (regularArmorAmount < newRegularArmorAmount) {
                return 1;
            } else if (regularArmorAmount > newRegularArmorAmount) {
                return -1;
            }
        }

        // Reached only when the stored and new amounts are equal, since unequal amounts always
        // return 1 or -1 above.
        return 0;



    }

    private static int giveEliteArmor(UUID playerID, ServerPlayer player){
        setEliteAttribute();

        AttributeModifier eliteModifier = player.m_21051_(eliteAttribute).m_22111_(eliteMobModifierUUID);

        double eliteArmorAmount;

        if(eliteModifier != null){
            eliteArmorAmount = eliteModifier.m_22218_();
        }
        else{
            eliteArmorAmount = 0;
        }
        // Elites use a flat amount per unique elite with no curve and no truncation: 2 unique
        // elites at the default 4.0 give 8.0.
        double newEliteArmorAmount = ModDataStorage.getUniqueEliteKillCount(playerID) * Config.ELITE_MULTIPLIER.get();



        if(eliteArmorAmount != newEliteArmorAmount) {
            player.m_21051_(eliteAttribute).m_22120_(eliteMobModifierUUID);

            AttributeModifier updatedEliteArmorModifier = new AttributeModifier(
                    eliteMobModifierUUID,
                    "unique-elite-kill-armor-booster",
                    newEliteArmorAmount,
                    AttributeModifier.Operation.ADDITION
            );

            player.m_21051_(eliteAttribute).m_22118_(updatedEliteArmorModifier);
            // Return 0 if no change, 1 if bigger, -1 if smaller
            if (eliteArmorAmount < newEliteArmorAmount) {
                return 1;
            } else if (eliteArmorAmount > newEliteArmorAmount) {
                return -1;
            }
        }

        return 0;

    }

    /**
     * Maps the unique regular kill count through the configured curve and truncates to int. Linear
     * with the default 5.0 and 12 kills gives 12 / 5.0 = 2.4, so 2; logarithmic with base 2 and 8
     * kills gives log 8 / log 2 = 3.
     */
    private static int calculateArmor(UUID playerID){

        eCalculationMethod method = Config.CALCULATION_METHOD.get();
        int killCount = ModDataStorage.getUniqueRegularKillCount(playerID);

        if(method == eCalculationMethod.linear){
            return (int) (killCount / Config.LINEAR_MULTIPLIER.get());
        }
        else if (method == eCalculationMethod.logarithmic) {
            // No kills means no reward; log(0) would be negative infinity
            if (killCount <= 0) {
                return 0;
            }
            // Change of base: log_base(killCount)
            return (int) (Math.log(killCount) / Math.log(Config.LOGARITHMIC_BASE.get()));
        }
        else if (method == eCalculationMethod.root) {
            // For example 9 kills with index 2 give 3, and 10 kills give 3.16, truncated to 3.
            return (int) Math.pow(killCount, 1.0 / Config.ROOT_INDEX.get());
        }
        else if (method == eCalculationMethod.exponential) {
            // For example 3 kills with exponent 2 give 9.
            return (int) Math.pow(killCount, Config.EXPONENTIAL_EXPONENT.get());
        }
        else if (method == eCalculationMethod.incremental) {
            // Count how many ever-growing gaps fit into the kill count
            int result = 0;
            // Each gap is the previous gap plus the increase. With multiplier 5 and increase 1 at
            // 11 kills: 11 - 5 = 6 counts 1, gap becomes 6; 6 - 6 = 0 counts 2 and the loop stops
            // at 0, giving 2. At 10 kills the second step gives -1, which is not counted, so the
            // result is 1.
            double lastDecrease = Config.INCREMENTAL_MULTIPLIER.get();
            while (killCount > 0) {
                // The cast truncates toward zero, so a fractional gap loses its fraction at each
                // step.
                killCount = (int) (killCount - lastDecrease);
                lastDecrease += Config.INCREMENTAL_INCREASE.get();
                if (killCount >= 0) {
                    result++;
                }
            }
            return result;

        }
        // Reached only if the config holds a method that none of the branches handle.
        return 0;

    }

    /**
     * Each reward type picks its own attribute constant; a type with no branch leaves
     * regularAttribute as it was.
     */
    private static void setRegularAttribute(){
        if(Config.REGULAR_MOB_REWARD.get() == eRewardType.armor){
            regularAttribute = Attributes.f_22284_;
        }
        else if (Config.REGULAR_MOB_REWARD.get() == eRewardType.health){
            regularAttribute = Attributes.f_22276_;
        }
        else if (Config.REGULAR_MOB_REWARD.get() == eRewardType.armorToughness){
            regularAttribute = Attributes.f_22285_;
        }
        else if (Config.REGULAR_MOB_REWARD.get() == eRewardType.movementSpeed){
            regularAttribute = Attributes.f_22279_;
        }
        else if (Config.REGULAR_MOB_REWARD.get() == eRewardType.attackSpeed){
            regularAttribute = Attributes.f_22283_;
        }
    }

    /**
     * Same selection as setRegularAttribute, driven by the elite reward setting and writing
     * eliteAttribute.
     */
    private static void setEliteAttribute(){
        if(Config.ELITE_MOB_REWARD.get() == eRewardType.armor){
            eliteAttribute = Attributes.f_22284_;
        }
        else if (Config.ELITE_MOB_REWARD.get() == eRewardType.health){
            eliteAttribute = Attributes.f_22276_;
        }
        else if (Config.ELITE_MOB_REWARD.get() == eRewardType.armorToughness){
            eliteAttribute = Attributes.f_22285_;
        }
        else if (Config.ELITE_MOB_REWARD.get() == eRewardType.movementSpeed){
            eliteAttribute = Attributes.f_22279_;
        }
        else if (Config.ELITE_MOB_REWARD.get() == eRewardType.attackSpeed){
            eliteAttribute = Attributes.f_22283_;
        }
    }




}
