// Stand-in for the Bukkit API: chat colours and formats, each written as '§' and its code.
package org.bukkit;

public enum ChatColor {

    DARK_AQUA('3'),
    DARK_RED('4'),
    DARK_PURPLE('5'),
    GRAY('7'),
    GREEN('a'),
    RED('c'),
    YELLOW('e'),
    WHITE('f'),
    STRIKETHROUGH('m'),
    RESET('r');

    private static final String CODES = "0-9A-FK-ORa-fk-or";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[" + CODES + "])", "\u00A7");
    }

    /**
     * A null input throws here; Bukkit's stripColor returns null.
     */
    public static String stripColor(String input) {
        return input.replaceAll("\u00A7[" + CODES + "]", "");
    }

}
