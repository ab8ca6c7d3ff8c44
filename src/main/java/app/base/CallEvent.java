package app.base;

public final class CallEvent {
   @cj.c_2("from")
   private String from;
   @cj.c_2("event")
   private String event;

   public final String getFrom() {
      return this.from;
   }
}
