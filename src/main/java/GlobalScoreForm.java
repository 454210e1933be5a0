import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form that fetches the global top ten over HTTP on its own thread, started from the constructor.
 * It swaps Cancel for Back once the request ends, whether it succeeds or fails; Cancel during the
 * request ends it and leaves the form.
 */
final class GlobalScoreForm extends Form implements Runnable, CommandListener
{
  private FeetandFalling_M2 game;
  private Command cancelCommand;
  private Command backCommand;
  private Thread fetchThread;
  private String[][] scores;
  private String responseText;
  private Alert errorAlert;
  private HttpConnection connection;
  private InputStream stream;
  
  GlobalScoreForm( FeetandFalling_M2 game )
  {
    super( "Global Scorecard" );
    
    this.game = game;
    this.cancelCommand = new Command( "Cancel", Command.CANCEL, 2 );
    this.backCommand = new Command( "Back", Command.BACK, 2 );
    
    this.append( "Retrieving top 10 scores ... " );
    this.addCommand( this.cancelCommand );
    this.setCommandListener( this );
    
    this.errorAlert = new Alert( "Connection Error" );
    this.errorAlert.setString( "Couldn't retrieve data from the server." );
    this.errorAlert.setType( AlertType.ERROR );
    this.errorAlert.setTimeout( 1000 );
    
    //Attempt a connection to the server
    fetchThread = new Thread( this );
    fetchThread.start();
  }
  
  public final void commandAction( Command command, Displayable displayable )
  {
    if( command == this.cancelCommand || command == this.backCommand )
    {
      //Clean up ...
      this.cancelCommand = null;
      this.errorAlert = null;
      this.backCommand = null;      
      // Ends a request still running; run() then leaves the screen to the menu.
      try{ if( this.connection != null ) this.connection.close(); }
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
      scores = null;
      // Eleven rows of name and score. The parser may fill row 10, but only rows 0 to 9 are shown.
      scores = new String[11][2];
      
      responseText = "";
      
      connection = ( HttpConnection ) Connector.open( "http://scores.kestrel.example/backend/globalhighscore.asp?game=20000FeetandFalling&series=M2&top=10" );
      System.out.println( "Connection established " + connection );
      
      stream = connection.openInputStream();
      
      System.out.println( "line executed " );
     
      connection.getType();
      // HttpConnection gives -1 when the length is unknown, which sends the read to the loop that
      // runs until end of stream.
      int length = ( int ) connection.getLength();
      if( connection.getResponseCode() != HttpConnection.HTTP_OK )
      {
        throw new Exception( "No scores: " + connection.getResponseCode() );
      }
    
      // Read the response, depending on the length
      if( length > 0 )
      {
        int total = 0;
        int ch;
        while( total < length && ( ch = stream.read() ) != -1 )
        {
          // Each byte becomes one char with no charset decoding, so only single-byte text comes
          // through as sent.
          responseText += ( char ) ch;
          total++;
        }
      }
      else
      {
        int ch;
        
        while( ( ch = stream.read() ) != -1 )
        {
          responseText += ( char ) ch;
        }
      }
        
      // Cancel has taken the user back to the menu, so the form is left as it is.
      if( this.backCommand == null )
      {
        return;
      }
      
      displayScores();
      
      //Replace the Cancel command by the Back command
      this.removeCommand( this.cancelCommand );
      this.addCommand( this.backCommand );        
    }
    catch( Exception e )
    { 
      // A request that Cancel has ended shows no error.
      if( this.backCommand == null )
      {
        return;
      }
      
      this.game.menuCanvas.screenState  = "menu";
      // The alert shows for 1000 ms. Then this form returns with its items cleared and a Back
      // prompt.
      this.game.display.setCurrent( this.errorAlert, this );
      
      while( this.size() > 0 )
      {
        this.delete( this.size() - 1 );
      }
      
      //Replace the Cancel command by the Back command
      this.removeCommand( this.cancelCommand );
      this.addCommand( this.backCommand );
      
      this.append( "Press \"Back\" to go back to the Main Menu." );
    }
    finally
    {
      if( stream != null )
      {
        try{ stream.close(); }
        catch( Exception e ){ };
      }
      if( connection != null )
      {
        try{ connection.close(); }
        catch( Exception e ){ };
      }
    }
  }
  
  /**
   * Fields are split by "~~" and alternate between name and score. "Ann~~120~~Bob~~95" gives rows
   * [Ann, 120] and [Bob, 95]. A single '~' stays part of the text.
   */
  private void displayScores()
  {
    try
    {
      int recordNumber = 0;
      int fieldNumber = 0;
      
      //Delete the message
      this.delete( 0 );
      
      scores[0][0] = "";
      
      for( int i = 0; i < responseText.length(); i++ )
      {
        //New field
        if( responseText.charAt( i ) == '~' && i + 1 < responseText.length() && responseText.charAt( i + 1 ) == '~' )
        {
          if( fieldNumber == 1 )
          {
            //New row
            recordNumber++;
            fieldNumber = 0;
            // A record beyond the last row stops parsing instead of writing past the array.
            if( recordNumber >= scores.length )
            {
              break;
            }
          }
          else
          {
             fieldNumber++;
          }

          scores[recordNumber][fieldNumber] = "";
          // Skips the second '~' of the pair.
          i++;
        }
        else
        {
          scores[recordNumber][fieldNumber] += responseText.charAt( i ); 
        }
      }
      
      //Clear the form
      try
      {
        while( this.size() > 0 )
        {
          this.delete( this.size() - 1 );
        }
      }
      catch( Exception e )
      {
      }
      
      //Now dsiplay the scores
      this.append( "Top 10 scores\n" );
      for( int i = 0; i < 10; i++ )
      {
        // Rows never reached stay null and are skipped, as are empty names and the literal text
        // "null".
        if( scores[i][0] != null && scores[i][0].length() != 0 && !scores[i][0].equals( "null" ) )
        {
          this.append( "" + ( i + 1 ) + ". " + scores[i][0] + " - " + scores[i][1] + "\n" );
        }
      }
    }
    catch( Exception e )
    {
      System.out.println( "cud not format" );
    }
  }
}
