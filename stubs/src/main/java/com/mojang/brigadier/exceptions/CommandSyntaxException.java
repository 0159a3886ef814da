// Stand-in for Brigadier's CommandSyntaxException (rpgmythos stubs): a command that can't be parsed or run, with where.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message, null, false, false);
        this.cursor = cursor;
    }

    /** Where in the input the problem is, or -1 if not in the input. */
    public int getCursor() {
        return cursor;
    }
}
