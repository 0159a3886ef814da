// Stand-in for Minecraft's Items (rpgmythos stubs): the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.alchemy.PotionContents;
import java.util.Optional;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;

public final class Items {

    private Items() {}

    public static final Item AIR = register("air");
    /**
     * Wheat seeds and the blocks below (cobweb, slime block, stone, flowers, sugar cane) are plain
     * items here, not the game's block items, so they place no block and are never entered in
     * Item.BY_BLOCK.
     */
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    /**
     * The apple has no food component here, so Item.use passes; in the game it is edible, as are
     * the spider eye, pufferfish and golden carrot below.
     */
    public static final Item APPLE = register("apple");
    public static final Item DIAMOND = register("diamond");
    /**
     * This is a plain Item, not a BoatItem, so using it places no boat as it would in the game.
     */
    public static final Item OAK_BOAT = register("oak_boat");
    /**
     * The trident and the arrow are plain items here; the game's trident has durability, attack
     * attributes and is thrown on use, and its arrow is an arrow item.
     */
    public static final Item TRIDENT = register("trident");
    public static final Item ARROW = register("arrow");
    /**
     * These properties set only durability 500; the game's mace also sets attack attributes, a
     * tool component and enchantability.
     */
    public static final Item MACE = register("mace", MaceItem::new, new Item.Properties().durability(500));
    // Brewing ingredients (plain items in the stand-in).
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
    public static final Item GHAST_TEAR = register("ghast_tear");
    public static final Item DANDELION = register("dandelion");
    public static final Item PEONY = register("peony");
    public static final Item AZURE_BLUET = register("azure_bluet");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item SUGAR = register("sugar");
    public static final Item RABBIT_FOOT = register("rabbit_foot");
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties().brewingFuel(
            ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, Identifier.withDefaultNamespace("blaze_powder_uses"))));
    public static final Item MAGMA_CREAM = register("magma_cream");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item TORCHFLOWER = register("torchflower");
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane");
    public static final Item BREEZE_ROD = register("breeze_rod");
    public static final Item COBWEB = register("cobweb");
    public static final Item SLIME_BLOCK = register("slime_block");
    public static final Item STONE = register("stone");
    public static final Item OPEN_EYEBLOSSOM = register("open_eyeblossom");
    public static final Item SUNFLOWER = register("sunflower");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item POTION = register("potion", potion().component(DataComponents.CONSUMABLE, new net.minecraft.world.item.component.Consumable(
            1.6F, ItemUseAnimation.DRINK, net.minecraft.sounds.SoundEvents.GENERIC_DRINK, false, java.util.List.of())).usingConvertsTo(GLASS_BOTTLE));
    /**
     * Splash and lingering potions are plain items here, so use passes and nothing is thrown,
     * unlike the game's throwable potions.
     */
    public static final Item SPLASH_POTION = register("splash_potion", potion());
    public static final Item LINGERING_POTION = register("lingering_potion", potion());
    public static final Item NETHER_WART = register("nether_wart");
    public static final Item WARPED_FUNGUS = register("warped_fungus");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item DRAGON_BREATH = register("dragon_breath");

    public static final Item WHEAT = register("wheat");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    public static final Item NETHERITE_SCRAP = register("netherite_scrap");
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
    /**
     * The game's disc also carries a jukebox-playable component; here it only stacks to 1.
     */
    public static final Item MUSIC_DISC_PIGSTEP = register("music_disc_pigstep", new Item.Properties().stacksTo(1));

    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.HELMET));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.CHESTPLATE));
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.LEGGINGS));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.BOOTS));
    public static final Item COPPER_HELMET = register("copper_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.COPPER, ArmorType.HELMET));
    public static final Item COPPER_CHESTPLATE = register("copper_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.COPPER, ArmorType.CHESTPLATE));
    public static final Item COPPER_LEGGINGS = register("copper_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.COPPER, ArmorType.LEGGINGS));
    public static final Item COPPER_BOOTS = register("copper_boots", new Item.Properties().humanoidArmor(ArmorMaterials.COPPER, ArmorType.BOOTS));
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.HELMET));
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.CHESTPLATE));
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.LEGGINGS));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.BOOTS));
    public static final Item IRON_HELMET = register("iron_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.HELMET));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.CHESTPLATE));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.LEGGINGS));
    public static final Item IRON_BOOTS = register("iron_boots", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.BOOTS));
    public static final Item GOLDEN_HELMET = register("golden_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.HELMET));
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.CHESTPLATE));
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.LEGGINGS));
    public static final Item GOLDEN_BOOTS = register("golden_boots", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.BOOTS));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.HELMET));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.CHESTPLATE));
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.LEGGINGS));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.BOOTS));
    public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.HELMET));
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.CHESTPLATE));
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.LEGGINGS));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.BOOTS));
    public static final Item TURTLE_HELMET = register("turtle_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.TURTLE_SCUTE, ArmorType.HELMET));
    /**
     * A plain item here, so it picks up no fluid as the game's bucket does.
     */
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item.Properties().stacksTo(1).component(DataComponents.CONSUMABLE,
            new net.minecraft.world.item.component.Consumable(1.6F, ItemUseAnimation.DRINK, net.minecraft.sounds.SoundEvents.GENERIC_DRINK, false,
                    java.util.List.of(new net.minecraft.world.item.consume_effects.ClearAllStatusEffectsConsumeEffect()))).usingConvertsTo(BUCKET));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(Foods.COOKED_BEEF));
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().sword(ToolMaterial.DIAMOND, 3.0F, -2.4F));
    public static final Item WOODEN_SPEAR = register("wooden_spear", spear(1.0F, 0.65F));
    public static final Item STONE_SPEAR = register("stone_spear", spear(2.0F, 0.75F));
    public static final Item COPPER_SPEAR = register("copper_spear", spear(2.0F, 0.85F));
    public static final Item IRON_SPEAR = register("iron_spear", spear(3.0F, 0.95F));
    public static final Item GOLDEN_SPEAR = register("golden_spear", spear(1.0F, 0.95F));
    public static final Item DIAMOND_SPEAR = register("diamond_spear", spear(4.0F, 1.05F));
    public static final Item NETHERITE_SPEAR = register("netherite_spear", spear(5.0F, 1.15F));

    /**
     * A spear: jabs along its reach (piercing weapon) and, held out while running, hurts what it meets (kinetic
     * weapon); one set of reach and charge values (the iron spear's) for every tier.
     */
    private static Item.Properties potion() {
        return new Item.Properties().stacksTo(1).component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
    }

    private static Item.Properties spear(float attackDamage, float attackDurationSeconds) {
        return new Item.Properties().stacksTo(1)
                .attributes(ItemAttributeModifiers.builder()
                        .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, attackDamage,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID,
                                1.0 / attackDurationSeconds - 4.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                        .build())
                .component(DataComponents.PIERCING_WEAPON, new PiercingWeapon(true, false))
                .component(DataComponents.KINETIC_WEAPON, new KineticWeapon(10, 12,
                        Optional.of(KineticWeapon.Condition.ofAttackerSpeed(85, 9.0F)),
                        Optional.of(KineticWeapon.Condition.ofAttackerSpeed(170, 5.1F)),
                        Optional.of(KineticWeapon.Condition.ofRelativeSpeed(225, 4.6F)), 0.95F))
                .component(DataComponents.ATTACK_RANGE, new AttackRange(2.0F, 4.5F, 2.0F, 6.5F, 0.125F, 0.5F));
    }

    static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key.location(), new Item(new Item.Properties().setId(key)));
    }

    static Item register(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    static Item register(String name, java.util.function.Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key.location(), factory.apply(properties.setId(key)));
    }
}
