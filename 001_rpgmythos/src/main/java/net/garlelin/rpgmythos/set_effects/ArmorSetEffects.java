/*
 * Registry of the armour set effects as one immutable list, each a single shared instance.
 */
package net.garlelin.rpgmythos.set_effects;

import java.util.List;

/**
 * Holds all event-driven armor set effects.
 */
public final class ArmorSetEffects {

  private ArmorSetEffects() {
  }

  /**
   * List.of makes ALL unmodifiable at runtime.
   */
  public static final List<ArmorSetEffect> ALL = List.of(
      new LeatherArmorSetEffect(),
      new NetheriteArmorSetEffect(),
      new BedrockArmorSetEffect(),
      new MithrilArmorSetEffect(),
      new InfernalArmorSetEffect(),
      new AdamantiteArmorSetEffect(),
      new ManticoreLeatherArmorSetEffect());
}
