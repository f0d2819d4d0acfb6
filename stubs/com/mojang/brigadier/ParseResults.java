package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in for brigadier's ParseResults: the nodes a line reached, where each stands in the line,
 * the argument values, and the error that stopped the walk, if any.
 */
public class ParseResults<S> {
    final S source;
    final StringReader reader;
    final int start;
    final List<ArgumentBuilder<S>> nodes = new ArrayList<>();
    /** Start and end of each node's text, in step with nodes. */
    final List<int[]> ranges = new ArrayList<>();
    final Map<String, Object> arguments = new HashMap<>();
    CommandSyntaxException exception;

    ParseResults(S source, StringReader reader) {
        this.source = source;
        this.reader = reader;
        this.start = reader.getCursor();
    }

    CommandContext<S> getContext() {
        return new CommandContext<>(source, arguments);
    }
}
