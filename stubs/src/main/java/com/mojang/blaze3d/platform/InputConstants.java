// Stand-in for Mojang's InputConstants (rpgmythos stubs): kinds of input and the keys a key mapping is bound to.
package com.mojang.blaze3d.platform;

public class InputConstants {

    /** GLFW key codes of the keys the mod binds by default. */
    public static final int KEY_Y = 89;
    public static final int KEY_BACKSPACE = 259;

    public enum Type {
        KEYBOARD("key.keyboard"),
        MOUSE("key.mouse");

        private final String prefix;

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    /** A physical key or button; its name is what a key mapping shows ("key.keyboard.89"). */
    public record Key(Type type, int value) {
        /**
         * Names keys by number here; Minecraft names them by key, as "key.keyboard.y".
         */
        public String getName() {
            return type.prefix + "." + value;
        }
    }
}
