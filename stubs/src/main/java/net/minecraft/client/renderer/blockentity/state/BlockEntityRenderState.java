// Stand-in for Minecraft's BlockEntityRenderState (rpgmythos stubs): what a block entity renderer draws from; carries GeckoLib data as GeckoLib's mixin adds.
package net.minecraft.client.renderer.blockentity.state;

import java.util.HashMap;
import java.util.Map;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

public class BlockEntityRenderState implements GeoRenderState {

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
