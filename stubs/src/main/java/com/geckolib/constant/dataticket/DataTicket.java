// Stand-in for GeckoLib's DataTicket (rpgmythos stubs): a named key for a value carried on a GeckoLib render state.
package com.geckolib.constant.dataticket;

import com.google.common.reflect.TypeToken;

public final class DataTicket<D> {

    private final String id;

    private DataTicket(String id) {
        this.id = id;
    }

    public static <D> DataTicket<D> create(String id, Class<? extends D> objectType) {
        return new DataTicket<>(id);
    }

    public static <D> DataTicket<D> create(String id, TypeToken<D> objectType) {
        return new DataTicket<>(id);
    }

    public String id() {
        return id;
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
