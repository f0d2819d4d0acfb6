package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/**
 * Stand-in for brigadier's CommandDispatcher: a tree of literals and arguments that lines are
 * parsed against, run through and completed from.
 */
public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    /**
     * Walks the tree from the reader's cursor, one space-separated word a node, until the line
     * ends or no child takes the next word.
     */
    public ParseResults<S> parse(StringReader reader, S source) {
        ParseResults<S> parse = new ParseResults<>(source, reader);
        ArgumentBuilder<S> node = root;
        try {
            while (true) {
                node = parseChild(node, parse);
                if (!reader.canRead()) {
                    return parse;
                }
                reader.skip();
            }
        } catch (CommandSyntaxException e) {
            parse.exception = e;
            return parse;
        }
    }

    /**
     * A visible literal named by the word wins; else the visible arguments are tried in order and
     * the first that parses is taken.
     */
    private ArgumentBuilder<S> parseChild(ArgumentBuilder<S> node, ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader;
        int start = reader.getCursor();
        String word = reader.readWord();
        CommandSyntaxException error = new CommandSyntaxException("Unknown command at position " + start + ": '" + word + "'");
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && child.name.equals(word) && child.requirement.test(parse.source)) {
                return reached(parse, child, start);
            }
        }
        // The first argument that parses is taken and the walk never comes back; Brigadier instead
        // parses each candidate branch and keeps the best.
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type != null && child.requirement.test(parse.source)) {
                reader.setCursor(start);
                try {
                    parse.arguments.put(child.name, child.type.parse(reader));
                    return reached(parse, child, start);
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        reader.setCursor(start);
        throw error;
    }

    private ArgumentBuilder<S> reached(ParseResults<S> parse, ArgumentBuilder<S> node, int start) {
        parse.nodes.add(node);
        parse.ranges.add(new int[] {start, parse.reader.getCursor()});
        return node;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.exception != null) {
            throw parse.exception;
        }
        Command<S> command = parse.nodes.get(parse.nodes.size() - 1).command;
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command: " + parse.reader.getString());
        }
        return command.run(parse.getContext());
    }

    /**
     * Completes the word that the cursor stands in: the visible literals that start with it and
     * what the visible arguments' providers offer there, placed in the parse's own input.
     */
    public Suggestions getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        ArgumentBuilder<S> parent = root;
        int start = parse.start;
        for (int i = 0; i < parse.nodes.size(); i++) {
            int[] range = parse.ranges.get(i);
            if (range[0] <= cursor && cursor <= range[1]) {
                start = range[0];
                break;
            }
            parent = parse.nodes.get(i);
            start = range[1] + 1;
        }
        String input = parse.reader.getString().substring(0, cursor);
        List<Suggestion> list = new ArrayList<>();
        // Suggestions come back at once, unsorted and in child order; Brigadier's dispatcher
        // returns a CompletableFuture of sorted suggestions.
        for (ArgumentBuilder<S> child : parent.children) {
            if (!child.requirement.test(parse.source)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(input.substring(start))) {
                list.add(new Suggestion(start, child.name));
            } else if (child.suggestions != null) {
                list.addAll(child.suggestions.getSuggestions(parse.getContext(), new SuggestionsBuilder(input, start)).getList());
            }
        }
        return new Suggestions(list);
    }
}
