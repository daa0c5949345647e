package welmefen.fonts;

import java.awt.Color;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.ColorModel;

/**
 * Scales an image to exactly dw x dh and recolours it: black ink becomes c1, white paper
 * becomes c2 (transparent when c2 is null), greys blend between the two.
 */
public class ScaleColorFilter extends AreaAveragingScaleFilter
{
  static final ColorModel rgb = ColorModel.getRGBdefault();
  int ink, paper;
  boolean clear;

  public ScaleColorFilter(int dw, int dh, Color c1, Color c2)
  {
    super(dw, dh);
    ink = c1.getRGB() & 0xffffff;
    clear = (c2 == null);
    paper = clear ? 0 : c2.getRGB() & 0xffffff;
  }

  public void setColorModel(ColorModel model)
  {
    // The consumer is always told default RGB, because both setPixels convert every pixel to int
    // ARGB first.
    consumer.setColorModel(rgb);
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        byte pixels[], int off, int scansize)
  {
    // Byte pixels are colour-model indexes: & 0xff makes them unsigned before the lookup.
    int out[] = new int[w*h];
    for(int j = 0; j < h; j++)
      for(int i = 0; i < w; i++)
        out[j*w+i] = recolor(model.getRGB(pixels[off + j*scansize + i] & 0xff));
    // The recoloured pixels are area-averaged to dw x dh afterwards.
    super.setPixels(x, y, w, h, rgb, out, 0, w);
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        int pixels[], int off, int scansize)
  {
    int out[] = new int[w*h];
    for(int j = 0; j < h; j++)
      for(int i = 0; i < w; i++)
        out[j*w+i] = recolor(model.getRGB(pixels[off + j*scansize + i]));
    super.setPixels(x, y, w, h, rgb, out, 0, w);
  }

  /** t is the amount of ink in the pixel, 0 (white) to 255 (black) */
  int recolor(int argb)
  {
    int a = argb >>> 24;
    // A mid grey of 128,128,128 gives t = 127; white gives 0 and black 255.
    int t = 255 - (((argb >> 16) & 0xff) + ((argb >> 8) & 0xff) + (argb & 0xff)) / 3;
    // When clear, the colour is always the ink, and the amount of ink scales the source alpha.
    if(clear)
      return ((a * t / 255) << 24) | ink;
    // Each channel blends linearly: t = 255 is pure ink, t = 0 pure paper.
    int r = (((ink >> 16) & 0xff) * t + ((paper >> 16) & 0xff) * (255-t)) / 255;
    int g = (((ink >> 8) & 0xff) * t + ((paper >> 8) & 0xff) * (255-t)) / 255;
    int b = ((ink & 0xff) * t + (paper & 0xff) * (255-t)) / 255;
    return (a << 24) | (r << 16) | (g << 8) | b;
  }
}
