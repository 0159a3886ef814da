/*
 * Marker interface: mobs implementing it get opening-window handling like monsters.
 */
package net.garlelin.rpgmythos.opening_state;

public interface IOpeningStateEligible {
}
