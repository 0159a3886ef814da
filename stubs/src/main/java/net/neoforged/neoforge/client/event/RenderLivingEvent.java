// Stand-in for NeoForge's RenderLivingEvent (rpgmythos stubs): fired around a LivingEntityRenderer's drawing (the stand-in's frames draw none: the mod's renderers are GeckoLib's, vanilla's mobs have none here; so never fired).
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.neoforged.bus.api.Event;

public abstract class RenderLivingEvent extends Event {

    private final LivingEntityRenderState renderState;
    private final PoseStack poseStack;
    private final SubmitNodeCollector submitNodeCollector;

    protected RenderLivingEvent(LivingEntityRenderState renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
        this.renderState = renderState;
        this.poseStack = poseStack;
        this.submitNodeCollector = submitNodeCollector;
    }

    public LivingEntityRenderState getRenderState() {
        return renderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return submitNodeCollector;
    }

    public static class Post extends RenderLivingEvent {
        public Post(LivingEntityRenderState renderState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector) {
            super(renderState, poseStack, submitNodeCollector);
        }
    }
}
