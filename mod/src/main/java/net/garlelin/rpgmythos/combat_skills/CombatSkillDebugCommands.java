/*
 * Registers admin-only debug commands that grant or set a player's general skill exp pool and set
 * the level of each combat skill. Each command takes a value and an optional player; without a
 * player it targets the caller. The exp commands resync the pool to the target's client after
 * changing it. Results are reported back to the command source.
 */
package net.garlelin.rpgmythos.combat_skills;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "rpgmythos")
public class CombatSkillDebugCommands {

    private static final int ADMIN_PERMISSION_LEVEL = 2;

    // Allowed for op players and the single-player world-owner (LAN/integrated server).
    private static final Predicate<CommandSourceStack> ADMIN_ONLY = source -> {
        ServerPlayer player = source.getPlayer();
        if (player == null) return true; // server console / non-player sources always allowed
        NameAndId nameAndId = player.nameAndId();
        // A player passes if either check holds: owning the singleplayer or LAN world, or being
        // listed as an operator.
        return source.getServer().isSingleplayerOwner(nameAndId)
                || source.getServer().getPlayerList().isOp(nameAndId);
    };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The argument is /rpgmythos_add_exp <amount> [player]. Amount must be at least 1, so the
        // brigadier parser rejects zero or negative grants before giveExp runs.
        event.getDispatcher().register(
            Commands.literal("rpgmythos_add_exp")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                    .executes(ctx -> giveExp(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        IntegerArgumentType.getInteger(ctx, "amount")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> giveExp(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "amount"))))));

        // The four set-level commands share one shape and accept any integer when parsing. The 1
        // to 100 range is enforced in setSkillLevel, so out-of-range values get a readable failure
        // message.
        event.getDispatcher().register(
            Commands.literal("rpgmythos_set_offence")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("level", IntegerArgumentType.integer())
                    .executes(ctx -> setSkillLevel(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        CombatSkill.OFFENCE_LEVEL, IntegerArgumentType.getInteger(ctx, "level")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> setSkillLevel(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            CombatSkill.OFFENCE_LEVEL, IntegerArgumentType.getInteger(ctx, "level"))))));

        event.getDispatcher().register(
            Commands.literal("rpgmythos_set_defence")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("level", IntegerArgumentType.integer())
                    .executes(ctx -> setSkillLevel(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        CombatSkill.DEFENCE_LEVEL, IntegerArgumentType.getInteger(ctx, "level")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> setSkillLevel(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            CombatSkill.DEFENCE_LEVEL, IntegerArgumentType.getInteger(ctx, "level"))))));

        event.getDispatcher().register(
            Commands.literal("rpgmythos_set_power")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("level", IntegerArgumentType.integer())
                    .executes(ctx -> setSkillLevel(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        CombatSkill.POWER_LEVEL, IntegerArgumentType.getInteger(ctx, "level")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> setSkillLevel(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            CombatSkill.POWER_LEVEL, IntegerArgumentType.getInteger(ctx, "level"))))));

        event.getDispatcher().register(
            Commands.literal("rpgmythos_set_health")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("level", IntegerArgumentType.integer())
                    .executes(ctx -> setSkillLevel(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        CombatSkill.HEALTH_LEVEL, IntegerArgumentType.getInteger(ctx, "level")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> setSkillLevel(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            CombatSkill.HEALTH_LEVEL, IntegerArgumentType.getInteger(ctx, "level"))))));

        // /rpgmythos_set_exp replaces the pool rather than adding to it. Negative amounts parse
        // here and are rejected in setExp.
        event.getDispatcher().register(
            Commands.literal("rpgmythos_set_exp")
                .requires(ADMIN_ONLY)
                .then(Commands.argument("amount", IntegerArgumentType.integer())
                    .executes(ctx -> setExp(
                        ctx.getSource(), ctx.getSource().getPlayerOrException(),
                        IntegerArgumentType.getInteger(ctx, "amount")))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> setExp(
                            ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                            IntegerArgumentType.getInteger(ctx, "amount"))))));
    }

    /**
     * Returns brigadier's result count: 0 when the level is rejected, otherwise 1. The range
     * matches CombatSkillExperience's MIN_LEVEL and MAX_LEVEL, so 0 and 101 fail while 1 and 100
     * pass.
     */
    private static int setSkillLevel(CommandSourceStack source, ServerPlayer target, CombatSkill skill, int level) {
        if (level < 1 || level > 100) {
            source.sendFailure(Component.literal("Invalid value: Level must be between 1 and 100."));
            return 0;
        }
        // This writes the attribute base value directly, which is where CombatSkill.getLevel reads
        // the level from.
        AttributeInstance attributeInstance = target.getAttribute(skill.getAttribute());
        if (attributeInstance != null) {
            attributeInstance.setBaseValue(level);
            // Max health depends on the health level, so it must be recomputed after the new base
            // value is in place.
            if (skill == CombatSkill.HEALTH_LEVEL) {
                HealthSkillHandler.recomputeMaxHealth(target);
            }
            // The supplier builds the message only when it is sent. The true flag also lets it be
            // broadcast to other admins.
            source.sendSuccess(() -> Component.literal(
                "Set " + skill.getDisplayName() + " to " + level + " for " + target.getName().getString()), true);
        }
        return 1;
    }

    private static int setExp(CommandSourceStack source, ServerPlayer target, int amount) {
        // Zero is accepted and empties the pool.
        if (amount < 0) {
            source.sendFailure(Component.literal("Invalid value: Exp amount cannot be negative."));
            return 0;
        }
        // The pool is written on the server first, then sent so the client's stored pool matches.
        ModCombatAttachments.setGeneralPool(target, amount);
        CombatSkillNetworkHandler.syncToPlayer(target);
        source.sendSuccess(() -> Component.literal(
            "Set general exp pool to " + amount + " for " + target.getName().getString()), true);
        return 1;
    }

    /**
     * There is no range check here, because the command's argument already guarantees the amount
     * is at least 1.
     */
    private static int giveExp(CommandSourceStack source, ServerPlayer target, int amount) {
        ModCombatAttachments.addToGeneralPool(target, amount);
        CombatSkillNetworkHandler.syncToPlayer(target);
        // The pool is read back after adding, so the message shows the stored total: a pool of 5
        // plus 10 reports 15.
        int newPool = ModCombatAttachments.getGeneralPool(target);
        source.sendSuccess(() -> Component.literal(
            "Granted " + amount + " skill exp to " + target.getName().getString() + " (pool now " + newPool + ")"), true);
        return 1;
    }
}
