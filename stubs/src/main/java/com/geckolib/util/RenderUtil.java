// Stand-in for GeckoLib's RenderUtil (rpgmythos stubs): moves a pose to a bone.
package com.geckolib.util;

import com.geckolib.cache.model.GeoBone;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public final class RenderUtil {

    private RenderUtil() {
    }

    /** Translates to the bone's pivot (model units are 1/16 block) and turns by its rotation. */
    public static void transformToBone(PoseStack poseStack, GeoBone bone) {
        poseStack.translate(bone.pivotX / 16.0F, bone.pivotY / 16.0F, bone.pivotZ / 16.0F);
        poseStack.rotate(new Quaternionf().rotationZYX(bone.rotZ, bone.rotY, bone.rotX));
    }
}
