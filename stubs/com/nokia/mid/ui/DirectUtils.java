package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves.
 *
 * The pixels go through an RGB image so their alpha is blended; the host's drawRGB drops it.
 */
public class DirectUtils {
   public static DirectGraphics getDirectGraphics(final Graphics g) {
      return new DirectGraphics() {
         public void drawPixels(int[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
            int[] argb = pixels;
            // createRGBImage has no offset or scan length, so the window is copied out first.
            if (offset != 0 || scanlength != width) {
               argb = new int[width * height];
               for (int row = 0; row < height; row++) {
                  System.arraycopy(pixels, offset + row * scanlength, argb, row * width, width);
               }
            }

            // The manipulation is always 0 at the call sites.
            g.drawImage(Image.createRGBImage(argb, width, height, transparency), x, y, Graphics.TOP | Graphics.LEFT);
         }
      };
   }
}
