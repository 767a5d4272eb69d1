/*
 * Lazily created singleton holding two public fields; both stay null until other code assigns
 * them.
 */
package com.minevex.other;

/**
 * The reward's unit and currency names, as the last parsed app list gave them.
 */
public class UnitConfig {

    private static UnitConfig instance;

    public String countUnit;
    public String currencyUnit;

    public static synchronized UnitConfig getInstance() {
        if (instance == null) {
            instance = new UnitConfig();
        }
        return instance;
    }
}
