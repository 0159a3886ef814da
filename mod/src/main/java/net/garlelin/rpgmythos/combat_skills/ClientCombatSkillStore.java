/*
 * Keeps, in static fields, the general exp pool and per-skill invested exp last given to set. Both
 * start empty, so any read before the first set returns 0.
 */
package net.garlelin.rpgmythos.combat_skills;

import java.util.Collections;
import java.util.List;

public class ClientCombatSkillStore {
    private static int generalPool = 0;
    private static List<Integer> investedExp = Collections.emptyList();

    public static void set(int generalPool, List<Integer> investedExp) {
        ClientCombatSkillStore.generalPool = generalPool;
        ClientCombatSkillStore.investedExp = investedExp;
    }

    public static int getGeneralPool() { return generalPool; }

    public static int getInvestedExp(CombatSkill skill) {
        int idx = skill.ordinal();
        // Looks up the value by enum ordinal. A skill past the end of the list reads as 0, so an
        // empty list yields 0 for every skill.
        return idx >= 0 && idx < investedExp.size() ? investedExp.get(idx) : 0;
    }
}
