// Stand-in for Minecraft's RenderPipelines (rpgmythos stubs): the pipelines the mod names.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {

    public static final RenderPipeline DEBUG_QUADS = new RenderPipeline(Identifier.withDefaultNamespace("pipeline/debug_quads"));
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline(Identifier.withDefaultNamespace("pipeline/gui_textured"));

    private RenderPipelines() {
    }
}
