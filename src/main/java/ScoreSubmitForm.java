import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a name of up to 8 characters and sends it with the game's total score over HTTP, on
 * its own thread started by OK. It swaps Cancel for Back once the request ends, whether it
 * succeeds or fails; Cancel during the request ends it and leaves the form.
 */
final class ScoreSubmitForm extends Form implements Runnable, CommandListener
{
  private FeetandFalling_M2 game;
  
  private TextField nameField;
  private String name;
  private Command okCommand;
  private Command cancelCommand;
  private Command backCommand;
  private Alert nameAlert;
  private Alert errorAlert;
  private HttpConnection connection;
  
  ScoreSubmitForm( FeetandFalling_M2 game )
  {
    super( "Submit Score" );
    this.game = game;
    
    nameAlert = new Alert( "Submit Score" );
    nameAlert.setString( "Please enter your name." );
    nameAlert.setType( AlertType.ERROR );
    nameAlert.setTimeout( 1000 );
    
    errorAlert = new Alert( "Connection Error" );
    errorAlert.setString( "Couldn't send the score to the server." );
    errorAlert.setType( AlertType.ERROR );
    errorAlert.setTimeout( 1000 );
    
    nameField = new TextField( "Enter your name", "", 8, TextField.ANY );
    okCommand = new Command( "OK", Command.OK, 1 );
    cancelCommand = new Command( "Cancel", Command.CANCEL, 1 );
    backCommand = new Command( "Back", Command.BACK, 1 );
    
    this.append( nameField );
    this.addCommand( okCommand );
    this.addCommand( cancelCommand );
    this.setCommandListener( this );
  }
  
  public final void commandAction( Command command, Displayable displayable )
  {
    if( command == okCommand )
    {
      // An empty name shows the alert for 1000 ms and comes back here with nothing sent.
      if( nameField.getString().equals( "" ) )
      {
        game.display.setCurrent( nameAlert, this );
      }
      else
      {
        // OK goes once the name is taken, so the score is sent only once.
        name = nameField.getString();
        this.removeCommand( okCommand );
        okCommand = null;
        
        new Thread( this ).start();
      }
    }
    else if( command == cancelCommand || command == backCommand )
    {
      //Clean up ...
      okCommand = null;
      cancelCommand = null;
      backCommand = null;
      nameField = null;
      // Ends a request still running; run() then leaves the screen to the menu.
      try{ if( connection != null ) connection.close(); }
      catch( Exception e ){ };
      this.game.menuCanvas.screenState  = "menu";
      this.game.menuCanvas.selectedItem = 0;
      this.game.display.setCurrent( this.game.menuCanvas );
    }
  }
  
  public final void run()
  {
    try
    {
      // The same host, path and parameters as the global scorecard's request.
      connection = ( HttpConnection ) Connector.open( "http://scores.kestrel.example/backend/submitscore.asp?game=20000FeetandFalling&series=M2&name=" + encode( name ) + "&score=" + game.gameScreen.totalScore );
      if( connection.getResponseCode() != HttpConnection.HTTP_OK )
      {
        throw new Exception( "Score not taken: " + connection.getResponseCode() );
      }
      
      this.deleteAll();
      this.append( "Your score has been submitted." );
    }
    catch( Exception e )
    {
      // A request that Cancel has ended shows no error.
      if( backCommand == null )
      {
        return;
      }
      
      // The alert shows for 1000 ms. Then this form returns with a Back prompt.
      this.game.display.setCurrent( this.errorAlert, this );
      this.deleteAll();
      this.append( "Press \"Back\" to go back to the Main Menu." );
    }
    finally
    {
      if( connection != null )
      {
        try{ connection.close(); }
        catch( Exception e ){ };
      }
    }
    
    // Cancel has taken the user back to the menu, so the form is left as it is.
    if( backCommand == null )
    {
      return;
    }
    
    //Replace the Cancel command by the Back command
    this.removeCommand( this.cancelCommand );
    this.addCommand( this.backCommand );
  }
  
  /**
   * Percent-encodes each byte of the name in UTF-8 but letters and digits, so a space or an '&'
   * arrives as part of the name.
   */
  private static String encode( String text ) throws Exception
  {
    byte[] bytes = text.getBytes( "UTF-8" );
    StringBuffer encoded = new StringBuffer();
    for( int i = 0; i < bytes.length; i++ )
    {
      int b = bytes[ i ] & 0xFF;
      if( ( b >= '0' && b <= '9' ) || ( b >= 'A' && b <= 'Z' ) || ( b >= 'a' && b <= 'z' ) )
      {
        encoded.append( ( char ) b );
      }
      else
      {
        encoded.append( '%' ).append( Integer.toHexString( 0x100 + b ).substring( 1 ) );
      }
    }
    return encoded.toString();
  }
}
