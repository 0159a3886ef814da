// Stand-in for GeckoLib's AnimationController (rpgmythos stubs): asks its handler which animation to play and remembers it.
package com.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

public class AnimationController<T extends GeoAnimatable> {

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation triggeredAnimation;
    private double animationSpeed = 1.0;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        // The stub only stores the transition length and never blends between animations, whereas
        // GeckoLib transitions over that many ticks.
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Plays the named triggerable animation until the next handler choice; false if unknown. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        currentAnimation = animation;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    /** One animation tick: a triggered animation plays out once; otherwise the handler chooses (STOP clears). */
    public void process() {
        // Here a trigger lasts one process call before the handler chooses again, whereas GeckoLib
        // plays a triggered animation until it finishes.
        if (triggeredAnimation != null) {
            currentAnimation = triggeredAnimation;
            triggeredAnimation = null;
            return;
        }
        if (handler.handle(new AnimationTest<>(this)) == PlayState.STOP) {
            currentAnimation = null;
        }
    }
}
