/*
 * Asks for a player name of up to 8 characters after a new top score. OK stores it with the game's
 * total score in ScoreStore and sends the menu canvas to "wannacompete". Cancel returns to the
 * main menu without storing anything.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameEntryForm extends Form implements CommandListener
{
  private FeetandFalling_M2 game;
  
  private TextField nameField;
  private Command okCommand;
  private Command cancelCommand;  
  private Alert errorAlert;
  
  NameEntryForm( FeetandFalling_M2 game )
  {
    super( "Top Score" );
    this.game = game;
    
    // setCurrent(errorAlert, this) shows the alert for 1000 ms and then returns to this form.
    errorAlert = new Alert( "Top Score" );
    errorAlert.setString( "Please enter your name." );
    errorAlert.setType( AlertType.ERROR );
    errorAlert.setTimeout( 1000 );
    
    // The name is limited to 8 characters of any kind.
    nameField = new TextField( "Enter your name", "", 8, TextField.ANY );
    okCommand = new Command( "OK",       Command.OK,     1 );
    cancelCommand = new Command( "Cancel", Command.CANCEL, 1 );
    
    this.append( nameField );
    this.addCommand( okCommand );
    this.addCommand( cancelCommand );
    this.setCommandListener( this );
  }
  
  public final void commandAction( Command command, Displayable displayable )
  {
    if( command == okCommand )
    {
      // Only an exactly empty string is rejected, so a name made only of spaces is accepted.
      if(nameField.getString().equals(""))//Check that a non-empty name is entered.
      {
        game.display.setCurrent( errorAlert, this );
      }
      else
      {
          
      // The new entry is written to slot 5, sorted with the rest and stored.
      ScoreStore.scores[ 5 ] = game.gameScreen.totalScore;
	  ScoreStore.names[ 5 ] = nameField.getString(); 
      // Sorting moves the entry from slot 5 to its place before the table is saved.
      ScoreStore.sort( ScoreStore.names, ScoreStore.scores );
      ScoreStore.save();
          
	  nameField = null;
      okCommand = null;
      
      this.game.display.setCurrent( this.game.menuCanvas );
      this.game.menuCanvas.screenState  = "wannacompete";
      this.game.menuCanvas.selectedItem = 0;}
    }
    else if( command == cancelCommand )
    {
      //clean up...
      okCommand = null;
      cancelCommand = null;
      nameField = null;
      // The state and selection are set before the canvas is shown, so the main menu is what
      // appears first.
      this.game.menuCanvas.screenState  = "menu";
      this.game.menuCanvas.selectedItem = 0;
      this.game.display.setCurrent( this.game.menuCanvas );
    }
  }
}
