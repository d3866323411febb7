// Stand-in for Brigadier's Suggestions (small working replacement): the offered completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    public List<String> getList() { return list; }
}
