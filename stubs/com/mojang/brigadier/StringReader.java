package com.mojang.brigadier;

/**
 * Stand-in for brigadier's StringReader: a cursor over one command line.
 */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public void skip() {
        cursor++;
    }

    /**
     * Reads up to the next space or the end of the line; words are what the tree is walked by.
     */
    public String readWord() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }
}
