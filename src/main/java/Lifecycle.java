/**
 * Ends the MIDlet as the host expects: destroyApp first, then notifyDestroyed.
 */
final class Lifecycle
{
  static void exit( FeetandFalling_M2 game )
  {
    game.destroyApp( true );
    game.notifyDestroyed();
  }
}
