import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A device font and the colour the game draws it in.
 */
public final class GameFont {

    public Font font;
    public int color;

    public GameFont(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
    }
}
