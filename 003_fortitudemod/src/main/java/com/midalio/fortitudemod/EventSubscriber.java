/*
 * Listens for game events and keeps each player's kill records and reward modifiers current. A
 * kill by a server player records the victim's type and then recomputes the rewards with chat
 * messages. Login can first refresh the stored counts and then recompute silently, and respawn
 * recomputes silently.
 */
package com.midalio.fortitudemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * No bus is named, so this class listens on the game event bus, unlike Config's mod-bus listener.
 */
@EventBusSubscriber(modid = "fortitudemod")
public class EventSubscriber {
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // getEntity gives the responsible entity, so a projectile shot by a player still credits
        // that player.
        Entity sourceEntity = event.getSource().getEntity();
        LivingEntity victim = event.getEntity();
        if (sourceEntity != null && !sourceEntity.level().isClientSide()) {
            if (sourceEntity instanceof ServerPlayer player) {
                // The kill is recorded before the update so that the recomputed count includes it.
                ModDataStorage.tryAddUniqueKill(player.getUUID(),victim.getType());
                ArmorGiver.updateArmor(player.getUUID());
            }
        }
    }
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if(!Config.UPDATE_ON_LOGIN.get()) return;
        var player = event.getEntity();
        var level = player.level();
        if (level != null && !level.isClientSide) {
            var serverPlayer = (ServerPlayer) player;
            ModDataStorage.UpdateKillCount(serverPlayer.getUUID());
            ArmorGiver.updateArmorWithoutMessage(serverPlayer.getUUID());
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        var player = event.getEntity();
        var level = player.level();
        if (level != null && !level.isClientSide) {
            var serverPlayer = (ServerPlayer) player;
            // This runs whatever the login setting is, so the rewards are put back after every
            // respawn.
            ArmorGiver.updateArmorWithoutMessage(serverPlayer.getUUID());
        }
    }
}
