import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Optimized sprite rendering routines.
 *
 * The game relies on a lot of pseudo 3D effects that require to
 * manipulate and display host images. This class seeks to reduce
 * the CPU overhead of drawing images by providing premade sub
 * regions of images with support for scaling.
 *
 */
public class Sprite {
   private int transform = 0;
   public short width;
   public short height;
   private boolean isRegion = false;
   private int regionX;
   private int regionY;
   public Image image;
   private static DirectGraphics directGraphics;
   private int[] pixels;
   private int[] scaledPixels;
   private int cachedHeight;
   /**
    * Sizes from the last setScale call; both stay 0 until then.
    */
   public int drawHeight;
   private int cachedWidth;
   public int drawWidth;

   public Sprite(byte[] data) {
      this.loadImage(data);
   }

   public Sprite(int resourceId) {
      this.loadImage(ResourceLoader.readResource(resourceId));
   }

   private void loadImage(byte[] data) {
      // On a decode failure image stays null and width and height stay 0.
      try {
         this.image = Image.createImage(data, 0, data.length);
         this.width = (short)this.image.getWidth();
         this.height = (short)this.image.getHeight();
      } catch (Exception e) {
         // Ignore image decoding errors and leave the sprite invalid.
      }

   }

   /**
    * Carve out a sub region of an image.
    *
    * @param source The sprite whose image is shared.
    * @param x The x coordinate within the image to start the cut.
    * @param y The y coordinate within the image to start the cut.
    * @param width The width of the region to cut.
    * @param height The height of the region to cut.
    */
   public Sprite(Sprite source, int x, int y, int width, int height) {
      // Shares the source image without copying pixels; x and y are image coordinates.
      this.width = (short)width;
      this.height = (short)height;
      this.image = source.image;
      this.regionX = x;
      this.regionY = y;
      this.isRegion = true;
   }

   public final Sprite[] split(int columns) {
      // Tiles are width / columns wide and full height; the count comes from the rounded tile
      // width, so width 10 with 4 columns gives 2 px tiles and 5 of them. Zero columns, or more
      // columns than pixels, divides by zero.
      int tileWidth = this.width / columns;
      int tileHeight = this.height;
      Sprite[] tiles = new Sprite[this.width / tileWidth * (this.height / tileHeight)];
      int index = 0;

      for(int row = 0; row < this.height / tileHeight; ++row) {
         for(int column = 0; column < this.width / tileWidth; ++column) {
            // Offsets count from the image's top left corner, not from this sprite's region.
            tiles[index++] = new Sprite(this, tileWidth * column, tileHeight * row, tileWidth, tileHeight);
         }
      }

      return tiles;
   }

   public final void draw(Graphics g, int x, int y) {
      // Drawn with a TOP|LEFT anchor.
      g.drawRegion(this.image, this.regionX, this.regionY, this.width, this.height, this.transform, x, y, 20);
   }

   /**
    * Resize the sprite to the given scale.
    *
    * @param scale 1024 is 1:1, below 1024 is a reduction and above, it is an expansion.
    */
   public final void setScale(int scale) {
      // 1536 is 1.5x, the largest size the buffer from cachePixels holds.
      if (scale > 1536) {
         scale = 1536;
      }

      // Example: width 40 at scale 512 draws 20 wide.
      this.drawWidth = this.width * scale >> 10;
      this.drawHeight = this.height * scale >> 10;
      // Rebuild only when the size changed and differs from the natural size; the 1:1 case is
      // drawn straight from the image.
      if (this.cachedWidth != this.drawWidth || this.cachedHeight != this.drawHeight) {
         if (this.drawWidth != this.width || this.drawHeight != this.height) {
            this.cachedWidth = this.drawWidth;
            this.cachedHeight = this.drawHeight;
            // Needs cachePixels first, otherwise both arrays are null.
            int[] src = this.pixels;
            int srcWidth = this.width;
            int srcHeight = this.height;
            int[] dst = this.scaledPixels;
            int stride = this.drawWidth;
            int dstHeight = this.drawHeight;
            int dstWidth = this.drawWidth;
            int rowSkip = 0;
            int absWidth = 0;
            if (dstWidth != 0 && dstHeight != 0) {
               absWidth = Math.abs(dstWidth);
               int absHeight = Math.abs(dstHeight);
               // Source pixels per destination pixel in 16.16: 40 px shrunk to 20 gives 0x20000,
               // two source pixels per step.
               int stepX = (srcWidth << 16) / absWidth;
               int stepY = (srcHeight << 16) / absHeight;
               // The sign of each target size picks the direction and the per-row jump; with
               // positive sizes the stride equals the width and the jump is 0.
               if (dstWidth > 0 && dstHeight > 0) {
                  rowSkip = stride - absWidth;
               } else if (dstWidth > 0 && dstHeight < 0) {
                  rowSkip = -stride - absWidth;
               } else if (dstWidth < 0 && dstHeight > 0) {
                  rowSkip = stride + absWidth;
               } else if (dstWidth < 0 && dstHeight < 0) {
                  rowSkip = -stride + absWidth;
               }

               int srcRowStart = 0;
               int dstIndex = 0;
               int fractionY = 0;

               // Nearest-neighbour scaling in 16.16 fixed point.
               for(int row = 0; row < absHeight; ++row) {
                  int srcX = 0;

                  for(int column = 0; column < absWidth; ++column) {
                     dst[dstIndex++] = src[srcRowStart + (srcX >> 16)];
                     srcX += stepX;
                  }

                  dstIndex += rowSkip;
                  // The whole part of the accumulated step advances source rows; the low 16 bits
                  // carry the fraction to the next row.
                  srcRowStart += (fractionY + stepY >> 16) * srcWidth;
                  fractionY = fractionY + stepY & 0xffff;
               }
            }
         }
      } 
   }

