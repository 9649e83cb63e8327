/*
 * Holds the state behind choosing a waypoint made of a continent, an optional country and an
 * optional city, and loads matching country and city lists through repositories from
 * ServiceLocator. Each load sets a loading flag and attaches success, failure and always callbacks
 * through Kovenant's UI variants, so results arrive on the main thread and are published into a
 * RefreshableLiveData. The always callback clears the flag whether the request succeeded or
 * failed. Selections change the WayPoint held in wayPoint and then refresh it. Later city and
 * country loads read their filters from that same object, so a selection must come before the load
 * that should use it. Errors go to optional per-kind ErrorListeners set from outside.
 */
package com.mellaza.modes.choosewaypoint;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.mellaza.ClickApplication;
import com.mellaza.ServiceLocator;
import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.common.models.station.waypoint.Continent;
import com.mellaza.common.models.station.waypoint.Country;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.listeners.ErrorListener;
import com.mellaza.listeners.RefreshableLiveData;
import com.mellaza.api.city.CityRepository;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;

/**
 * As a LifecycleObserver, its onCreate runs when an observed lifecycle reaches ON_CREATE, which
 * starts the first city load.
 */
public final class ChooseWaypointViewModel extends ViewModel implements LifecycleObserver {
   private ClickApplication app;
   /**
    * Latest city list from loadCities, left unsorted in the order the repository delivers it.
    */
   private RefreshableLiveData<City[]> cities;
   /**
    * Latest country list, sorted in place before it is published.
    */
   private RefreshableLiveData<Country[]> countries;
   /**
    * The current selection; the constructor always seeds it, so the null checks in later methods
    * only matter if a null value is set from outside through getWayPoint.
    */
   private RefreshableLiveData<WayPoint> wayPoint;
   /**
    * True from the start of a city request until its always callback runs.
    */
   private ObservableBoolean citiesLoading;
   private ObservableBoolean countriesLoading;
   private final Continent europe;
   private final Country germany;
   /**
    * Error listeners are optional; when one is null, a failure of that kind is ignored.
    */
   private ErrorListener continentErrorHandler;
   private ErrorListener countryErrorHandler;
   private ErrorListener cityErrorHandler;

   public ChooseWaypointViewModel(ClickApplication app) {
      super();
      this.app = app;
      // Display names come from string resources, so the default continent and country show in the
      // app's language, while their ids and codes are fixed here.
      String europeName = this.app.getString(com.mellaza.R.string.europe);
      this.europe = new Continent(3, "eu", europeName);
      String germanyName = this.app.getString(com.mellaza.R.string.germany);
      this.germany = new Country(57, "de", germanyName, this.europe, this.europe.getId());
      this.cities = new RefreshableLiveData<>();
      this.countries = new RefreshableLiveData<>();
      this.wayPoint = new RefreshableLiveData<>();
      this.citiesLoading = new ObservableBoolean();
      this.countriesLoading = new ObservableBoolean();
      // The starting waypoint has no city, the country germany and the continent europe, so the
      // first city load on ON_CREATE is filtered to that country and continent.
      WayPoint initialWayPoint = new WayPoint((City)null, this.germany, this.europe);
      this.wayPoint.setValue(initialWayPoint);
   }

