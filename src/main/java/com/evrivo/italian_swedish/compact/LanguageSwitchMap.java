/*
 * Maps Language ordinals to small case numbers, English 1 through Russian 5, for switching on a
 * Language. Each entry is set in its own try, so a constant missing at run time is skipped, and it
 * and any unlisted language stay 0.
 */
package com.evrivo.italian_swedish.compact;

final class LanguageSwitchMap {

    static final int[] $SwitchMap$com$evrivo$italian_swedish$compact$Language = new int[Language.values().length];

    static {
        try {
            $SwitchMap$com$evrivo$italian_swedish$compact$Language[Language.English.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$italian_swedish$compact$Language[Language.German.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$italian_swedish$compact$Language[Language.French.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$italian_swedish$compact$Language[Language.Spanish.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrivo$italian_swedish$compact$Language[Language.Russian.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
