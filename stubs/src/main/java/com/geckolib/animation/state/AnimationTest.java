// Stand-in for GeckoLib's AnimationTest (rpgmythos stubs): what a controller's handler sees and answers with.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

public class AnimationTest<T extends GeoAnimatable> {

    private final AnimationController<T> controller;

    public AnimationTest(AnimationController<T> controller) {
        this.controller = controller;
    }

    /** Chooses the animation and keeps the controller playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
