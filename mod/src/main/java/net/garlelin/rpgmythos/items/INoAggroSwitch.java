package net.garlelin.rpgmythos.items;

/**
 * Marker for a weapon that doesn't trigger an aggro switch.
 */
public interface INoAggroSwitch {}
