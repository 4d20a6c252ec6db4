package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves.
 *
 * Only the member the game calls: drawing a block of ARGB pixels.
 */
public interface DirectGraphics {
   void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);
}
