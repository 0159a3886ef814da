// Stand-in for GeckoLib's AnimatableManager (rpgmythos stubs): the controllers an animatable registered, by name.
package com.geckolib.animatable.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

public class AnimatableManager<T extends GeoAnimatable> {

    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers()) {
            controllers.put(controller.getName(), (AnimationController<T>) controller);
        }
    }

    /** The controllers by name (typed loosely, so a caller holding any manager can walk them as its own). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map<String, AnimationController> getAnimationControllers() {
        return Collections.unmodifiableMap((Map) controllers);
    }

    /** Starts the named triggerable animation on the named controller; false if either is unknown. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<T> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(Arrays.asList(controllers));
            return this;
        }
    }
}
