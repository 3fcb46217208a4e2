/*
 * Connects server-side player events to the kill records. A kill records the victim's type for the
 * killing player and then calls ArmorGiver.updateArmor. Login, when enabled, first reconciles the
 * stored lists with the current elite config, and respawn only repeats the silent update. In each
 * handler the ArmorGiver call comes after any storage change.
 */
package com.midalio.fortitudemod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fortitudemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventSubscriber {

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // getSource().getEntity() is the entity responsible for the damage, so a player's
        // projectile kill counts too; deaths with no such entity give null and are skipped.
        Entity sourceEntity = event.getSource().getEntity();
        LivingEntity victim = event.getEntity();

        if (sourceEntity != null && !sourceEntity.level().isClientSide() && sourceEntity instanceof ServerPlayer player) {
            ModDataStorage.tryAddUniqueKill(player.getUUID(), victim.getType());
            ArmorGiver.updateArmor(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // With updateOnLogin off, neither the reconciliation nor the login update runs.
        if (!Config.UPDATE_ON_LOGIN.get()) {
            return;
        }
        Player player = event.getEntity();
        Level level = player.level();
        if (level != null && !level.isClientSide) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            ModDataStorage.UpdateKillCount(serverPlayer.getUUID());
            ArmorGiver.updateArmorWithoutMessage(serverPlayer.getUUID());
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        Level level = player.level();
        if (level != null && !level.isClientSide) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            // Respawn ignores updateOnLogin and does not rerun UpdateKillCount.
            ArmorGiver.updateArmorWithoutMessage(serverPlayer.getUUID());
        }
    }
}
