import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top-score table and the highest unlocked level, kept together in the one record of one RMS
 * record store. Slots 0 to 4 are the table shown; slot 5 takes a new entry before it is sorted in.
 */
final class ScoreStore
{
  static String[] names = { "", "", "", "", "", "" };
  static int[] scores = new int[ 6 ];
  
  /**
   * The level list offers the levels from 1 up to this one.
   */
  static int unlockedLevel = 1;
  
  private static final String STORE_NAME = "FeetandFalling";
  
  /**
   * Highest score first. Each name moves with its score, and equal scores keep their order.
   */
  static void sort( String[] names, int[] scores )
  {
    for( int i = 1; i < scores.length; i++ )
    {
      int score = scores[ i ];
      String name = names[ i ];
      int j = i - 1;
      
      while( j >= 0 && scores[ j ] < score )
      {
        scores[ j + 1 ] = scores[ j ];
        names[ j + 1 ] = names[ j ];
        j--;
      }
      scores[ j + 1 ] = score;
      names[ j + 1 ] = name;
    }
  }
  
  /**
   * With nothing stored yet, the defaults stay: empty names, 0 scores and level 1. Errors are
   * logged.
   */
  static void load( String[] names, int[] scores )
  {
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore( STORE_NAME, true );
      if( store.getNumRecords() > 0 )
      {
        DataInputStream in = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 ) ) );
        unlockedLevel = in.readInt();
        for( int i = 0; i < names.length; i++ )
        {
          names[ i ] = in.readUTF();
          scores[ i ] = in.readInt();
        }
      }
    }
    catch( Exception e )
    {
      System.out.println( "Scores not loaded " + e );
    }
    finally
    {
      close( store );
    }
  }
  
  static void save()
  {
    RecordStore store = null;
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream( bytes );
      out.writeInt( unlockedLevel );
      for( int i = 0; i < names.length; i++ )
      {
        out.writeUTF( names[ i ] );
        out.writeInt( scores[ i ] );
      }
      byte[] record = bytes.toByteArray();
      
      store = RecordStore.openRecordStore( STORE_NAME, true );
      if( store.getNumRecords() == 0 )
      {
        store.addRecord( record, 0, record.length );
      }
      else
      {
        store.setRecord( 1, record, 0, record.length );
      }
    }
    catch( Exception e )
    {
      System.out.println( "Scores not saved " + e );
    }
    finally
    {
      close( store );
    }
  }
  
  private static void close( RecordStore store )
  {
    if( store != null )
    {
      try{ store.closeRecordStore(); }
      catch( Exception e ){ }
    }
  }
}
