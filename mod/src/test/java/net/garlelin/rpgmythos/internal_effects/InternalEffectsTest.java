package net.garlelin.rpgmythos.internal_effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import net.garlelin.rpgmythos.ModAttachments;
import net.garlelin.rpgmythos.TestGame;
import net.garlelin.rpgmythos.core.ModEntities;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The framework (no types defined yet) drops saved effects whose id is no longer registered when the entity loads. */
class InternalEffectsTest {

    static ServerLevel level;

    @BeforeAll
    static void start() {
        TestGame.server();
        level = TestGame.overworld();
    }

    @Test
    void savedEffectOfAnUnregisteredTypeIsDroppedOnLoad() {
        // An elk saved by a version that still had the "warded" internal effect.
        Mob saved = ModEntities.ELK.get().create(level);
        Identifier retired = Identifier.fromNamespaceAndPath("rpgmythos", "warded");
        // The entry is keyed by an id that nothing registers.
        saved.setData(ModAttachments.INTERNAL_EFFECTS, Map.of(retired, new InternalEffectInstance(level.getGameTime() + 6000, 1)));
        Map<String, Object> save = saved.serializeAttachments();

        Mob loaded = ModEntities.ELK.get().create(level);
        loaded.deserializeAttachments(save);
        // Deserializing alone keeps the unregistered entry. It is only dropped once the entity
        // enters the level.
        assertEquals(1, loaded.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS).size());
        loaded.setPos(0, 64, 0);
        level.addFreshEntity(loaded);
        // When the last entry is dropped, the whole attachment goes away rather than being left as
        // an empty map.
        assertNull(loaded.getExistingDataOrNull(ModAttachments.INTERNAL_EFFECTS));
    }
}
