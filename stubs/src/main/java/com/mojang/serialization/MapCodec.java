// Stand-in for Mojang serialization's MapCodec (rpgmythos stubs).
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
