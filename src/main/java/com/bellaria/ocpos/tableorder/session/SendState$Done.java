package com.bellaria.ocpos.tableorder.session;

import com.bellaria.ocpos.tableorder.net.OrderResult;

/** A submit that finished with its result. */
public final class SendState$Done implements SendState {

   /**
    * Must be non-null, because equals and hashCode both call methods on it.
    */
   public final OrderResult result;

   public SendState$Done(OrderResult result) {
      this.result = result;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      // A Failed holding the same result is never equal to this, even though both produce the same
      // hash code.
      if (o instanceof SendState$Done) {
         SendState$Done p = (SendState$Done) o;
         return result.equals(p.result);
      }
      return false;
   }

   @Override
   public int hashCode() {
      return result.hashCode();
   }

   @Override
   public String toString() {
      return "Done(result=" + result + ")";
   }

}
