/*
 * A getter and setter pair for a grayscale fraction held by an implementing render state.
 */
package net.garlelin.rpgmythos;

public interface IPetrificationRenderState {
    void rpgmythos$setGrayscaleFraction(float fraction);
    float rpgmythos$getGrayscaleFraction();
}
