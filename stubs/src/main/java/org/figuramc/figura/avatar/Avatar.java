// Stand-in for Figura's Avatar: a player's custom model.
package org.figuramc.figura.avatar;

public class Avatar {
}
