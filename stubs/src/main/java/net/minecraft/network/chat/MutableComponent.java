// Stand-in for Minecraft's MutableComponent (rpgmythos stubs): text with styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {

    private final String text;
    private final String key;
    private final List<ChatFormatting> styles = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        // Formats just accumulate here; Minecraft folds them into one Style, so a later color
        // replaces an earlier one.
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    public List<ChatFormatting> getStyles() {
        return styles;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key != null ? key : text);
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key);
        copy.styles.addAll(styles);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
