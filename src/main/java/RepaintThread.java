/**
 * Loops forever, and about every 50 ms repaints whichever of the menu canvas or the game screen is
 * current, doing nothing while a form or alert is shown. An exception is logged and the loop keeps
 * running.
 */
final class RepaintThread extends Thread
{
  private FeetandFalling_M2 game;
  
  RepaintThread( FeetandFalling_M2 game )
  {
    this.game = game;
  }
  
  public final void run()
  {
    while( true )
    {
      try
      {
        if( game.display.getCurrent() == game.menuCanvas )
        {
          game.menuCanvas.repaint();
        }
        else if( game.display.getCurrent() == game.gameScreen )
        {
          game.gameScreen.repaint();
        }
        
        Thread.sleep( 50 );
      } 
      catch( Exception e )
      {
        System.out.println( "Exception caught " + e );
      }
    }
  }
}
