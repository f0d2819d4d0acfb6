package com.mojang.brigadier.suggestion;

/**
 * Stand-in for brigadier's Suggestion: a text to put in the input from start on.
 */
public class Suggestion {
    private final int start;
    private final String text;

    public Suggestion(int start, String text) {
        this.start = start;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
