/*
 * RecyclerView adapter that shows an array of cities. Each row is a CityCell sized to full width
 * with wrapped height and tied to a shared CityListener through its view holder.
 */
package com.mellaza.modes.choosewaypoint.fragments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.listeners.CityListener;
import com.mellaza.image.FrameLayoutKt;
import com.mellaza.views.modes.choosewaypoint.BaseCityCell;
import com.mellaza.views.modes.choosewaypoint.CityCell;

public final class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Must be non-null, since getItemCount reads its length directly.
    */
   private City[] cities;
   private final CityListener listener;

   public CityListAdapter(City[] cityList, CityListener listener) {
      super();
      this.cities = cityList;
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return this.cities.length;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseCityCell view = FrameLayoutKt.matchWidthWrapHeight(CityCell.create(parent.getContext()));
      CityListener cityListener = this.listener;
      // The holder gets the shared listener and the new cell; the trailing arguments are passed as
      // they stand.
      return new CityViewHolder(cityListener, view, null, 4, null);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BaseCityCell cell = (BaseCityCell)holder.itemView;
      ((CityViewHolder)holder).setCity(this.cities[position]);
      // Each bind updates both the holder's city and the cell's display from the same array entry.
      cell.bindCity(this.cities[position]);
   }

   /**
    * Only swaps the array and makes no notify call, so the list redraws only after the caller
    * notifies the adapter.
    */
   public final void setCities(City[] cities) {
      this.cities = cities;
   }
}
