// Stand-in for Minecraft's EntityRenderState (rpgmythos stubs): what an entity renderer draws from; carries GeckoLib data as GeckoLib's mixin adds.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState implements GeoRenderState {

    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public int outlineColor;
    /** Packed block and sky light at the entity (full bright: the stand-in has no light). */
    public int lightCoords = 0xF000F0;
    private final Map<DataTicket<?>, Object> geckolibData = new HashMap<>();

    @Override
    public <D> void addGeckolibData(DataTicket<D> dataTicket, D data) {
        geckolibData.put(dataTicket, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <D> D getGeckolibData(DataTicket<D> dataTicket) {
        return (D) geckolibData.get(dataTicket);
    }
}
