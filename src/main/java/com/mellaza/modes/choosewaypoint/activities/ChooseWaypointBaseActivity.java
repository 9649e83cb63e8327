/*
 * Base activity for the waypoint screen that ends it either with a selected WayPoint as its result
 * or without one. Back and the toolbar up arrow both end it without a result.
 */
package com.mellaza.modes.choosewaypoint.activities;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaza.common.models.station.waypoint.WayPoint;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ChooseWaypointBaseActivity extends AppCompatActivity {
   public static final ChooseWaypointBaseActivity.Companion Companion = new ChooseWaypointBaseActivity.Companion((DefaultConstructorMarker)null);
   public Boolean isDeparture;

   public void finishWithoutResult() {
      // 0 is the value of Activity.RESULT_CANCELED, so the caller sees a cancelled result carrying
      // an empty intent.
      byte resultCode = 0;
      this.setResult(resultCode, new Intent());
      this.finish();
   }

   @Override
   public boolean onSupportNavigateUp() {
      // Routes up navigation through onBackPressed, so it also cancels.
      this.onBackPressed();
      return true;
   }

   public void finishWithResult(WayPoint wayPoint) {
      Intent result = new Intent();
      // The caller reads the selection under this key; WayPoint must match a putExtra overload
      // such as Serializable or Parcelable.
      result.putExtra("waypoint_activity_result_key", wayPoint);
      this.setResult(RESULT_OK, result);
      this.finish();
   }

   @Override
   public void onBackPressed() {
      this.finishWithoutResult();
      super.onBackPressed();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