   /**
    * Loads every country with no continent filter; loadCountriesForWayPoint reaches it when no
    * continent is selected.
    */
   private final void loadAllCountries() {
      this.countriesLoading.set(true);

      final class CountriesSuccess extends Lambda implements Function1 {
         public final void handleCountries(Country[] countries) {
            // Arrays.sort on an object array uses the elements' natural ordering, so Country must
            // be Comparable; the array the repository delivered is sorted in place.
            Arrays.sort(countries);
            ChooseWaypointViewModel.this.getCountries().setValue(countries);
         }

         @Override
         public Object invoke(Object value) {
            this.handleCountries((Country[])value);
            return Unit.INSTANCE;
         }

         CountriesSuccess() {
            super(1);
         }
      }

      final class CountriesFailure extends Lambda implements Function1 {
         public final void handleError(Exception error) {
            // The listener is read when the failure arrives, so a handler set after the request
            // started still receives the error.
            ErrorListener listener = ChooseWaypointViewModel.this.getCountryErrorHandler();
            if (listener != null) {
               listener.onError(error);
            }

         }

         @Override
         public Object invoke(Object value) {
            this.handleError((Exception)value);
            return Unit.INSTANCE;
         }

         CountriesFailure() {
            super(1);
         }
      }

      final class CountriesAlways extends Lambda implements Function0 {
         public final void resetLoading() {
            ChooseWaypointViewModel.this.getCountriesLoading().set(false);
         }

         @Override
         public Object invoke() {
            this.resetLoading();
            return Unit.INSTANCE;
         }

         CountriesAlways() {
            super(0);
         }
      }

      // The callbacks are chained onto one promise; alwaysUi runs after either outcome, so
      // countriesLoading returns to false on success and on failure alike.
      KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getCountryRepository().fetchAll().getPromise(), new CountriesSuccess()), new CountriesFailure()), new CountriesAlways());
   }

   /**
    * Same flow as loadAllCountries, but the repository is asked only for countries of the given
    * continent.
    */
   private final void loadCountries(Continent continent) {
      this.countriesLoading.set(true);

      final class CountriesSuccess extends Lambda implements Function1 {
         public final void handleCountries(Country[] countries) {
            Arrays.sort(countries);
            ChooseWaypointViewModel.this.getCountries().setValue(countries);
         }

         @Override
         public Object invoke(Object value) {
            this.handleCountries((Country[])value);
            return Unit.INSTANCE;
         }

         CountriesSuccess() {
            super(1);
         }
      }

      final class CountriesFailure extends Lambda implements Function1 {
         public final void handleError(Exception error) {
            ErrorListener listener = ChooseWaypointViewModel.this.getCountryErrorHandler();
            if (listener != null) {
               listener.onError(error);
            }

         }

         @Override
         public Object invoke(Object value) {
            this.handleError((Exception)value);
            return Unit.INSTANCE;
         }

         CountriesFailure() {
            super(1);
         }
      }

      final class CountriesAlways extends Lambda implements Function0 {
         public final void resetLoading() {
            ChooseWaypointViewModel.this.getCountriesLoading().set(false);
         }

         @Override
         public Object invoke() {
            this.resetLoading();
            return Unit.INSTANCE;
         }

         CountriesAlways() {
            super(0);
         }
      }

      // fetchByContinent receives the continent object itself, not its id.
      KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getCountryRepository().fetchByContinent(continent).getPromise(), new CountriesSuccess()), new CountriesFailure()), new CountriesAlways());
   }

   /**
    * Loads cities with no search query through the default-argument bridge, using whatever
    * continent and country the waypoint holds at that moment.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
   public final void onCreate() {
      loadCities$default(this, null, 1, null);
   }

   /**
    * The country is written into the waypoint before loadCities runs, because loadCities reads its
    * country filter from the waypoint; any search query is dropped.
    */
   public final void selectCountry(Country country) {
      WayPoint current = this.wayPoint.getValue();
      if (current != null) {
         current.setCountry(country);
      }

      this.loadCities(null);
      // The waypoint object was changed in place rather than replaced with setValue, and refresh()
      // is then called on its holder for observers.
      this.wayPoint.refresh();
   }

   /**
    * Clears the country first so a country from the previous continent never stays paired with the
    * new one, then sets the continent and reloads countries for it; the city list is not reloaded
    * here.
    */
   public final void selectContinent(Continent continent) {
      WayPoint current = this.wayPoint.getValue();
      if (current != null) {
         current.setCountry((Country)null);
      }

      current = this.wayPoint.getValue();
      if (current != null) {
         current.setContinent(continent);
      }

      this.loadCountriesForWayPoint();
      this.wayPoint.refresh();
   }

   /**
    * Picks the narrower load when it can: a continent on the waypoint leads to
    * loadCountries(continent), while a missing waypoint or missing continent falls back to
    * loadAllCountries.
    */
   public final void loadCountriesForWayPoint() {
      WayPoint current = this.wayPoint.getValue();
      // Stays null unless the continent branch ran, which is what sends control to the fallback.
      Unit loaded = null;
      if (current != null) {
         Continent continent = current.getContinent();
         if (continent != null) {
            this.loadCountries(continent);
            loaded = Unit.INSTANCE;
         }
      }

      if (loaded == null) {
         this.loadAllCountries();
      }

   }

   /**
    * Fetches one continent by id and, on the main thread, hands it to selectContinent, which
    * clears the country and loads that continent's countries; no loading flag is set and no always
    * callback is attached.
    */
   public final void loadContinent(int continentId) {
      final class ContinentSuccess extends Lambda implements Function1 {
         public final void handleContinent(Continent continent) {
            ChooseWaypointViewModel.this.selectContinent(continent);
         }

         @Override
         public Object invoke(Object value) {
            this.handleContinent((Continent)value);
            return Unit.INSTANCE;
         }

         ContinentSuccess() {
            super(1);
         }
      }

      final class ContinentFailure extends Lambda implements Function1 {
         public final void handleError(Exception error) {
            ErrorListener listener = ChooseWaypointViewModel.this.getContinentErrorHandler();
            if (listener != null) {
               listener.onError(error);
            }

         }

         @Override
         public Object invoke(Object value) {
            this.handleError((Exception)value);
            return Unit.INSTANCE;
         }

         ContinentFailure() {
            super(1);
         }
      }

      KovenantUiApi.failUi(KovenantUiApi.successUi(ServiceLocator.Companion.getContinentRepository().fetchById(continentId).getPromise(), new ContinentSuccess()), new ContinentFailure());
   }

   // Default-argument bridge: bit 0 of the mask drops the search query.
   public static void loadCities$default(ChooseWaypointViewModel model, String query, int mask, Object marker) {
      if ((mask & 1) != 0) {
         query = null;
      }

      model.loadCities(query);
   }

   /**
    * Sends the waypoint's continent and country, either of which may be null, to
    * CityRepository.getCities together with the query, which is null when called through the
    * bridge.
    */
   public final void loadCities(String query) {
      this.citiesLoading.set(true);
      CityRepository cityRepository = ServiceLocator.Companion.getCityRepository();
      // The waypoint is read at call time, so the filters are fixed when the request starts; a
      // selection made while it is in flight needs a new call.
      Continent continent = null;
      WayPoint current = this.wayPoint.getValue();
      if (current != null) {
         continent = current.getContinent();
      }

      current = this.wayPoint.getValue();
      Country country;
      if (current != null) {
         country = current.getCountry();
      } else {
         country = null;
      }

      final class CitiesSuccess extends Lambda implements Function1 {
         public final void handleCities(City[] cities) {
            ChooseWaypointViewModel.this.getCities().setValue(cities);
         }

         @Override
         public Object invoke(Object value) {
            this.handleCities((City[])value);
            return Unit.INSTANCE;
         }

         CitiesSuccess() {
            super(1);
         }
      }

      final class CitiesFailure extends Lambda implements Function1 {
         public final void handleError(Exception error) {
            ErrorListener listener = ChooseWaypointViewModel.this.getCityErrorHandler();
            if (listener != null) {
               listener.onError(error);
            }

         }

         @Override
         public Object invoke(Object value) {
            this.handleError((Exception)value);
            return Unit.INSTANCE;
         }

         CitiesFailure() {
            super(1);
         }
      }

      final class CitiesAlways extends Lambda implements Function0 {
         public final void resetLoading() {
            ChooseWaypointViewModel.this.getCitiesLoading().set(false);
         }

         @Override
         public Object invoke() {
            this.resetLoading();
            return Unit.INSTANCE;
         }

         CitiesAlways() {
            super(0);
         }
      }

      // Results are published unsorted, and citiesLoading goes back to false after success or
      // failure.
      KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(cityRepository.getCities(continent, country, query).getPromise(), new CitiesSuccess()), new CitiesFailure()), new CitiesAlways());
   }

   public final RefreshableLiveData<City[]> getCities() {
      return this.cities;
   }

   public final ObservableBoolean getCitiesLoading() {
      return this.citiesLoading;
   }

   public final RefreshableLiveData<Country[]> getCountries() {
      return this.countries;
   }

   public final ObservableBoolean getCountriesLoading() {
      return this.countriesLoading;
   }

   public final RefreshableLiveData<WayPoint> getWayPoint() {
      return this.wayPoint;
   }

   /**
    * The failure callbacks read handlers through these getters rather than the fields.
    */
   public final ErrorListener getContinentErrorHandler() {
      return this.continentErrorHandler;
   }

   public final void setContinentErrorHandler(ErrorListener handler) {
      this.continentErrorHandler = handler;
   }

   public final ErrorListener getCountryErrorHandler() {
      return this.countryErrorHandler;
   }

   public final void setCountryErrorHandler(ErrorListener handler) {
      this.countryErrorHandler = handler;
   }

   public final ErrorListener getCityErrorHandler() {
      return this.cityErrorHandler;
   }

   public final void setCityErrorHandler(ErrorListener handler) {
      this.cityErrorHandler = handler;
   }
}
