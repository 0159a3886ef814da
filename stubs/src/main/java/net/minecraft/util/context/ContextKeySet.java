// Stand-in for Minecraft's ContextKeySet (rpgmythos stubs): the values a kind of loot roll must be handed.
package net.minecraft.util.context;

import java.util.Set;

public class ContextKeySet {

    private final Set<ContextKey<?>> required;

    public ContextKeySet(Set<ContextKey<?>> required) {
        this.required = Set.copyOf(required);
    }

    public Set<ContextKey<?>> required() {
        return required;
    }
}
