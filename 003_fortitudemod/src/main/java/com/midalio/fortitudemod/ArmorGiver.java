/*
 * Turns a player's unique kill counts into two attribute modifiers and keeps them in step with the
 * config. updateArmor and updateArmorWithoutMessage both run the regular step first and then the
 * elite step. Each step picks its target attribute from the config into a shared static field,
 * reads the modifier it placed earlier under its own resource id, computes the new amount, and
 * replaces the modifier only when the amount differs. The regular amount comes from
 * calculateArmor, which applies the configured growth curve to the regular kill count; the elite
 * amount is the elite kill count times a flat multiplier. The 1, -1 and 0 codes the steps return
 * decide which chat messages are sent.
 */
package com.midalio.fortitudemod;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorGiver {

    /**
     * Fixed ids mark the mod's own modifier on each attribute, so the lookups below find exactly
     * what an earlier call added and leave other modifiers alone.
     */
    private static ResourceLocation regularResourceLocation = ResourceLocation.fromNamespaceAndPath("fortitudemod", "regular_armor_boost");
    private static ResourceLocation eliteResourceLocation = ResourceLocation.fromNamespaceAndPath("fortitudemod", "elite_armor_boost");

    /**
     * These are starting values only; setRegularAttribute and setEliteAttribute overwrite them
     * from the config before every use.
     */
    private static Holder<Attribute> regularAttribute = Attributes.ARMOR;
    private static Holder<Attribute> eliteAttribute = Attributes.MAX_HEALTH;

    public static void updateArmor(UUID playerID){
        ServerPlayer player = ModDataStorage.server.getPlayerList().getPlayer(playerID);
        // A gain or loss is reported in chat, and a result of 0 sends nothing.
        int regularOutput = giveRegularArmor(playerID,player);
        if(regularOutput == 1) {

            Component message = Component.literal("You’ve gained valuable insight from this encounter.").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x00FF00)));
            player.sendSystemMessage(message);
        }
        else if(regularOutput == -1){
            Component message = Component.literal("You've lost armor—did you change the configs?").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000)));
            player.sendSystemMessage(message);
        }
        int eliteOutput = giveEliteArmor(playerID,player);
        if(eliteOutput == 1) {
            Component message = Component.literal("You’ve gained profound wisdom from this encounter.").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0x6600CC)));
            player.sendSystemMessage(message);
        }
        else if(eliteOutput == -1){
            Component message = Component.literal("You've lost armor—did you change the configs?").setStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFF0000)));
            player.sendSystemMessage(message);
        }
    }
    public static void updateArmorWithoutMessage(UUID playerID){
        ServerPlayer player = ModDataStorage.server.getPlayerList().getPlayer(playerID);
        giveRegularArmor(playerID,player);
        giveEliteArmor(playerID,player);
    }
    private static int giveRegularArmor(UUID playerID, ServerPlayer player){
        setRegularAttribute();
        AttributeModifier regularModifier = player.getAttribute(regularAttribute).getModifier(regularResourceLocation);
        // With no modifier yet the old amount counts as 0, so a first result of 0 adds nothing and
        // a first positive result counts as a gain.
        double regularArmorAmount = 0;
        if(regularModifier != null){
            regularArmorAmount = regularModifier.amount();
        }
        double newRegularArmorAmount = calculateArmor(playerID);
        // The cast truncates toward zero, for example 3.7 becomes 3.0, so the amount only changes
        // when a whole step is crossed.
        if(Config.REGULAR_MOB_INTEGER_GAPS.get()){
            newRegularArmorAmount = (int)newRegularArmorAmount;
        }
        // The comparison is exact, so an unchanged amount leaves the modifier untouched and
        // produces no message.
        if(regularArmorAmount != newRegularArmorAmount){
            if(regularModifier != null){
                // The old modifier is removed first because the attribute will not accept a second
                // modifier under the same id.
                player.getAttribute(regularAttribute).removeModifier(regularModifier);
            }
            AttributeModifier updatedArmorModifier = new AttributeModifier(regularResourceLocation, newRegularArmorAmount, AttributeModifier.Operation.ADD_VALUE);
            // Transient modifiers are not saved with the player, which is why the login and
            // respawn handlers rebuild them.
            player.getAttribute(regularAttribute).addTransientModifier(updatedArmorModifier);

            // With fractional amounts the value moves on nearly every unique kill, so the change
            // is reported as 0 to keep chat quiet.
            if(!Config.REGULAR_MOB_INTEGER_GAPS.get()){
                return 0;
            }
            if(regularArmorAmount < newRegularArmorAmount){
                return 1;
            }
            else if(regularArmorAmount > newRegularArmorAmount){
                return -1;
            }
        }
        return 0;
    }
    private static int giveEliteArmor(UUID playerID, ServerPlayer player){
        setEliteAttribute();
        AttributeModifier eliteModifier = player.getAttribute(eliteAttribute).getModifier(eliteResourceLocation);
        double eliteArmorAmount = 0;
        if(eliteModifier != null){
            eliteArmorAmount = eliteModifier.amount();
        }
        // Example: 2 unique elite kills with the default multiplier of 4 give 8.0.
        double newEliteArmorAmount = ModDataStorage.getUniqueEliteKillCount(playerID) * Config.ELITE_MULTIPLIER.get();
        if(Config.ELITE_MOB_INTEGER_GAPS.get()){
            newEliteArmorAmount = (int)newEliteArmorAmount;
        }
        if(eliteArmorAmount != newEliteArmorAmount){
            if(eliteModifier != null){
                player.getAttribute(eliteAttribute).removeModifier(eliteModifier);
            }
            AttributeModifier updatedEliteArmorModifier = new AttributeModifier(eliteResourceLocation, newEliteArmorAmount, AttributeModifier.Operation.ADD_VALUE);
            player.getAttribute(eliteAttribute).addTransientModifier(updatedEliteArmorModifier);
            // This comparison runs whether or not elite integer gaps are on, so elite changes are
            // always reported.
            if(eliteArmorAmount < newEliteArmorAmount){
                return 1;
            }
            else if(eliteArmorAmount > newEliteArmorAmount){
                return -1;
            }
        }
        return 0;
    }
    /**
     * Returns the raw, possibly fractional regular reward for the configured method, and 0 for a
     * method that matches no branch.
     */
    private static double calculateArmor(UUID playerID){
        eCalculationMethod method = Config.CALCULATION_METHOD.get();
        int killCount = ModDataStorage.getUniqueRegularKillCount(playerID);
        if(method == eCalculationMethod.linear){
            // The quotient is truncated before the multiplier is applied. Example: 12 kills with
            // gaps of 5 and a multiplier of 1 give (int)2.4 = 2, then 2.0.
            return (int)((killCount) / Config.LINEAR_GAPS.get()) * Config.LINEAR_MULTIP.get();
        }
        if(method == eCalculationMethod.logarithmic){
            // No kills means no reward; log(0) would be negative infinity.
            if(killCount <= 0){
                return 0;
            }
            // This is a change of base: 8 kills with base 2 give log 8 / log 2 = 3.0.
            return  Math.log(killCount)/Math.log(Config.LOGARITHMIC_BASE.get());
        }
        if(method == eCalculationMethod.root){
            // Example: 16 kills with index 2 take the square root and give 4.0, while 0 kills give
            // 0.
            return Math.pow(killCount, 1.0 / Config.ROOT_INDEX.get());
        }
        if(method == eCalculationMethod.exponential){
            // Example: 3 kills with exponent 2 give 9.0.
            return Math.pow(killCount, Config.EXPONENTIAL_EXPONENT.get());
        }
        if(method == eCalculationMethod.incremental){

            // Each checkpoint costs more kills than the previous one
            int result = 0;
            double lastDecrease = Config.INCREMENTAL_START.get();
            while(killCount > 0){
                // The compound subtraction narrows back to int and drops any fraction of the
                // remaining kills. Because the start is at least 1 and the increase at least 0,
                // each pass lowers the count by at least 1, so the loop ends. Example with start 5
                // and increase 3: 13 kills go to 8 and then 0, which is two checkpoints, while 12
                // kills go to 7 and then -1, which is one.
                killCount -= lastDecrease;
                lastDecrease += Config.INCREMENTAL_INCREASE.get();
                if (killCount >= 0) {
                    result += 1;
                }
            }

            return result * Config.INCREMENTAL_MULTIPLIER.get();
        }
        return 0;
    }
    /**
     * Maps the configured regular reward type to an attribute holder; a value that matches no
     * branch leaves the previous holder in place.
     */
    private static void setRegularAttribute() {
        eRewardType reward = Config.REGULAR_MOB_REWARD.get();
        if(reward == eRewardType.armor){
            regularAttribute = Attributes.ARMOR;
        }
        else if(reward == eRewardType.health){
            regularAttribute = Attributes.MAX_HEALTH;
        }
        else if(reward == eRewardType.armorToughness){
            regularAttribute = Attributes.ARMOR_TOUGHNESS;
        }
        else if(reward == eRewardType.movementSpeed){
            regularAttribute = Attributes.MOVEMENT_SPEED;
        }
        else if(reward == eRewardType.attackSpeed){
            regularAttribute = Attributes.ATTACK_SPEED;
        }
        else if(reward == eRewardType.luck){
            regularAttribute = Attributes.LUCK;
        }
    }
    /**
     * Uses the same mapping as setRegularAttribute, but reads the elite reward setting and writes
     * the elite field.
     */
    private static void setEliteAttribute() {
        eRewardType reward = Config.ELITE_MOB_REWARD.get();
        if(reward == eRewardType.armor){
            eliteAttribute = Attributes.ARMOR;
        }
        else if(reward == eRewardType.health){
            eliteAttribute = Attributes.MAX_HEALTH;
        }
        else if(reward == eRewardType.armorToughness){
            eliteAttribute = Attributes.ARMOR_TOUGHNESS;
        }
        else if(reward == eRewardType.movementSpeed){
            eliteAttribute = Attributes.MOVEMENT_SPEED;
        }
        else if(reward == eRewardType.attackSpeed){
            eliteAttribute = Attributes.ATTACK_SPEED;
        }
        else if(reward == eRewardType.luck){
            eliteAttribute = Attributes.LUCK;
        }
    }
}
