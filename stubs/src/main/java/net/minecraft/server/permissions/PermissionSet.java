// Stand-in for Minecraft's PermissionSet (rpgmythos stubs): what a command source is permitted.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {

    boolean hasPermission(Permission permission);

    /** The permissions of a source of this command level. */
    static PermissionSet forLevel(PermissionLevel level) {
        return permission -> permission instanceof Permission.HasCommandLevel required
                && level.isEqualOrHigherThan(required.level());
    }
}
