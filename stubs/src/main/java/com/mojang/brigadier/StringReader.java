// Stand-in for Brigadier's StringReader (small working replacement): a cursor over the typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    /**
     * Reads up to a space only; Brigadier stops at any character but digits, letters and _ - . +.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') skip();
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        // Only double quotes start a quoted string here; Brigadier also accepts single quotes.
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = peek();
            skip();
            if (c == '"') return out.toString();
            if (c == '\\' && canRead()) { c = peek(); skip(); }
            out.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer");
        }
    }
}
