package com.midalio.fortitudemod;

// Enum to represent the different ways unique regular kills are turned into a reward
public enum eCalculationMethod {
    /**
     * Constant names are lowercase, like eRewardType's; valueOf matches names case-sensitively.
     */
    linear,
    logarithmic,
    root,
    /**
     * With default settings the tests expect ten unique kills to give 100 armor here.
     */
    exponential,
    incremental,
}
