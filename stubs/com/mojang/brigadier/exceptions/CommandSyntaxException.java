package com.mojang.brigadier.exceptions;

/**
 * Stand-in for brigadier's CommandSyntaxException: a line that does not parse or run, with a
 * message that says why.
 */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
