/*
 * Bundles the user-visible text the table-order screens read: chrome, order sending and its
 * outcome, history, the staff call bar, waiting and cart messages. Most entries are fixed strings,
 * and counts or names that vary are handled by function fields called with the number or string to
 * get finished text. The constructor stores each argument unchanged. equals, hashCode and toString
 * each walk every field in declaration order, so a new field must be added to all four places to
 * keep equality and hashing in step.
 */
package com.bellaria.ocpos.tableorder.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * All UI strings, as one value object with value equality via explicit equals/hashCode/toString.
 */
public final class UiStrings {

   // chrome
   public final String table;
   /**
    * Each plain String field is stored as given; nothing in this class formats or translates it.
    */
   public final String callStaff;
   public final String orderHistory;
   public final String cart;
   public final String placeOrder;
   public final String total;
   public final String subtotal;
   public final String tax;
   public final String add;
   public final String cancel;
   public final String close;
   public final String required;
   /**
    * Called with a count to produce finished text, so how that count is worded is decided by
    * whoever builds this object rather than by the screen.
    */
   public final Function1<Integer, String> chooseUpTo;
   /**
    * Receives two integers and returns one text; the role of each argument is fixed by the
    * function supplied at construction.
    */
   public final Function2<Integer, Integer, String> chooseRange;
   /**
    * Like chooseUpTo, it turns a single integer into text at the point of display.
    */
   public final Function1<Integer, String> atLeast;
   public final String soldOut;
   public final String emptyCart;
   public final String clearCart;

   // send / confirmation
   public final String sending;
   public final String waitingForPos;
   public final String orderReceived;
   public final String orderReceivedSub;
   public final String orderFailed;
   public final String failSoldOut;
   public final String failInvalid;
   public final String failNoTable;
   public final String failGeneric;

   // history
   public final String noOrdersYet;
   public final String payAtCounter;

   // staff call bar
   public final String send;
   public final String callSent;
   public final String callFailed;
   public final String notConnected;

   // waiting
   public final String tapToOrder;
   public final String loadingMenu;

   // cart
   public final String unavailableInCart;

   // staff call labels
   public final Function1<String, String> staffCallLabel;

   /**
    * Stores each argument as given, with no checks or copies. Every argument must be non-null,
    * since equals and hashCode call methods on each field and would throw NullPointerException
    * otherwise.
    */
   public UiStrings(
      String table,
      String callStaff,
      String orderHistory,
      String cart,
      String placeOrder,
      String total,
      String subtotal,
      String tax,
      String add,
      String cancel,
      String close,
      String required,
      Function1<Integer, String> chooseUpTo,
      Function2<Integer, Integer, String> chooseRange,
      Function1<Integer, String> atLeast,
      String soldOut,
      String emptyCart,
      String clearCart,
      String sending,
      String waitingForPos,
      String orderReceived,
      String orderReceivedSub,
      String orderFailed,
      String failSoldOut,
      String failInvalid,
      String failNoTable,
      String failGeneric,
      String noOrdersYet,
      String payAtCounter,
      String send,
      String callSent,
      String callFailed,
      String notConnected,
      String tapToOrder,
      String loadingMenu,
      String unavailableInCart,
      Function1<String, String> staffCallLabel
   ) {
      // Fields are public and final, so these assignments are the only place they are set and the
      // references cannot be reassigned after construction.
      this.table = table;
      this.callStaff = callStaff;
      this.orderHistory = orderHistory;
      this.cart = cart;
      this.placeOrder = placeOrder;
      this.total = total;
      this.subtotal = subtotal;
      this.tax = tax;
      this.add = add;
      this.cancel = cancel;
      this.close = close;
      this.required = required;
      this.chooseUpTo = chooseUpTo;
      this.chooseRange = chooseRange;
      this.atLeast = atLeast;
      this.soldOut = soldOut;
      this.emptyCart = emptyCart;
      this.clearCart = clearCart;
      this.sending = sending;
      this.waitingForPos = waitingForPos;
      this.orderReceived = orderReceived;
      this.orderReceivedSub = orderReceivedSub;
      this.orderFailed = orderFailed;
      this.failSoldOut = failSoldOut;
      this.failInvalid = failInvalid;
      this.failNoTable = failNoTable;
      this.failGeneric = failGeneric;
      this.noOrdersYet = noOrdersYet;
      this.payAtCounter = payAtCounter;
      this.send = send;
      this.callSent = callSent;
      this.callFailed = callFailed;
      this.notConnected = notConnected;
      this.tapToOrder = tapToOrder;
      this.loadingMenu = loadingMenu;
      this.unavailableInCart = unavailableInCart;
      this.staffCallLabel = staffCallLabel;
   }

