package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Stand-in for brigadier's Suggestions: the completions offered for one cursor.
 */
public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public List<Suggestion> getList() {
        return list;
    }
}
