// Stand-in for Minecraft's Component (rpgmythos stubs): chat text, literal or by translation key.
package net.minecraft.network.chat;

public interface Component {

    /** The text as shown; a translatable text shows its key (no language files in the stand-in). */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key);
    }
}
