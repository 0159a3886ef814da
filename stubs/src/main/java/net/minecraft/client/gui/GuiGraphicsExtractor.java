// Stand-in for Minecraft's GuiGraphicsExtractor (rpgmythos stubs): takes a frame's 2D drawing; records each fill, text, item and blit at its screen position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {

    public enum Kind { FILL, OUTLINE, TEXT, ITEM, BLIT }

    /** One thing drawn: its kind, screen corners (after the pose), colour, and its text, texture or item. */
    public record Drawn(Kind kind, float x1, float y1, float x2, float y2, int color, String text, Identifier texture, ItemStack item) {
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, x1, y1, x2, y2, color, null, null, null);
    }

    public void outline(int x, int y, int width, int height, int color) {
        record(Kind.OUTLINE, x, y, x + width, y + height, color, null, null, null);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record(Kind.TEXT, x, y, x + font.width(text), y + font.lineHeight, color, text, null, null);
    }

    public void item(ItemStack stack, int x, int y) {
        record(Kind.ITEM, x, y, x + 16, y + 16, 0xFFFFFFFF, null, null, stack.copy());
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
        record(Kind.BLIT, x, y, x + width, y + height, 0xFFFFFFFF, null, texture, null);
    }

    private void record(Kind kind, int x1, int y1, int x2, int y2, int color, String text, Identifier texture, ItemStack item) {
        Vector2f from = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f to = pose.transformPosition(new Vector2f(x2, y2));
        drawn.add(new Drawn(kind, from.x, from.y, to.x, to.y, color, text, texture, item));
    }

    /** Everything drawn so far, in order. */
    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    /** The texts drawn so far, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind() == Kind.TEXT).map(Drawn::text).toList();
    }
}
