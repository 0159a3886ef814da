// Stand-in for GeckoLib's GeoRenderState (rpgmythos stubs): the render state GeckoLib renderers and models read.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

public interface GeoRenderState {

    <D> void addGeckolibData(DataTicket<D> dataTicket, D data);

    /** The value stored under the ticket, or null. */
    <D> D getGeckolibData(DataTicket<D> dataTicket);

    default <D> D getOrDefaultGeckolibData(DataTicket<D> dataTicket, D defaultValue) {
        D data = getGeckolibData(dataTicket);
        return data != null ? data : defaultValue;
    }
}
