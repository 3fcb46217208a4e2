package com.midalio.fortitudemod;

// Enum to represent the different types of rewards
public enum eRewardType {
    /**
     * Constant names are lowercase; valueOf matches names case-sensitively.
     */
    health,
    armor,
    armorToughness,
    movementSpeed,
    attackSpeed,
    /**
     * Per the tests, five unique kills with this reward type give luck 1.0.
     */
    luck,
}
