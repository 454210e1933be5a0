import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It holds the display, both canvases, the intro music and the forms
 * the canvases open, so every screen reaches the others through it.
 */
public final class FeetandFalling_M2 extends MIDlet
{
  Display display;
  MenuCanvas menuCanvas;
  GameCanvas gameScreen;
  Player introSound;
  GlobalScoreForm hofForm;
  ScoreSubmitForm competeForm;
  NameEntryForm nameEntryForm;
  
  /**
   * The host calls this again after every pauseApp, so the screens are built on the first call
   * only.
   */
  protected void startApp()
  {
    if( menuCanvas != null )
    {
      return;
    }
    
    display = Display.getDisplay( this );
    ScoreStore.load( ScoreStore.names, ScoreStore.scores );
    
    // The game canvas comes first: its constructor runs TextRenderer.init(), and the intro frame
    // of the menu canvas reads gameScreen.soundOn. Every coordinate assumes a full 176 x 204
    // screen.
    gameScreen = new GameCanvas( this );
    gameScreen.setFullScreenMode( true );
    menuCanvas = new MenuCanvas( this );
    menuCanvas.setFullScreenMode( true );
    
    try
    {
      introSound = Manager.createPlayer( getClass().getResourceAsStream( "/intro.mid" ), "audio/midi" );
    }
    catch( Exception e )
    {
      System.out.println( "Intro sound not loaded " + e );
    }
    
    display.setCurrent( menuCanvas );
    new RepaintThread( this ).start();
  }
  
  protected void pauseApp()
  {
  }
  
  protected void destroyApp( boolean unconditional )
  {
    try
    {
      introSound.stop();
    }
    catch( Exception e )
    {
      System.out.println( "Exception in stopping intro sound " + e );
    }
  }
}
