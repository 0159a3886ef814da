// Stand-in for Minecraft's RenderTypes (rpgmythos stubs): the entity render types the mod asks for, by texture.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderTypes {

    private RenderTypes() {
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", new RenderSetup(new RenderPipeline(Identifier.withDefaultNamespace("pipeline/entity_cutout"))), texture);
    }

    public static RenderType itemEntityTranslucentCull(Identifier texture) {
        return new RenderType("item_entity_translucent_cull", new RenderSetup(new RenderPipeline(Identifier.withDefaultNamespace("pipeline/item_entity_translucent_cull"))), texture);
    }

    /**
     * affectsOutline is ignored here; in Minecraft it decides whether the type draws into the
     * entity outline.
     */
    public static RenderType entityTranslucent(Identifier texture, boolean affectsOutline) {
        return new RenderType("entity_translucent", new RenderSetup(new RenderPipeline(Identifier.withDefaultNamespace("pipeline/entity_translucent"))), texture);
    }
}
