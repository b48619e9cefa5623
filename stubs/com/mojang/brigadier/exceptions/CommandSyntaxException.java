// Stand-in for Brigadier (CommandSyntaxException), for building and running the mod without the game.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
