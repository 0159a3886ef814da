// Stand-in for Minecraft's Scoreboard (rpgmythos stubs): the server's teams and which scoreboard names are on each.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    /** Puts the scoreboard name (a player's name, another entity's UUID) on the team, off any other. */
    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        return teamsByPlayer.put(player, team) != team;
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
