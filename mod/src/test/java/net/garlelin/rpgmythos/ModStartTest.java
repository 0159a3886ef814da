/*
 * Boots the game once and checks that the mod's registration reached it. Lookups by the mod's
 * namespace must return the same objects the mod's holders give. Every non-MISC entity type in the
 * mod's register must have default attributes. Each listed packet type must have a handler for its
 * direction. The loader from the setup is read for event subscribers, level keys and the payload
 * count, so the checks rely on start having run first.
 */
package net.garlelin.rpgmythos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garlelin.rpgmythos.brewing.ModPotions;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackReleasePacket;
import net.garlelin.rpgmythos.charged_attack.ChargedAttackTickPacket;
import net.garlelin.rpgmythos.combat.CombatStateSyncPacket;
import net.garlelin.rpgmythos.combat_skills.SkillDataSyncPacket;
import net.garlelin.rpgmythos.combat_skills.SkillLevelUpRequestPacket;
import net.garlelin.rpgmythos.core.ModBlocks;
import net.garlelin.rpgmythos.core.ModEntities;
import net.garlelin.rpgmythos.core.ModItems;
import net.garlelin.rpgmythos.goddess_statue.GoddessCirclePacket;
import net.garlelin.rpgmythos.goddess_statue.GoddessFragmentFlourishPacket;
import net.garlelin.rpgmythos.opening_state.OpeningStatePacket;
import net.garlelin.rpgmythos.special_attack.EnergyUpdatePacket;
import net.garlelin.rpgmythos.special_attack.SpecialArmRequestPacket;
import net.garlelin.rpgmythos.special_attack.SpecialAttackTriggerPacket;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod loads through the stand-in loader as NeoForge would load it. */
class ModStartTest {

    /**
     * Set once before any test; two tests read it for subscribers, level keys and the registered
     * payload count.
     */
    static StandInLoader loader;

    @BeforeAll
    static void start() {
        // Every test in the class shares this single game start.
        loader = TestGame.server();
    }

    /**
     * Puts a bare path into the mod's namespace, so "godsword" becomes the mod id plus that path.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(RpgMythos.MODID, path);
    }

    @Test
    void registriesHoldTheModsEntries() {
        // This and the next assertion look up the same key: this one checks the registered
        // object's class, the next that it is the very instance the ModItems holder resolves to.
        assertInstanceOf(Godsword.class, BuiltInRegistries.ITEM.getValue(id("godsword")));
        assertEquals(ModItems.GODSWORD.get(), BuiltInRegistries.ITEM.getValue(id("godsword")));
        assertEquals(ModBlocks.GODDESS_STATUE.get(), BuiltInRegistries.BLOCK.getValue(id("goddess_statue")));
        assertEquals(ModEntities.GOBLIN.get(), BuiltInRegistries.ENTITY_TYPE.getValue(id("goblin")));
        assertInstanceOf(StunEffect.class, BuiltInRegistries.MOB_EFFECT.getValue(id("stun")));
        // The potion is looked up by the holder's own id, so this holds whatever path the potion
        // was registered under.
        assertEquals(ModPotions.MENTAYS_LEAF_POTION.get(), BuiltInRegistries.POTION.getValue(ModPotions.MENTAYS_LEAF_POTION.getId()));
        assertTrue(loader.subscriberClasses().contains(CombatRollHandler.class));
        assertTrue(loader.server().levelKeys().contains(ModLevels.AURELIA));
    }

    @Test
    void everyModMobHasAttributes() {
        int mobs = 0;
        // Walks only the entries of the mod's own entity register, not vanilla types.
        for (var holder : ModEntities.ENTITY_TYPES.getEntries()) {
            EntityType<?> type = holder.get();
            // MISC types are neither counted nor checked; every other category counts as a mob and
            // must have a default attribute supplier.
            if (type.getCategory() != MobCategory.MISC) {
                mobs++;
                assertTrue(DefaultAttributes.hasSupplier(type), holder.getId() + " has no attributes");
            }
        }
        // Pins the number of mob types, so adding or removing a mob means changing this 23.
        assertEquals(23, mobs);
    }

    @Test
    void everyPacketOfModNetworkHasItsHandler() {
        // Payloads sent toward the client, each needing a CLIENTBOUND handler; the list after
        // holds the SERVERBOUND ones.
        List<CustomPacketPayload.Type<?>> toClient = List.of(OpeningStatePacket.TYPE, EnergyUpdatePacket.TYPE,
                GoddessCirclePacket.TYPE, GoddessFragmentFlourishPacket.TYPE, PetrificationSyncPacket.TYPE,
                SkillDataSyncPacket.TYPE, CombatStateSyncPacket.TYPE);
        List<CustomPacketPayload.Type<?>> toServer = List.of(ChargedAttackTickPacket.TYPE,
                ChargedAttackReleasePacket.TYPE, SkillLevelUpRequestPacket.TYPE, ShieldDropPacket.TYPE,
                ShieldRaiseRequestPacket.TYPE, SpecialArmRequestPacket.TYPE, SpecialAttackTriggerPacket.TYPE);
        // The type's toString is the failure message, naming the packet that lacks a handler.
        toClient.forEach(type -> assertTrue(PayloadRegistrar.hasHandler(type, PacketFlow.CLIENTBOUND), type.toString()));
        toServer.forEach(type -> assertTrue(PayloadRegistrar.hasHandler(type, PacketFlow.SERVERBOUND), type.toString()));
        // The seven client-bound and seven server-bound types listed make 14, so a payload
        // registered but not listed here fails this count.
        assertEquals(14, loader.payloadCount());
    }
}
