// Stand-in for Minecraft's BoatRenderer (rpgmythos stubs): draws a boat with the model of its layer (the stand-in draws nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatRenderer extends EntityRenderer<AbstractBoat, EntityRenderState> {

    private final BoatModel model;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        this.model = new BoatModel(context.bakeLayer(layer));
    }

    public BoatModel getModel() {
        return model;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }
}
