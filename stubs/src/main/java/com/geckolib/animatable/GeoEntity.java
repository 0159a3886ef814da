// Stand-in for GeckoLib's GeoEntity (rpgmythos stubs): an entity animated by GeckoLib; triggers its one-shot animations.
package com.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {

    /** Starts a triggerable animation on this entity's controller (in the stand-in, directly on its manager). */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId())
                .tryTriggerAnimation(controllerName, animName);
    }
}
