/*
 * Registers a debug command tree that reports and drives the herb respawn system for the chunk the
 * calling player stands in, delegating all real work to HerbRespawnHandler. Registration happens
 * when RegisterCommandsEvent fires, and every subcommand inherits the isAllowed gate from the root
 * literal. Each handler first requires a player source in a ServerLevel and takes the player's
 * chunk, plus the packed subregion key from HerbRespawnKeys where needed. It then calls one
 * handler method and formats the result into a chat message. Handlers return 1 after sending
 * success and 0 after sending failure, and Brigadier passes that on as the command result.
 */
package net.garlelin.rpgmythos.herb_respawns;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Debug commands for the herb respawn system, all under {@code /rpgmythos_debug_herbs}. Players need to be in
 * creative mode or have the "game masters" command permission level; sources without a player entity are always
 * allowed.
 */
@EventBusSubscriber(modid = "rpgmythos")
public final class HerbRespawnDebugCommands {
    /**
     * Count used when forcespawn or forcespawn bypass is run without an explicit count; typed
     * counts are limited to 1..64 by the argument parser, and this default sits inside that range.
     */
    private static final int DEFAULT_FORCE_SPAWN_COUNT = 5;

    private HerbRespawnDebugCommands() {}

    private static boolean isAllowed(CommandSourceStack source) {
        // Only a real player goes through the creative/gamemasters gate. Sources with no player entity
        // (such as the server console) are always allowed through.
        if (source.getEntity() instanceof ServerPlayer player) {
            // A creative player passes whatever their permission level is.
            if (player.isCreative()) return true;

            // A non-creative player passes only with the game-masters command level.
            return source.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS));
        }

        return true;
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires on the root both hides and blocks the whole tree for disallowed sources, so
        // no subcommand repeats the check. Plain forcespawn and forcespawn bypass build identical
        // branches that both end in forceSpawnBypass, so "forcespawn <herb> 3" behaves like
        // "forcespawn bypass <herb> 3". A null herb name means none was typed. The nobypass branch
        // passes a null count rather than the default, leaving the count to the handler.
        dispatcher.register(Commands.literal("rpgmythos_debug_herbs")
                .requires(HerbRespawnDebugCommands::isAllowed)
                .then(Commands.literal("status").executes(HerbRespawnDebugCommands::status))
                .then(Commands.literal("civilization").executes(HerbRespawnDebugCommands::civilization))
                .then(Commands.literal("count").executes(HerbRespawnDebugCommands::count))
                .then(Commands.literal("forcecheck").executes(HerbRespawnDebugCommands::forceCheck))
                .then(Commands.literal("forcespawn")
                        .executes(ctx -> forceSpawnBypass(ctx, null, DEFAULT_FORCE_SPAWN_COUNT))
                        .then(Commands.argument("herb", StringArgumentType.word())
                                .executes(ctx -> forceSpawnBypass(ctx,
                                        StringArgumentType.getString(ctx, "herb"),
                                        DEFAULT_FORCE_SPAWN_COUNT))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> forceSpawnBypass(ctx,
                                                StringArgumentType.getString(ctx, "herb"),
                                                IntegerArgumentType.getInteger(ctx, "count")))))
                        .then(Commands.literal("bypass")
                                .executes(ctx -> forceSpawnBypass(ctx, null, DEFAULT_FORCE_SPAWN_COUNT))
                                .then(Commands.argument("herb", StringArgumentType.word())
                                        .executes(ctx -> forceSpawnBypass(ctx,
                                                StringArgumentType.getString(ctx, "herb"),
                                                DEFAULT_FORCE_SPAWN_COUNT))
                                        .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                                .executes(ctx -> forceSpawnBypass(ctx,
                                                        StringArgumentType.getString(ctx, "herb"),
                                                        IntegerArgumentType.getInteger(ctx, "count"))))))
                        .then(Commands.literal("nobypass")
                                .executes(ctx -> forceSpawnNoBypass(ctx, null))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1, 64))
                                        .executes(ctx -> forceSpawnNoBypass(ctx,
                                                IntegerArgumentType.getInteger(ctx, "count")))))));
    }

    /**
     * Shows the scheduling state of the player's subregion: the last check tick stored in the
     * database, whether a check is due, how many of its chunks are loaded, and the per-session
     * debounce flag.
     */
    private static int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        // Sources without a player entity, such as the console, pass isAllowed but are rejected
        // here with result 0, as are players whose level is not a ServerLevel; the same guard
        // opens every handler below.
        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level."));
            return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        // Several chunks map to one subregion key, and status and forcecheck work on that key
        // rather than on the single chunk.
        long subregionKey = HerbRespawnKeys.subregionOf(chunkPos);

        long lastCheckTick = HerbRespawnHandler.database().getLastCheckTick(subregionKey);
        long currentTick = level.getGameTime();

        int loadedChunks = HerbRespawnHandler.loadedChunkCount(subregionKey);
        boolean handledThisSession = HerbRespawnHandler.isHandledThisLoadSession(subregionKey);

        // A negative stored tick is read as "no row yet". Example: a last check at 1000 with game
        // time 1600 displays "1000 (600 ticks ago)".
        String lastCheckDisplay = lastCheckTick < 0
                ? "never (no row)"
                : lastCheckTick + " (" + (currentTick - lastCheckTick) + " ticks ago)";

        // Due when there is no row or the elapsed ticks reach the interval; with an interval of
        // 600, an elapsed 600 is due while 599 is not.
        boolean due = lastCheckTick < 0 || (currentTick - lastCheckTick) >= HerbRespawnHandler.checkIntervalTicks();

        // The false argument keeps the message from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(
                "Subregion [" + HerbRespawnKeys.unpackSubregionX(subregionKey) + ", " + HerbRespawnKeys.unpackSubregionZ(subregionKey) + "]"
                        + " (key=" + subregionKey + ")\n"
                        + "  chunk: " + chunkPos + "\n"
                        + "  last_herb_check_tick: " + lastCheckDisplay + "\n"
                        + "  due for check: " + due + "\n"
                        + "  loaded chunks in subregion: " + loadedChunks + "\n"
                        + "  handled this load session (debounced): " + handledThisSession
        ), false);

        return 1;
    }

    // Formats the civilization classification into the debug-facing reason string shared by the commands here
    // ("eligible", "blocked because a neighbor chunk isn't loaded", or "blocked by X at Y").
    private static String formatCivilizationReason(HerbRespawnHandler.CivilizationCheckResult result) {
        // When the civilization flag is false, the unloaded-neighbor flag and trigger fields are
        // not read at all.
        if (!result.civilization()) {
            return "eligible (no civilization detected)";
        }

        // Distinct message for the "couldn't actually check" fail-safe case, which shouldn't be worded as if
        // a blocking block entity was confirmed.
        return result.dueToUnloadedNeighbor()
                ? "blocked - an in-radius (3x3) neighbor chunk isn't currently loaded, so its civilization status is unknown; treated as civilization per the fail-safe."
                : "blocked by " + result.triggeringBlockEntityName() + " at " + result.triggeringPos();
    }

    /**
     * Runs the civilization classification live for the player's chunk instead of reading stored
     * state, then prints the raw flag next to the shared reason text.
     */
    private static int civilization(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level."));
            return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        // Live-query debug view: does a blocking block entity overlap this 3x3 right now, and if so what/where?
        HerbRespawnHandler.CivilizationCheckResult result = HerbRespawnHandler.checkIsCivilizationChunk(level, chunkPos);

        source.sendSuccess(() -> Component.literal(
                "Chunk " + chunkPos + " civilization status (live 3x3 check): "
                        + result.civilization() + " - " + formatCivilizationReason(result)
        ), false);

        return 1;
    }

    private static int count(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level."));
            return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        // Counts only within the player's own chunk, not across the subregion.
        int wildHerbCount = HerbRespawnHandler.checkWildHerbCount(level, chunkPos);

        source.sendSuccess(() -> Component.literal("Chunk " + chunkPos + " wild herb count: " + wildHerbCount), false);

        return 1;
    }

    /**
     * Runs the subregion check at once, without consulting the due test that status computes, and
     * prints the counters of placed herbs and of chunks skipped for each reason.
     */
    private static int forceCheck(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();

        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level."));
            return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        long subregionKey = HerbRespawnKeys.subregionOf(chunkPos);

        HerbRespawnHandler.SubregionCheckStats stats = HerbRespawnHandler.forceCheckSubregion(level, subregionKey);

        // The "of 64" in the text is a fixed string; only the counters come from the stats record.
        source.sendSuccess(() -> Component.literal(
                "Force-ran a herb check for subregion [" + HerbRespawnKeys.unpackSubregionX(subregionKey) + ", " + HerbRespawnKeys.unpackSubregionZ(subregionKey) + "]:\n"
                        + "  chunks loaded/processed: " + stats.chunksLoaded() + " (of 64 in the subregion; unloaded ones were skipped)\n"
                        + "  skipped - civilization: " + stats.chunksSkippedCivilization() + "\n"
                        + "  skipped - biome ineligible: " + stats.chunksSkippedBiome() + "\n"
                        + "  skipped - at/above cap: " + stats.chunksSkippedCap() + "\n"
                        + "  herbs placed: " + stats.totalHerbsPlaced() + " across " + stats.chunksPlacedInto() + " chunk(s)"
        ), false);

        return 1;
    }

    // "bypass" variant of forceSpawn -- attempts to place count herb blocks in the player's current chunk while
    // bypassing civilization/biome/cap gating; grass/sky/spacing checks still apply.
    private static int forceSpawnBypass(CommandContext<CommandSourceStack> ctx, String herbName, int count) {
        CommandSourceStack source = ctx.getSource();
        
        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level."));

            return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        // A negative return is the failure signal; the two branches below tell its causes apart
        // only by whether a herb name was supplied.
        int placed = HerbRespawnHandler.forcePlaceHerbs(level, chunkPos, herbName, count);

        // With a name given, failure is reported as an unknown name, followed by the handler's
        // list of valid names.
        if (placed < 0 && herbName != null) {
            source.sendFailure(Component.literal("Unknown herb name '" + herbName + "'. Valid names: " + HerbRespawnHandler.validHerbNames()
            ));

            return 0;
        }

        // With no name, failure is reported as the current biome having no matching herb; the
        // biome key is sampled only to name it and shows as "unknown" when null.
        if (placed < 0) {
            ResourceKey<Biome> key = HerbRespawnHandler.sampleBiomeKey(level, chunkPos);
            String biomeDisplay = key != null ? key.identifier().toString() : "unknown";

            source.sendFailure(Component.literal("Current biome (" + biomeDisplay + ") has no matching wild herb - specify a herb name explicitly."));

            return 0;
        }

        // A partial placement still counts as success: placing 2 of 5 prints "2/5" with the
        // shortfall note, while 5 of 5 appends an empty string.
        source.sendSuccess(() -> Component.literal("[bypass] Force-placed " + placed + "/" + count + " herb(s) in chunk " + chunkPos + " (civilization/biome/cap gating bypassed; grass/sky/spacing checks still applied). " + (placed < count ? "Fewer than requested were placed - likely means the chunk lacked enough eligible grass/sky spots." : "")),false);

        return 1;
    }

    // Variant of forcespawn that respects all rules as normal complete with all gatekeeping rules
    // (civilization coverage, current biome eligibility, existing herb count/cap).
    private static int forceSpawnNoBypass(CommandContext<CommandSourceStack> ctx, Integer explicitCount) {
        CommandSourceStack source = ctx.getSource();
        
        if (!(source.getEntity() instanceof ServerPlayer player) || !((Level) player.level() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Must be run by a player in a server level.")); return 0;
        }

        ChunkPos chunkPos = player.chunkPosition();
        // A null explicitCount is handed through unchanged, so the handler decides the count in
        // that case.
        HerbRespawnHandler.ForceSpawnOutcome outcome = HerbRespawnHandler.forcePlaceHerbsRespectingGates(level, chunkPos, explicitCount);

        String biomeDisplay = outcome.biomeKey() != null ? outcome.biomeKey().identifier().toString() : "unknown";
        // The switch expression has no default, so it must cover every result constant; adding a
        // constant to the outcome enum stops this from compiling until a case is added.
        String message = switch (outcome.result()) {

            // Reuses formatCivilizationReason so the unloaded-neighbor fail-safe reads the same
            // here as in the civilization command.
            case CIVILIZATION_BLOCKED -> "[nobypass] Chunk " + chunkPos + " (biome: " + biomeDisplay + ") " + formatCivilizationReason(outcome.civilizationInfo()) + " - 0 herbs placed, as expected.";
                
            case BIOME_INELIGIBLE -> "[nobypass] Chunk " + chunkPos + " biome (" + biomeDisplay + ") is not herb-eligible - 0 herbs placed, as expected.";

            case CAP_REACHED -> "[nobypass] Chunk " + chunkPos + " (biome: " + biomeDisplay + ") already has " + outcome.existingCount() + " wild herbs (at/above cap) - 0 herbs placed, as expected.";

            // The requested count is taken from the outcome, not from explicitCount, since the
            // handler chooses it when none is typed.
            case PLACED -> "[nobypass] Placed " + outcome.placed() + "/" + outcome.requested() + " herb(s) in chunk " + chunkPos + " (biome: " + biomeDisplay + ", existing count before placement: " + outcome.existingCount() + ").";
        };

        // Every outcome, blocked ones included, is sent as success and returns 1, because a gate
        // stopping placement is an expected result for this variant.
        source.sendSuccess(() -> Component.literal(message), false);

        return 1;
    }
}
