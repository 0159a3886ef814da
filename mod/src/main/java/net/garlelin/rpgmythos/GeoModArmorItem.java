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

/**
 * Base class for GeckoLib-animated armor pieces. The renderer for each item is
 * looked up in {@link #RENDERER_SUPPLIERS}, so subclasses must register their
 * renderer supplier there.
 *
 * <p>No controllers are registered here by default.
 */
public class GeoModArmorItem extends ModArmorItem implements GeoItem {

    /**
     * Registry of item -> renderer supplier, consulted lazily by the render
     * provider the first time a renderer is requested.
     */
    public static final Map<Item, Supplier<GeoArmorRenderer<?, ?>>> RENDERER_SUPPLIERS = new HashMap<>();

    /**
     * One instance cache per item instance, shared by every stack of this item.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GeoModArmorItem(Item.Properties properties,
                           double physicalMitigation,
                           double flatReduction,
                           double armourDefenceStat,
                           int requiredDefenceLevel) {
        super(properties, physicalMitigation, flatReduction, armourDefenceStat, requiredDefenceLevel);
    }

    /**
     * Each provider built here keeps its own cached renderer.
     */
    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoArmorRenderer<?, ?> renderer;

            @Override
            @Nullable
            public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack itemStack, EquipmentSlot equipmentSlot) {
                // If no supplier is registered, this returns null, and the lookup runs again on
                // the next call.
                if (renderer == null) {
                    // Keyed by the stack's item, so the entry must be in RENDERER_SUPPLIERS before
                    // the item renders. A supplier added after a null result is still picked up,
                    // because misses are not cached.
                    Supplier<GeoArmorRenderer<?, ?>> factory = RENDERER_SUPPLIERS.get(itemStack.getItem());
                    if (factory != null) {
                        // Built once on first use and cached.
                        renderer = factory.get();
                    }
                }
                return renderer;
            }
        });
    }

    /**
     * Subclasses that have animation should override this to add a controller.
     *
     * <p>Base implementation registers no controllers, which means the armor
     * stays static.
     *
     * @param controllers registrar to add controllers to
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No-op by default; overridden by subclasses with animations.
    }

    /**
     * The same cache is returned on every call; GeckoLib keys animation state off it.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
