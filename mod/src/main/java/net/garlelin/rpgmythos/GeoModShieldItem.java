/*
 * Shield item rendered and animated through GeckoLib, with a per-instance minimum Defence level.
 * The block, flat-bonus, perfect-window and counter values go to the parent shield, while the
 * Defence requirement is kept here and returned by the override. GeckoLib gets its renderer from a
 * provider that builds one ModShieldItemRenderer on first request, its animation state from the
 * instance cache, and its only controller from registerControllers.
 */
package net.garlelin.rpgmythos;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.garlelin.rpgmythos.client.renderer.ModShieldItemRenderer;
import net.minecraft.world.item.Item;

/**
 * Shield item extending {@link ModShieldItem} with:
 *
 * <ol>
 *   <li><b>GeckoLib-animated renderer</b> via a {@code RenderProvider}
 *       that lazily builds a {@link ModShieldItemRenderer} wrapping a
 *       {@link DefaultedItemGeoModel}.</li>
 *   <li><b>{@link #getRequiredDefenceLevel()} override</b> returning the
 *       constructor-supplied value.</li>
 *   <li>A single looping {@code "animation"} controller.</li>
 * </ol>
 */
public class GeoModShieldItem extends ModShieldItem implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final int requiredDefenceLevel;

    public GeoModShieldItem(Properties props,
                       float blockPercent,
                       float flatBonus,
                       long perfectWindowTicks,
                       float counterDamage,
                       int requiredDefenceLevel) {
        super(props, blockPercent, flatBonus, perfectWindowTicks, counterDamage);
        this.requiredDefenceLevel = requiredDefenceLevel;
    }

    @Override
    public int getRequiredDefenceLevel() {
        return requiredDefenceLevel;
    }

    // --- GeoItem plumbing ---

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoItemRenderer<GeoModShieldItem> renderer;

            @Override
            public GeoItemRenderer<GeoModShieldItem> getGeoItemRenderer() {
                // The renderer and its model are built on the first request and then reused by
                // this provider, so they are not created until something first asks to draw the
                // item.
                if (this.renderer == null)
                    this.renderer = new ModShieldItemRenderer(new DefaultedItemGeoModel(GeoModShieldItem.this));
                return this.renderer;
            }
        });
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named main with zero transition ticks; on every animation tick it sets
        // the looping clip called animation and keeps playing, and it checks no item state, so the
        // shield animates all the time.
        controllers.add(new AnimationController<>("main", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("animation"))));
    }

}
