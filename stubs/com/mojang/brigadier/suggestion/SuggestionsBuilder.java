package com.mojang.brigadier.suggestion;

/**
 * Stand-in for brigadier's SuggestionsBuilder: the typed input and where the argument being
 * completed starts in it.
 */
public class SuggestionsBuilder {
    private final String input;
    private final int start;

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }
}
