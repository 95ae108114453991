/*
 * Chooses a background task at run time: create returns an SmsListenerService when all four
 * Wireless Messaging API classes load, and a NoOpTask when any of them is missing; callers then
 * use registerListeners and close.
 */
package unnamed;

public abstract class BaseTask {

   public static BaseTask create() {
      boolean mmApiPresent = true;
      try {
         Class.forName( "javax.wireless.messaging.Message" );
         Class.forName( "javax.wireless.messaging.MessageConnection" );
         Class.forName( "javax.wireless.messaging.MessageListener" );
         Class.forName( "javax.wireless.messaging.TextMessage" );
      }
      catch( ClassNotFoundException e ) {
         mmApiPresent = false;
      }

      if( mmApiPresent ) {
         return new SmsListenerService();
      }

      return  new NoOpTask();
   }

   public abstract boolean registerListeners();

   public abstract void close();
}
