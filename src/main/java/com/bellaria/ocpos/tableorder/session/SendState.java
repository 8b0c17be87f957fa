/*
 * Tracks how far a session's order submit has got, as four immutable value classes nested in a
 * marker interface with no methods: Idle, Sending, Done and Failed. Each class defines equals and
 * hashCode over its own fields and its class. That lets states be compared or used as keys, and a
 * Done never equals a Failed even when both hold equal results. Idle holds no data and is exposed
 * as a shared instance.
 */
package com.bellaria.ocpos.tableorder.session;

import com.bellaria.ocpos.tableorder.net.OrderResult;

/** Where the session is in a submit. */
public interface SendState {
   /**
    * Every Idle equals every other Idle, so its hash is a fixed constant to stay consistent with
    * equals.
    */
   final class Idle implements SendState {

      public static final Idle INSTANCE = new Idle();

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }

         return o instanceof Idle;
      }

      @Override
      public int hashCode() {
         return 1745317697;
      }

      @Override
      public String toString() {
         return "Idle";
      }

   }

   /** A request is being sent. */
   final class Sending implements SendState {

      public final String requestId;

      public final boolean waiting;

      public Sending(String requestId, boolean waiting) {
         this.requestId = requestId;
         this.waiting = waiting;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }

         if (o instanceof Sending) {
            Sending p = (Sending) o;
            // requestId must not be null, because equals and hashCode call methods on it without a
            // check.
            return requestId.equals(p.requestId) && waiting == p.waiting;
         }
         return false;
      }

      @Override
      public int hashCode() {
         // Boolean.hashCode gives 1231 for true and 1237 for false. Two Sending states with the
         // same id therefore differ in hash by 6, depending only on waiting.
         return requestId.hashCode() * 31 + Boolean.hashCode(waiting);
      }

      @Override
      public String toString() {
         return "Sending(requestId=" + requestId + ", waiting=" + waiting + ")";
      }

   }

   /** A submit that finished with its result. */
   final class Done implements SendState {

      public final OrderResult result;

      public Done(OrderResult result) {
         this.result = result;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }

         if (o instanceof Done) {
            Done p = (Done) o;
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

   /** A submit that failed, with its result. */
   final class Failed implements SendState {

      public final OrderResult result;

      public Failed(OrderResult result) {
         this.result = result;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }

         if (o instanceof Failed) {
            Failed p = (Failed) o;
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
         return "Failed(result=" + result + ")";
      }

   }
}
