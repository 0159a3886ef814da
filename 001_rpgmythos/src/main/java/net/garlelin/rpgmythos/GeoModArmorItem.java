/*
 * Armor item that passes its stats to ModArmorItem and also acts as a GeckoLib animatable with its
 * own animation instance cache. Its renderer is not built here: the static RENDERER_SUPPLIERS map
 * supplies a factory per item, and the render provider calls that factory lazily the first time a
 * renderer is requested.
 */
package net.garlelin.rpgmythos;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class GeoModArmorItem extends ModArmorItem implements GeoItem {

    /**
     * Looked up by the stack's item on each request until a renderer has been built, so an item
     * needs an entry before it can render through GeckoLib.
     */
    public static final Map<Item, Supplier<GeoArmorRenderer<?, ?>>> RENDERER_SUPPLIERS = new HashMap<>();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GeoModArmorItem(Item.Properties properties, double physicalMitigation, double flatReduction, double armourDefenceStat, int requiredDefenceLevel) {
        super(properties, physicalMitigation, flatReduction, armourDefenceStat, requiredDefenceLevel);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoArmorRenderer<?, ?> renderer;

            @Override
            public @Nullable GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack itemStack, EquipmentSlot equipmentSlot) {
                // The renderer is built once per provider and then reused for every stack and
                // slot, and the slot is never read. With no factory, the field stays null and null
                // is returned, so the lookup runs again on the next call.
                if (this.renderer == null) {
                    Supplier<GeoArmorRenderer<?, ?>> factory = RENDERER_SUPPLIERS.get(itemStack.getItem());
                    if (factory != null) {
                        this.renderer = factory.get();
                    }
                }
                return this.renderer;
            }
        });
    }

    /**
     * No controllers are registered, so the cache holds no animations to play.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
