/*
 * Draws the text of an admin-screen button inside a Compose row, picking one of five fixed labels
 * from labelId.
 */
package com.bellaria.ocpos.tableorder.ui;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AdminScreenButtonLabel implements Function3<RowScope, ComposerImpl, Integer, Unit> {

   /** Which admin-screen button text to draw. */
   public final byte labelId;

   public AdminScreenButtonLabel(byte labelId) {
      this.labelId = labelId;
   }

   @Override
   public Unit invoke(RowScope rowScope, ComposerImpl composer, Integer num) {
      String label;
      switch (labelId) {
         case 0:
            label = "Save";
            break;
         case 1:
            label = "Make default";
            break;
         case 2:
            label = "Change";
            break;
         case 3:
            label = "Open Settings";
            break;
         // Any id outside 0 to 3, negative bytes included, falls back to Cancel.
         default:
            label = "Cancel";
            break;
      }
      int intValue = num.intValue();
      // Text is drawn unless num masked with 17 equals 16 and the composer is skipping, in which
      // case the group is skipped to its end. For example, num 16 with skipping on skips, while
      // num 17 always draws.
      if ((intValue & 17) != 16 || !composer.getSkipping()) {
         TextKt.Text__4IGK_g(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
               131070);
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

}
