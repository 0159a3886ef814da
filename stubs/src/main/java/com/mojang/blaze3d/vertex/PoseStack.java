// Stand-in for Mojang's PoseStack (rpgmythos stubs): a stack of transform matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {

    /**
     * Only position matrices are kept; Minecraft's also keeps each entry's normal matrix, which
     * rotations and scales update.
     */
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void pushPose() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void rotate(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    public void mulPose(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    public void scale(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    /** The current transform. */
    public Matrix4f pose() {
        return poses.peek();
    }

    public Pose last() {
        return new Pose(poses.peek());
    }

    public record Pose(Matrix4f pose) {
        public void set(Pose other) {
            pose.set(other.pose());
        }
    }
}
