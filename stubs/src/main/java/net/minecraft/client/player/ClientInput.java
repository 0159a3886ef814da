// Stand-in for Minecraft's ClientInput (rpgmythos stubs): the local player's movement input, read from the movement keys each tick.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {

    public Input keyPresses = Input.EMPTY;
    private Vec2 moveVector = Vec2.ZERO;

    /** Reads the movement keys (vanilla's keyboard input). */
    public void tick(Options options) {
        keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
        float forward = (keyPresses.forward() ? 1 : 0) - (keyPresses.backward() ? 1 : 0);
        float strafe = (keyPresses.left() ? 1 : 0) - (keyPresses.right() ? 1 : 0);
        moveVector = new Vec2(strafe, forward);
    }

    public Vec2 getMoveVector() {
        return moveVector;
    }
}
