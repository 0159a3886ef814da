// Stand-in for Brigadier's ArgumentType (rpgmythos stubs): reads one argument's value from the typed command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;
}
