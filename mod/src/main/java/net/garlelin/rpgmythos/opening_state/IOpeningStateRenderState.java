/*
 * Render-state UUID accessors; the indicator drawer skips states lacking this interface and keys
 * timers by the UUID.
 */
package net.garlelin.rpgmythos.opening_state;

import java.util.UUID;

public interface IOpeningStateRenderState {
    boolean rpgmythos$isOpeningStateEligible();
    void rpgmythos$setOpeningStateEligible(boolean eligible);

    UUID rpgmythos$getUUID();
    void rpgmythos$setUUID(UUID uuid);
}
