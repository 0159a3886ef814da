// Stand-in for GeckoLib's BoneSnapshots (rpgmythos stubs): per-pass adjustments of a model's bones, by name.
package com.geckolib.renderer.base;

import java.util.Map;
import java.util.Optional;

public class BoneSnapshots {

    private final Map<String, BoneSnapshot> snapshots;

    public BoneSnapshots(Map<String, BoneSnapshot> snapshots) {
        this.snapshots = snapshots;
    }

    public Optional<BoneSnapshot> get(String boneName) {
        return Optional.ofNullable(snapshots.get(boneName));
    }

    public static class BoneSnapshot {
        private boolean skipRender;
        /**
         * The stub only stores these; nothing reads the rotations or translations, while GeckoLib
         * applies them to the bones.
         */
        private float rotX, rotY, rotZ, translateX, translateY, translateZ;

        public BoneSnapshot skipRender(boolean skip) { skipRender = skip; return this; }
        public BoneSnapshot setRotX(float value) { rotX = value; return this; }
        public BoneSnapshot setRotY(float value) { rotY = value; return this; }
        public BoneSnapshot setRotZ(float value) { rotZ = value; return this; }
        public BoneSnapshot setTranslateX(float value) { translateX = value; return this; }
        public BoneSnapshot setTranslateY(float value) { translateY = value; return this; }
        public BoneSnapshot setTranslateZ(float value) { translateZ = value; return this; }
        public boolean isSkipped() { return skipRender; }
    }
}
