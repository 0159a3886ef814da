// Stand-in for Minecraft's Permission (rpgmythos stubs): something a permission set may grant.
package net.minecraft.server.permissions;

public interface Permission {

    /** Granted to sources of this command level or higher. */
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
