// Stand-in for Minecraft's SoundEvents (rpgmythos stubs): the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Only these few sounds are registered here, a small part of vanilla's SoundEvents; each still
 * goes into BuiltInRegistries.SOUND_EVENT under the minecraft namespace as a variable-range event.
 */
public final class SoundEvents {

    private SoundEvents() {}

    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = registerForHolder("item.armor.equip_chain");
    public static final Holder<SoundEvent> ARMOR_EQUIP_COPPER = registerForHolder("item.armor.equip_copper");
    public static final Holder<SoundEvent> ARMOR_EQUIP_GOLD = registerForHolder("item.armor.equip_gold");
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = registerForHolder("item.armor.equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_GENERIC = registerForHolder("item.armor.equip_generic");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("item.armor.equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = registerForHolder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = registerForHolder("item.armor.equip_netherite");
    public static final Holder<SoundEvent> ARMOR_EQUIP_TURTLE = registerForHolder("item.armor.equip_turtle");
    public static final Holder<SoundEvent> GENERIC_DRINK = registerForHolder("entity.generic.drink");
    public static final Holder<SoundEvent> SHIELD_BLOCK = registerForHolder("item.shield.block");
    public static final Holder<SoundEvent> SHIELD_BREAK = registerForHolder("item.shield.break");
    public static final SoundEvent BUNDLE_REMOVE_ONE = register("item.bundle.remove_one");
    public static final SoundEvent CREAKING_SWAY = register("entity.creaking.sway");
    public static final SoundEvent GENERIC_BURN = register("entity.generic.burn");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent TRIDENT_HIT = register("item.trident.hit");
    public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("block.amethyst_cluster.break");
    public static final SoundEvent CROP_BREAK = register("block.crop.break");
    public static final SoundEvent DEEPSLATE_BREAK = register("block.deepslate.break");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent GRASS_BREAK = register("block.grass.break");
    public static final SoundEvent GRAVEL_BREAK = register("block.gravel.break");
    public static final SoundEvent HANGING_SIGN_BREAK = register("block.hanging_sign.break");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent WOOD_BREAK = register("block.wood.break");

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }

    private static Holder<SoundEvent> registerForHolder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(ResourceKey.create(Registries.SOUND_EVENT, id), SoundEvent.createVariableRangeEvent(id));
    }
}
