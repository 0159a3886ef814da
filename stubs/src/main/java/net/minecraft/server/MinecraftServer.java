// Stand-in for Minecraft's MinecraftServer (rpgmythos stubs): the server, with its world save folder, levels and players.
package net.minecraft.server;

import net.minecraft.world.level.gamerules.GameRules;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class MinecraftServer {

    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private int tickCount;
    private Difficulty difficulty = Difficulty.NORMAL;
    private final GameRules gameRules = new GameRules();
    private final net.minecraft.world.scores.Scoreboard scoreboard = new net.minecraft.world.scores.Scoreboard();

    public net.minecraft.world.scores.Scoreboard getScoreboard() {
        return scoreboard;
    }

    private final PotionBrewing potionBrewing;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.potionBrewing = PotionBrewing.bootstrap();
    }

    public PotionBrewing potionBrewing() {
        return potionBrewing;
    }

    // ---- commands ----

    private final Commands commands = new Commands();
    private NameAndId singleplayerProfile;

    public Commands getCommands() {
        return commands;
    }

    /** The console's source: no entity, owner permissions. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, PermissionLevel.OWNERS);
    }

    /** The owner of an integrated (single player) server; a dedicated server has none. */
    public void setSingleplayerProfile(NameAndId profile) {
        this.singleplayerProfile = profile;
    }

    public boolean isSingleplayerOwner(NameAndId profile) {
        return singleplayerProfile != null && singleplayerProfile.name().equals(profile.name());
    }

    /** Ops (operator level 4) and the single player owner may use every command; other players the plain ones. */
    public PermissionLevel getProfilePermissions(NameAndId profile) {
        // Every op gets owner permissions here, unlike the game, which gives an op the permission
        // level stored in its ops list entry.
        return playerList.isOp(profile) || isSingleplayerOwner(profile) ? PermissionLevel.OWNERS : PermissionLevel.ALL;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    /** Creates a level for each dimension key, in order (the first is the overworld). */
    public void createLevels(Iterable<ResourceKey<Level>> dimensions) {
        for (ResourceKey<Level> dimension : dimensions) {
            levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(levels.values());
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return Collections.unmodifiableSet(levels.keySet());
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        // The forced flag is ignored and the difficulty always changes; the game skips the change
        // on a locked difficulty unless forced, and keeps hardcore worlds on hard.
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: every level ticks between LevelTickEvent.Pre and Post. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick();
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
    }

    public void stopServer() {
        // Only the stopping event and player removal happen here; the game's stop also saves the
        // players and levels and closes the levels.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
    }
}
