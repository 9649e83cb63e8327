/*
 * Fragment for choosing a continent that inflates its layout, finds its toolbar and one cell per
 * continent choice, and wires each cell's click to the matching selection method of the base
 * fragment. It uses the same notifier hand-off as the other fragments. onCreate installs its
 * injector around the base onCreate, registration attaches this fragment to that injector, and
 * onViewCreated triggers the lookup, which ends in setUpFragment. Its menu adds no search view or
 * check mark, and the home item returns to the activity. onDestroyView clears the view references
 * so the fragment keeps none of the old views.
 */
package com.mellaza.modes.choosewaypoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.mellaza.MellaZa_;
import com.mellaza.views.modes.choosewaypoint.ContinentCell;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ChooseContinentFragment_ extends ChooseContinentFragment implements HasViews, OnViewChangedListener {
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
   private final Map<Class<?>, Object> components = new HashMap<>();
   private View rootView;

   private void setUpInjection(Bundle savedInstanceState) {
      // Registration happens while this.injector is the current notifier, which ties
      // onViewCreated's notification to onViewChanged below.
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.app = MellaZa_.getInstance();
      // Needed for onCreateOptionsMenu to be called at all.
      this.setHasOptionsMenu(true);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      T view;
      // Null before onCreateView has run and after onDestroyView, which makes every lookup below
      // yield null at those times.
      if(this.rootView == null) {
         view = null;
      } else {
         view = this.rootView.findViewById(id);
      }

      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      this.toolBar = (Toolbar)hasViews.internalFindViewById(com.mellaza.R.id.toolbar);
      this.europeCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.europeCell);
      this.asiaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.asiaCell);
      this.africaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.africaCell);
      this.northAmericaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.northAmericaCell);
      this.southAmericaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.southAmericaCell);
      this.oceaniaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.oceaniaCell);
      this.worldWideCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.worldWideCell);
      // The resource id antarticaCell is spelled differently from the field name; the code uses
      // the id exactly as the layout defines it, so both must stay in step.
      this.antarcticaCell = (ContinentCell)hasViews.internalFindViewById(com.mellaza.R.id.antarticaCell);
      // ContinentCell is assignable to LinearLayout, so one local serves every cell; a listener is
      // attached only when the lookup found the view, since a missing id or null rootView yields
      // null.
      LinearLayout cell = this.europeCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectEurope();
            }
         });
      }

      cell = this.asiaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectAsia();
            }
         });
      }

      cell = this.africaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectAfrica();
            }
         });
      }

      cell = this.northAmericaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectNorthAmerica();
            }
         });
      }

      cell = this.southAmericaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectSouthAmerica();
            }
         });
      }

      cell = this.oceaniaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectOceania();
            }
         });
      }

      cell = this.worldWideCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectWorldWide();
            }
         });
      }

      cell = this.antarcticaCell;
      if(cell != null) {
         cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ChooseContinentFragment_.this.selectAntarctica();
            }
         });
      }

      // Runs only after all cells are found and wired, so setUpFragment sees the final view
      // references.
      this.setUpFragment();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Inflates toolbar_blank rather than the toolbar_choose_waypoint menu used by the city and
      // country fragments, and no search view is set up here.
      inflater.inflate(com.mellaza.R.menu.toolbar_blank, menu);
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      // Inflated directly, without data binding, only when the base class returned no view.
      if(this.rootView == null) {
         this.rootView = inflater.inflate(com.mellaza.R.layout.fragment_choose_continent, container, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Each view field is nulled after the base call so no reference to the destroyed hierarchy
      // remains; onViewChanged refills them when a new view is created.
      this.rootView = null;
      this.toolBar = null;
      this.europeCell = null;
      this.asiaCell = null;
      this.africaCell = null;
      this.northAmericaCell = null;
      this.southAmericaCell = null;
      this.oceaniaCell = null;
      this.worldWideCell = null;
      this.antarcticaCell = null;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // setUpInjection must run while this.injector is current, and the previous notifier is put
      // back afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.setUpInjection(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      // Only the home item is handled here, returning to the activity instead of finishing it;
      // other items go to the base class.
      if(item.getItemId() == android.R.id.home) {
         this.returnToActivity();
         handled = true;
      } else {
         handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }
}