   @Override
   public boolean equals(Object o) {
      // The identity check first lets comparing an instance to itself skip all 37 field
      // comparisons.
      if (this == o) {
         return true;
      }

      if (o instanceof UiStrings) {
         UiStrings p = (UiStrings) o;
         // Compares field by field and stops at the first difference. Strings compare by content.
         // chooseUpTo, chooseRange, atLeast and staffCallLabel compare with their own equals,
         // which for a lambda is identity, so two instances built with separately created but
         // identical lambdas are not equal.
         return table.equals(p.table)
            && callStaff.equals(p.callStaff)
            && orderHistory.equals(p.orderHistory)
            && cart.equals(p.cart)
            && placeOrder.equals(p.placeOrder)
            && total.equals(p.total)
            && subtotal.equals(p.subtotal)
            && tax.equals(p.tax)
            && add.equals(p.add)
            && cancel.equals(p.cancel)
            && close.equals(p.close)
            && required.equals(p.required)
            && chooseUpTo.equals(p.chooseUpTo)
            && chooseRange.equals(p.chooseRange)
            && atLeast.equals(p.atLeast)
            && soldOut.equals(p.soldOut)
            && emptyCart.equals(p.emptyCart)
            && clearCart.equals(p.clearCart)
            && sending.equals(p.sending)
            && waitingForPos.equals(p.waitingForPos)
            && orderReceived.equals(p.orderReceived)
            && orderReceivedSub.equals(p.orderReceivedSub)
            && orderFailed.equals(p.orderFailed)
            && failSoldOut.equals(p.failSoldOut)
            && failInvalid.equals(p.failInvalid)
            && failNoTable.equals(p.failNoTable)
            && failGeneric.equals(p.failGeneric)
            && noOrdersYet.equals(p.noOrdersYet)
            && payAtCounter.equals(p.payAtCounter)
            && send.equals(p.send)
            && callSent.equals(p.callSent)
            && callFailed.equals(p.callFailed)
            && notConnected.equals(p.notConnected)
            && tapToOrder.equals(p.tapToOrder)
            && loadingMenu.equals(p.loadingMenu)
            && unavailableInCart.equals(p.unavailableInCart)
            && staffCallLabel.equals(p.staffCallLabel);
      }
      // Also reached for null, since instanceof is false for null.
      return false;
   }

   @Override
   public int hashCode() {
      // Folds all fields with the multiplier 31, in the same order as equals, and int overflow
      // simply wraps. With only the first two folds, table "a" (hash 97) and callStaff "b" (hash
      // 98) give 31 * 97 + 98 = 3105.
      int result = table.hashCode();
      result = 31 * result + callStaff.hashCode();
      result = 31 * result + orderHistory.hashCode();
      result = 31 * result + cart.hashCode();
      result = 31 * result + placeOrder.hashCode();
      result = 31 * result + total.hashCode();
      result = 31 * result + subtotal.hashCode();
      result = 31 * result + tax.hashCode();
      result = 31 * result + add.hashCode();
      result = 31 * result + cancel.hashCode();
      result = 31 * result + close.hashCode();
      result = 31 * result + required.hashCode();
      // Function fields contribute their own hashCode, identity-based for lambdas, which keeps
      // hashing consistent with equals above.
      result = 31 * result + chooseUpTo.hashCode();
      result = 31 * result + chooseRange.hashCode();
      result = 31 * result + atLeast.hashCode();
      result = 31 * result + soldOut.hashCode();
      result = 31 * result + emptyCart.hashCode();
      result = 31 * result + clearCart.hashCode();
      result = 31 * result + sending.hashCode();
      result = 31 * result + waitingForPos.hashCode();
      result = 31 * result + orderReceived.hashCode();
      result = 31 * result + orderReceivedSub.hashCode();
      result = 31 * result + orderFailed.hashCode();
      result = 31 * result + failSoldOut.hashCode();
      result = 31 * result + failInvalid.hashCode();
      result = 31 * result + failNoTable.hashCode();
      result = 31 * result + failGeneric.hashCode();
      result = 31 * result + noOrdersYet.hashCode();
      result = 31 * result + payAtCounter.hashCode();
      result = 31 * result + send.hashCode();
      result = 31 * result + callSent.hashCode();
      result = 31 * result + callFailed.hashCode();
      result = 31 * result + notConnected.hashCode();
      result = 31 * result + tapToOrder.hashCode();
      result = 31 * result + loadingMenu.hashCode();
      result = 31 * result + unavailableInCart.hashCode();
      result = 31 * result + staffCallLabel.hashCode();
      // Two equal instances always produce the same number here because both walk identical fields
      // in identical order.
      return result;
   }

   @Override
   public String toString() {
      // Function fields print through their own toString, not as the text they would produce, so
      // this output shows the strings but not the wording for counts or names.
      return "UiStrings("
         + "table=" + table
         + ", callStaff=" + callStaff
         + ", orderHistory=" + orderHistory
         + ", cart=" + cart
         + ", placeOrder=" + placeOrder
         + ", total=" + total
         + ", subtotal=" + subtotal
         + ", tax=" + tax
         + ", add=" + add
         + ", cancel=" + cancel
         + ", close=" + close
         + ", required=" + required
         + ", chooseUpTo=" + chooseUpTo
         + ", chooseRange=" + chooseRange
         + ", atLeast=" + atLeast
         + ", soldOut=" + soldOut
         + ", emptyCart=" + emptyCart
         + ", clearCart=" + clearCart
         + ", sending=" + sending
         + ", waitingForPos=" + waitingForPos
         + ", orderReceived=" + orderReceived
         + ", orderReceivedSub=" + orderReceivedSub
         + ", orderFailed=" + orderFailed
         + ", failSoldOut=" + failSoldOut
         + ", failInvalid=" + failInvalid
         + ", failNoTable=" + failNoTable
         + ", failGeneric=" + failGeneric
         + ", noOrdersYet=" + noOrdersYet
         + ", payAtCounter=" + payAtCounter
         + ", send=" + send
         + ", callSent=" + callSent
         + ", callFailed=" + callFailed
         + ", notConnected=" + notConnected
         + ", tapToOrder=" + tapToOrder
         + ", loadingMenu=" + loadingMenu
         + ", unavailableInCart=" + unavailableInCart
         + ", staffCallLabel=" + staffCallLabel
         + ")";
   }

}
