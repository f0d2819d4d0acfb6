package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;

/**
 * Stand-in for brigadier's SuggestionProvider: an argument's own completions.
 */
@FunctionalInterface
public interface SuggestionProvider<S> {
    /**
     * Returns Suggestions directly; Brigadier's provider returns a CompletableFuture of them.
     */
    Suggestions getSuggestions(CommandContext<S> context, SuggestionsBuilder builder);
}
