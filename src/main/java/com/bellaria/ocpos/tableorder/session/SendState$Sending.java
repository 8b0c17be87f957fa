package com.bellaria.ocpos.tableorder.session;

/** A request is being sent. */
public final class SendState$Sending implements SendState {

   /**
    * Must be non-null, because equals and hashCode both call methods on it.
    */
   public final String requestId;

   public final boolean waiting;

   public SendState$Sending(String requestId, boolean waiting) {
      this.requestId = requestId;
      this.waiting = waiting;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      if (o instanceof SendState$Sending) {
         SendState$Sending p = (SendState$Sending) o;
         return requestId.equals(p.requestId) && waiting == p.waiting;
      }
      return false;
   }

   @Override
   public int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the same id hashes differently
      // depending on the flag.
      return requestId.hashCode() * 31 + Boolean.hashCode(waiting);
   }

   @Override
   public String toString() {
      return "Sending(requestId=" + requestId + ", waiting=" + waiting + ")";
   }

}
