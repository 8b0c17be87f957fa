package com.bellaria.ocpos.tableorder.session;

public final class SendState$Idle implements SendState {

   public static final SendState$Idle INSTANCE = new SendState$Idle();

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }

      return o instanceof SendState$Idle;
   }

   @Override
   public int hashCode() {
      // A fixed value, so every instance hashes alike, matching equals, which checks the type
      // alone.
      return 1745317697;
   }

   @Override
   public String toString() {
      return "Idle";
   }

}
