/*
 * Mod entry point. Its constructor attaches every deferred registry (attributes, effects,
 * attachments, potions, entities, sounds, features, blocks, block entities, POI types, items,
 * creative tabs and menus) to the mod event bus. It also registers this instance on the game event
 * bus so its server-starting handler is called. A nested client-only subscriber holds a client
 * setup hook that currently does nothing.
 */
package net.garlelin.rpgmythos;

import net.garlelin.rpgmythos.brewing.ModPotions;
import net.garlelin.rpgmythos.combat_skills.ModCombatAttachments;
import net.garlelin.rpgmythos.core.ModBlockEntities;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.core.ModMenuTypes;
import net.garlelin.rpgmythos.core.ModPoiTypes;
import net.garlelin.rpgmythos.core.ModSounds;
import net.garlelin.rpgmythos.creative_tab.ModCreativeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod(RpgMythos.MODID)
public class RpgMythos {

    public static final String MODID = "rpgmythos";

    public RpgMythos(IEventBus modEventBus, ModContainer modContainer) {

        ModAttributes.register(modEventBus);
        ModEffects.register(modEventBus);
        ModAttachments.register(modEventBus);
        ModCombatAttachments.register(modEventBus);
        ModPotions.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModSounds.register(modEventBus); 
        // Registering the instance on the game bus, not the mod bus, is what lets the instance
        // method onServerStarting receive ServerStartingEvent.
        NeoForge.EVENT_BUS.register(this);
        
        ModFeatures.register(modEventBus);
        
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModPoiTypes.POI_TYPES.register(modEventBus);
        
        ModItems.ITEMS.register(modEventBus);
        // Block items are added to the item register here in the constructor, together with the
        // blocks that back them.
        ModBlocks.registerBlockItems(ModItems.ITEMS);
        
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        
        ModMenuTypes.MENUS.register(modEventBus);

    }
    
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Writes straight to standard output, not through a logger.
        System.out.println("[RpgMythos/onServerStarting] Mod is being loaded.");
    }

    /**
     * Limited to the client distribution, so this class is not subscribed on a dedicated server.
     */
    @EventBusSubscriber(modid = RpgMythos.MODID, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Client-only setup
        }
        
    }
    
}
