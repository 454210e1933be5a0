import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text in its four fonts. Anchor 0 puts x at the left edge of the text; any other
 * anchor, Graphics.TOP | Graphics.LEFT at every caller, puts x at its centre. y is always the top.
 */
final class TextRenderer
{
  static Font menuStyle;
  static Font titleStyle;
  static Font smallFont;
  static Font largeFont;
  
  /**
   * Each font is picked so that the longest line drawn with it fits the 176 px screen.
   */
  static void init()
  {
    menuStyle = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
    titleStyle = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
    smallFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
    largeFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
  }
  
  /**
   * spacing is extra room in pixels between letters.
   */
  static void drawText( Graphics g, String text, int x, int y, int anchor, int spacing, Font font )
  {
    if( anchor != 0 )
    {
      x -= ( font.stringWidth( text ) + spacing * ( text.length() - 1 ) ) / 2;
    }
    
    g.setFont( font );
    for( int i = 0; i < text.length(); i++ )
    {
      g.drawChar( text.charAt( i ), x, y, Graphics.TOP | Graphics.LEFT );
      x += font.charWidth( text.charAt( i ) ) + spacing;
    }
  }
}