   public final void drawScaled(Graphics g, int x, int y) {
      // Fast path if not actually scaling this bit.
      if (this.drawWidth == this.width && this.drawHeight == this.height) {
         this.draw(g, x, y);
      } else {
         // Obtained from the first Graphics passed and reused for every later one.
         if (directGraphics == null) {
            directGraphics = DirectUtils.getDirectGraphics(g);
         }

         // Drawn as ARGB 8888 with alpha, so pixels cleared in cachePixels stay transparent.
         directGraphics.drawPixels(this.scaledPixels, true, 0, this.drawWidth, x, y, this.drawWidth, this.drawHeight, 0, 8888);
      }
   }

   /**
    * Aligned draw accounts for scaling.
    */
   public final void drawAligned(Graphics g, int x, int y, int anchor) {
      // Bits 8, 1, 32 and 2 are the RIGHT, HCENTER, BOTTOM and VCENTER anchors, applied to the
      // scaled size.
      if ((anchor & 8) != 0) {
         x -= this.drawWidth;
      } else if ((anchor & 1) != 0) {
         x -= this.drawWidth >> 1;
      }

      if ((anchor & 32) != 0) {
         y -= this.drawHeight;
      } else if ((anchor & 2) != 0) {
         y -= this.drawHeight >> 1;
      }

      if (this.drawWidth == this.width && this.drawHeight == this.height) {
         this.draw(g, x, y);
      } else {
         if (directGraphics == null) {
            directGraphics = DirectUtils.getDirectGraphics(g);
         }

         directGraphics.drawPixels(this.scaledPixels, true, 0, this.drawWidth, x, y, this.drawWidth, this.drawHeight, 0, 8888);
      }
   }

   /**
    * Cache the pixels for usage in a scaling situation.
    */
   public final void cachePixels() {
      // Buffer sized for the 1.5x cap: a 40 x 20 sprite gets 60 x 30 = 1800 entries.
      this.pixels = new int[this.width * this.height];
      this.scaledPixels = new int[(this.width * 1536 >> 10) * (this.height * 1536 >> 10)];
      this.image.getRGB(this.pixels, 0, this.width, this.regionX, this.regionY, this.width, this.height);
      for (int i = 0; i < this.pixels.length; i++) {
          int color = this.pixels[i];
          // The test ignores alpha, so any pure white pixel is cleared.
          if ((color & 0x00ffffff) == 0x00ffffff) {
              // Make pure white pixels fully transparent.
              this.pixels[i] &= 0x00ffffff;
          }
      }
      // Force the next setScale to rebuild even for a size seen before.
      this.cachedWidth = this.cachedHeight = -1;
   }

   /**
    * Load an image from a resource file and use it in a sprite.
    *
    * @param name the path to the file within the JAR.
    */
   public Sprite(String name) {
      this.loadImage(ResourceLoader.readBytes(name));
   }

   /**
    * Draw a sprite using the provided anchor.
    * @see javax.microedition.lcdui.Graphics#drawImage
    */
   public final void drawAnchored(Graphics g, int x, int y, int anchor) {
      if (this.isRegion || this.transform != 0) {
         g.drawRegion(this.image, this.regionX, this.regionY, this.width, this.height, this.transform, x, y, anchor);
      } else {
         g.drawImage(this.image, x, y, anchor);
      }

   }

   /**
    * Load an image from a resource file; decoding errors are passed on to the caller.
    *
    * @param name the path to the file within the JAR.
    */
   public Sprite(String name, int flag) {
      try {
         byte[] data = ResourceLoader.readBytes(name);
         this.image = Image.createImage(data, 0, data.length);
         this.width = (short)this.image.getWidth();
         this.height = (short)this.image.getHeight();
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Create a copy of a sprite that is drawn with the given transform.
    *
    * @param source The sprite whose image and region are shared.
    * @param transform The transform used when drawing.
    */
   public Sprite(Sprite source, int transform) {
      this.image = source.image;
      this.transform = transform;
      this.regionX = source.regionX;
      this.regionY = source.regionY;
      this.width = source.width;
      this.height = source.height;
      this.isRegion = source.isRegion;
   }

   /**
    * Draws the image area from its top left corner, sized like the sprite, with a transform.
    *
    * @param x The x coordinate within the target graphics context.
    * @param y The y coordinate within the target graphics context.
    * @param transform The transform applied to the region.
    * @param flags Not used.
    */
   public final void drawTransformed(Graphics g, int x, int y, int transform, int flags) {
      // The transform given here replaces the one stored on the sprite.
      g.drawRegion(this.image, 0, 0, this.width, this.height, transform, x, y, 20);
   }
}
