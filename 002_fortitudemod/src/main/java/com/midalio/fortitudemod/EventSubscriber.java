/*
 * Hooks server events to keep each player's kill records and attribute rewards in step. A kill by
 * a player records the victim's type and then updates the rewards with chat messages. A login can
 * recount the stored kills before a silent update, and a respawn reapplies the rewards silently.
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
                Entity sourceEntity = event.getSource().m_7639_();

                LivingEntity victim = event.getEntity();

                // Only kills credited to a player on the server count; kills by mobs, by the
                // environment or with no source entity skip both steps.
                if (sourceEntity != null && !sourceEntity.m_9236_().m_5776_()
                                && sourceEntity instanceof ServerPlayer player) {

                ModDataStorage.tryAddUniqueKill(player.m_20148_(), victim.m_6095_());

                        // Runs even when the kill was a repeat; the amounts then match, both
                        // results are 0 and no message is sent.
                        ArmorGiver.updateArmor(player.m_20148_());
                }

        }
    //Catch Cases Where the mods data gets deleted or configs change.
    //If updateOnLogin is true, logged in players will trigger a simple kill count update.
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event){

            if(!Config.UPDATE_ON_LOGIN.get()){
                return;
            }

            Player player = event.getEntity();

            Level level = player.m_9236_();

            if(level != null && !level.f_46443_){

                ServerPlayer serverPlayer = (ServerPlayer) player;

                    // The recount runs first so the reapply below works from the re-sorted counts.
                    ModDataStorage.UpdateKillCount(serverPlayer.m_20148_());

                    ArmorGiver.updateArmorWithoutMessage(serverPlayer.m_20148_());
            }

    }
    //Respawning resets attributes, so the rewards are applied again.
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event){


        Player player = event.getEntity();

        Level level = player.m_9236_();

        if(level != null && !level.f_46443_) {

            ServerPlayer serverPlayer = (ServerPlayer) player;

            ArmorGiver.updateArmorWithoutMessage(serverPlayer.m_20148_());
        }
    }


}
