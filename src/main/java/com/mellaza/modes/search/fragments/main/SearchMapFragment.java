/*
 * Search screen map that hosts a child SupportMapFragment and sets up gestures, clustering and
 * styling once the map is ready. It then observes SearchViewModel data to draw offers, the route,
 * departure and arrival markers, borders and the search radius, and to move the camera. Each
 * drawing observer removes the overlay it drew last time, which it keeps in a field, before it
 * adds the new one. Taps on the map, clusters and items go to optional outside listeners. On
 * resume it reports a recent location fix to the view model, or asks for one. onViewCreated starts
 * getMapAsync, and onMapReady must store the map before anything calls getMap.
 */
package com.mellaza.modes.search.fragments.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.mellaza.ClickApplication;
import com.mellaza.R;
import com.mellaza.ViewModelCreatorFactory;
import com.mellaza.map.ClusterRenderer;
import com.mellaza.map.OfferClusterItem;
import com.mellaza.map.OfferItemWrapper;
import com.mellaza.common.models.offer.Offer;
import com.mellaza.common.models.offer.OfferDetails;
import com.mellaza.common.models.station.Station;
import com.mellaza.common.models.station.waypoint.City;
import com.mellaza.common.models.station.waypoint.WayPoint;
import com.mellaza.requests.ActionCallback;
import com.mellaza.util2.CoordinateUtils;
import com.mellaza.image.FragmentKt;
import com.mellaza.extensions.CircleStyles;
import com.mellaza.extensions.GoogleMapExtensionsKt;
import com.mellaza.extensions.MarkerIconExtensionsKt;
import com.mellaza.extensions.PolylineExtensionsKt;
import com.mellaza.modes.search.SearchViewModel;
import com.mellaza.modes.search.fragments.result.OfferSection;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the map, clustering, camera, location and action callbacks itself so that it can
 * register this instance wherever a listener is needed.
 */
public class SearchMapFragment extends Fragment implements OnMapReadyCallback, LocationListener,
        ActionCallback,
        GoogleMap.OnMapClickListener,
        ClusterManager.OnClusterClickListener<OfferClusterItem>,
        ClusterManager.OnClusterItemClickListener<OfferClusterItem>,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraIdleListener {

    public static final Companion Companion2 = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Outside handler for plain map taps. onMapClick forwards to it and does nothing while it is
     * null.
     */
    @Nullable
    private GoogleMap.OnMapClickListener mapClickListener;
    /**
     * When this or the cluster listener below is null, the matching click handler returns true, so
     * the click counts as handled and nothing else happens.
     */
    @Nullable
    private ClusterManager.OnClusterItemClickListener<OfferClusterItem> clusterItemClickListener;
    @Nullable
    private ClusterManager.OnClusterClickListener<OfferClusterItem> clusterClickListener;

    /**
     * Called at the end of onMapReady, even when the map passed in was null.
     */
    @Nullable
    private OnMapReadyCallback mapReadyCallback;

    /**
     * Map padding in pixels, kept as floats and truncated to int when applied, so 120.7 becomes
     * 120.
     */
    private float paddingTop;
    private float paddingBottom;

    /**
     * Read in onMapReady and observeViewModel, so it must be set before the map is ready. It
     * enables all gestures, the my-location layer and the radius circle observer.
     */
    private boolean autoSearch;

    protected ClickApplication app;


    /**
     * Unset until onMapReady stores it. getMap throws an uninitialized-property exception before
     * that.
     */
    @NotNull
    public GoogleMap map;
    /**
     * Created in setupClustering. Code that may run earlier reads this field directly, because
     * getClusterManager throws while it is unset.
     */
    protected ClusterManager<OfferClusterItem> clusterManager;

    public LocationManager locationManager;
    public TelephonyManager telephonyManager;

    /**
     * The departure marker, arrival marker, route polyline and radius circle currently on the map,
     * so that each observer can remove the old overlay before drawing its replacement.
     */
    private Marker departureMarker;
    private Marker destinationMarker;
    private Polyline routePolyline;
    private Circle radiusCircle;
    /**
     * Polygons drawn for departure borders. otherBorderPolygons holds the ones drawn for arrival
     * borders.
     */
    @NotNull
    private List<Polygon> borderPolygons = new ArrayList<>();
    @NotNull
    private List<Polygon> otherBorderPolygons = new ArrayList<>();

    /**
     * Wrapped copies of the items that showOffers adds to the cluster manager. It is cleared at
     * the same time as the manager's items.
     */
    @NotNull
    private HashSet<OfferItemWrapper> offerClusterItems = new HashSet<>();

    /**
     * Resolved on the first getViewModel call, then reused.
     */
    private final Lazy<SearchViewModel> viewModelLazy = LazyKt.lazy(new ViewModelInitializer());

    private final class ViewModelInitializer extends Lambda<SearchViewModel> implements Function0<SearchViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final SearchViewModel invoke() {
            SearchViewModel viewModel1;
            FragmentActivity activity = SearchMapFragment.this.getActivity();

            // With no attached activity, the activity-scoped lookup is skipped and viewModel1
            // stays null.
            if (activity == null)
                viewModel1 = null;
            else {
                viewModel1 = ViewModelProviders.of(activity, new ViewModelCreatorFactory<>(new ActivityViewModelCreator(SearchMapFragment.this)))
                        .get(SearchViewModel.class);
            }

            // Only reached when there was no activity. In that case the view model is scoped to
            // this fragment instead, so it is not shared with sibling fragments.
            if (viewModel1 == null) {
                viewModel1 = ViewModelProviders.of(SearchMapFragment.this,
                        new ViewModelCreatorFactory<>(new FragmentViewModelCreator(SearchMapFragment.this))).get(SearchViewModel.class);

            }
            return (SearchViewModel) viewModel1;
        }

    }

    /**
     * Throws rather than returning null, so every caller depends on onMapReady having run.
     */
    @NotNull
    public GoogleMap getMap() {
        GoogleMap googleMap = this.map;
        if (googleMap != null) {
            return googleMap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("map");
        throw null;
    }

    public void setMap(@NotNull GoogleMap googleMap) {
        this.map = googleMap;
    }

    @Nullable
    public GoogleMap.OnMapClickListener getMapClickListener() {
        return this.mapClickListener;
    }

    public void setMapClickListener(@Nullable GoogleMap.OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Nullable
    public OnMapReadyCallback getMapReadyCallback() {
        return this.mapReadyCallback;
    }

    public void setMapReadyCallback(@Nullable OnMapReadyCallback callback) {
        this.mapReadyCallback = callback;
    }

    public float getPaddingTop() {
        return this.paddingTop;
    }

    public void setPaddingTop(float f) {
        this.paddingTop = f;
    }

    public float getPaddingBottom() {
        return this.paddingBottom;
    }

    public void setPaddingBottom(float f) {
        this.paddingBottom = f;
    }

    @Nullable
    public Marker getDepartureMarker() {
        return this.departureMarker;
    }

    public void setDepartureMarker(@Nullable Marker marker) {
        this.departureMarker = marker;
    }

    @Nullable
    public Marker getDestinationMarker() {
        return this.destinationMarker;
    }

    public void setDestinationMarker(@Nullable Marker marker) {
        this.destinationMarker = marker;
    }

    @Nullable
    public Polyline getRoutePolyline() {
        return this.routePolyline;
    }

    public void setRoutePolyline(@Nullable Polyline polyline) {
        this.routePolyline = polyline;
    }

    @Nullable
    public Circle getRadiusCircle() {
        return this.radiusCircle;
    }

    public void setRadiusCircle(@Nullable Circle circle) {
        this.radiusCircle = circle;
    }

    @NotNull
    public List<Polygon> getBorderPolygons() {
        return this.borderPolygons;
    }

    public void setBorderPolygons(@NotNull List<Polygon> list) {
        this.borderPolygons = list;
    }

    @NotNull
    public List<Polygon> getOtherBorderPolygons() {
        return this.otherBorderPolygons;
    }

    public void setOtherBorderPolygons(@NotNull List<Polygon> list) {
        this.otherBorderPolygons = list;
    }

    @Nullable
    public ClusterManager.OnClusterClickListener<OfferClusterItem> getClusterClickListener() {
        return this.clusterClickListener;
    }

    public void setClusterClickListener(@Nullable ClusterManager.OnClusterClickListener<OfferClusterItem> onClusterClickListener) {
        this.clusterClickListener = onClusterClickListener;
    }

    @Nullable
    public ClusterManager.OnClusterItemClickListener<OfferClusterItem> getClusterItemClickListener() {
        return this.clusterItemClickListener;
    }

    public void setClusterItemClickListener(@Nullable ClusterManager.OnClusterItemClickListener<OfferClusterItem> onClusterItemClickListener) {
        this.clusterItemClickListener = onClusterItemClickListener;
    }

    @NotNull
    protected ClusterManager<OfferClusterItem> getClusterManager() {
        ClusterManager<OfferClusterItem> clusterManager = this.clusterManager;
        if (clusterManager != null) {
            return clusterManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clusterManager");
        throw null;
    }

    protected void setClusterManager(@NotNull ClusterManager<OfferClusterItem> clusterManager) {
        this.clusterManager = clusterManager;
    }

    @NotNull
    public HashSet<OfferItemWrapper> getOfferClusterItems() {
        return this.offerClusterItems;
    }

    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    /**
     * Tries the last GPS fix first, then the network fix. Returns null without location
     * permission, with no fix, or when the fix is older than 300000 ms (five minutes). For
     * example, a fix taken six minutes ago yields null, so updateLocation requests new updates.
     */
    @SuppressLint("MissingPermission")
    private final Location getRecentLocation() {
        if (!FragmentKt.hasLocationPermission(this)) {
            return null;
        }

        LocationManager locationManager = this.locationManager;
        Location location = locationManager == null ? null : locationManager.getLastKnownLocation("gps");
        if (location == null) {
            LocationManager locationManager2 = this.locationManager;
            location = locationManager2 == null ? null : locationManager2.getLastKnownLocation("network");
        }
        if (location == null || System.currentTimeMillis() - 300000 > location.getTime()) {
            return null;
        }
        return location;
    }

    /**
     * Prefers GPS over network. Returns null when neither provider is enabled or no
     * LocationManager is set.
     */
    private final String getLocationProvider() {
        LocationManager locationManager = this.locationManager;
        if (locationManager == null)
            return null;

        return locationManager.isProviderEnabled("gps") ? "gps" : locationManager.isProviderEnabled("network") ? "network" : null;
    }

    /**
     * A minimum time and distance of 0 ask for updates as often as the provider gives them.
     * onLocationChanged removes the registration after the first fix, so in effect one fix is
     * requested.
     */
    @SuppressLint("MissingPermission")
    private final void startLocationUpdates() {
        if (!FragmentKt.hasLocationPermission(this)) return;
        String locationProvider = getLocationProvider();
        if (locationProvider == null) return;

        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.requestLocationUpdates(locationProvider, 0L, 0.0f, this);
        }
    }

    private final void stopLocationUpdates() {
        LocationManager locationManager = this.locationManager;
        if (locationManager == null) return;
        locationManager.removeUpdates(this);
    }

    /**
     * Removes any earlier registration first, so repeated calls from resume, provider changes or
     * onAction do not stack listeners. It then reports a recent fix, or starts updates if there is
     * none.
     */
    @SuppressLint("MissingPermission")
    private final void updateLocation() {
        if (!FragmentKt.hasLocationPermission(this)) return;

        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        Location recentLocation = getRecentLocation();
        // unit stays null only when no recent fix was found, and that is the case that starts live
        // updates.
        Unit unit = null;
        if (recentLocation != null) {
            getViewModel().setUserLocation(recentLocation);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            startLocationUpdates();
        }
    }

    /**
     * Rebuilds the clustered offers from scratch. Offers lacking a detail, departure, waypoint or
     * city are skipped. cluster() runs once after all items are added, so the markers are redrawn
     * a single time.
     */
    private final void showOffers(OfferSection section) {
        getClusterManager().clearItems();
        getOfferClusterItems().clear();

        Iterator<Offer> it = section.getOffers().iterator();
        while (it.hasNext()) {
            Offer offer = (Offer) it.next();
            OfferDetails offerDetails = offer.getDetail();
            WayPoint station = null;
            if (offerDetails != null) {
                Station departure = offerDetails.getDeparture();
                if (departure != null) {
                    station = departure.getWayPoint();
                }
            }
            if (station == null) continue;
            City city = station.getWaypointCity();
            if (city == null) continue;

            // The item's position is its departure city's coordinates, so all offers leaving the
            // same city share one point and fall into one cluster.
            LatLng latLng = new LatLng(city.getLatitude(), city.getLongitude());
            OfferClusterItem clusterItem = new OfferClusterItem(latLng, offer.getId(), offer.getCategory(), offer);
            getClusterManager().addItem(clusterItem);
            getOfferClusterItems().add(new OfferItemWrapper(clusterItem));
        }

        getClusterManager().cluster();
    }

    /**
     * Needs the map to be ready, because getMap throws otherwise.
     */
    public void updateCameraPadding() {
        getMap().setPadding(0, (int) getPaddingTop(), 0, (int) getPaddingBottom());
    }

    /**
     * Stores the values and applies them at once, so it also needs the map to be ready.
     */
    public void setPadding(float paddingTop, float paddingBottom) {
        setPaddingTop(paddingTop);
        setPaddingBottom(paddingBottom);
        updateCameraPadding();
    }

    public SearchMapFragment() {
    }

    /**
     * setMap must come first because everything after it calls getMap. setupClustering must run
     * before observeViewModel because the results observer adds items to the cluster manager.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(@Nullable GoogleMap gmap) {
        if (gmap != null) {
            setMap(gmap);

            getMap().getUiSettings().setMapToolbarEnabled(false);
            // Users can pan or zoom only in auto-search mode. Otherwise the map is moved only by
            // code.
            getMap().getUiSettings().setAllGesturesEnabled(autoSearch);
            getMap().setOnMapClickListener(this);
            getMap().setOnCameraMoveStartedListener(this);
            getMap().setOnCameraIdleListener(this);

            setupClustering();
            GoogleMapExtensionsKt.applyMapStyle(getMap(), getContext());

            observeViewModel();

            // The my-location layer is shown only with location permission and only in auto-search
            // mode.
            if (FragmentKt.hasLocationPermission(this)) {
                if (autoSearch) {
                    getMap().setMyLocationEnabled(true);
                }
            }
        }

        OnMapReadyCallback mapReadyCallback = getMapReadyCallback();
        if (mapReadyCallback != null) {
            mapReadyCallback.onMapReady(gmap);
        }
    }

    /**
     * Each observer uses this fragment as its lifecycle owner, so it receives values only while
     * the fragment is started and stops when the fragment is destroyed.
     */
    public void observeViewModel() {
        getViewModel().getResults().observe(this, resultSections -> {
            // Offers come from index 1 of the result sections and are cast to OfferSection, so
            // that slot must exist and hold one.
            OfferSection offerSection = (OfferSection) resultSections.get(1);
            showOffers(offerSection);
        });

        // Swaps the old route for a red-styled polyline through every point in the new list.
        getViewModel().getRoutePoints().observe(this, points -> {
            if (getRoutePolyline() != null) {
                Polyline previous = getRoutePolyline();
                if (previous != null) {
                    previous.remove();
                }
                setRoutePolyline(null);
            }

            setRoutePolyline(getMap().addPolyline(PolylineExtensionsKt.applyRedStyle(new PolylineOptions()).addAll(points)));
        });

        getViewModel().getDepartureWayPoint().observe(this, wayPoint -> {
            if (getDepartureMarker() != null) {
                Marker previous = getDepartureMarker();
                if (previous != null) {
                    previous.remove();
                }
                setDepartureMarker(null);
            }
            // The old marker is already gone at this point, so a null waypoint or city leaves no
            // departure marker on the map.
            if (wayPoint == null) return;
            City city = wayPoint.getWaypointCity();
            if (city == null) return;

            GoogleMap googleMap = getMap();
            MarkerOptions p = new MarkerOptions();
            Context requireContext = requireContext();
            setDepartureMarker(googleMap.addMarker(MarkerIconExtensionsKt.setDepartureSearchIcon(p, requireContext).position(city.getPosition())));
        });

        getViewModel().getArrivalWayPoint().observe(this, wayPoint -> {
            if (getDestinationMarker() != null) {
                Marker previous = getDestinationMarker();
                if (previous != null) {
                    previous.remove();
                }
                setDestinationMarker(null);
            }
            // As with departure, a null waypoint or city leaves the map with no arrival marker.
            if (wayPoint == null) return;
            City city = wayPoint.getWaypointCity();
            if (city == null) return;
            GoogleMap googleMap = getMap();
            MarkerOptions p = new MarkerOptions();
            Context requireContext = requireContext();
            setDestinationMarker(googleMap.addMarker(MarkerIconExtensionsKt.setArrivalSearchIcon(p, requireContext).position(city.getPosition())));
        });

        // Padding is applied before the animation runs so that the camera frames its target inside
        // the padded area. The animation is posted to the view's queue and is skipped if the view
        // is gone.
        getViewModel().getCameraUpdate().observe(this, update -> {
            updateCameraPadding();

            View view = getView();
            if (view != null) {
                view.post(() -> {
                    getMap().animateCamera(update);
                });
            }

            updateCameraPadding();
        });

        if (autoSearch) {

            // The search radius is multiplied by 1000 into the metres that Circle expects. For
            // example, a radius of 25 becomes a 25000 m circle around the departure city.
            getViewModel().getSearchModel().observe(this, search -> {
                if (getRadiusCircle() != null) {
                    Circle previous = getRadiusCircle();
                    if (previous != null) {
                        previous.remove();
                    }
                    setRadiusCircle(null);
                }

                City it = search.getDepartureCity();
                // Without a departure city the old circle stays removed and no new one is drawn.
                if (it == null) {
                    return;
                }
                setRadiusCircle(getMap().addCircle(CircleStyles.applyRedStrokeAndFill(new CircleOptions()).center(it.getPosition())
                        .radius((double) search.getRadius() * 1000)));
            });
        }

        // A new category clears every clustered offer marker. The raw field is checked because
        // this can run before setupClustering has created the manager.
        getViewModel().getCategory().observe(this, offerCategory -> {
            if (clusterManager != null) {
                getClusterManager().clearItems();
                getClusterManager().cluster();
            }
        });

        // Removes the previous departure border polygons, then converts the new borders with
        // CoordinateUtils and adds each resulting polygon, keeping a reference for the next
        // removal.
        getViewModel().getDepartureBorders().observe(this, borders -> {
            if (!getBorderPolygons().isEmpty()) {
                List<Polygon> list = getBorderPolygons();
                for (Polygon it : list) {
                    if (it == null) continue;
                    it.remove();
                }
                // Replaced with a new list rather than cleared, so the old polygon references are
                // no longer held.
                setBorderPolygons(new ArrayList<>());
            }
            CoordinateUtils.Companion companion = CoordinateUtils.Companion;
            Context requireContext = requireContext();
            List<PolygonOptions> polygons = companion.bordersToPolygons(requireContext, borders);

            Iterator<PolygonOptions> it = polygons.iterator();
            while (it.hasNext()) {
                PolygonOptions po = (PolygonOptions) it.next();
                getBorderPolygons().add(getMap().addPolygon(po));
            }
        });

        // Same steps as the departure borders, but kept in otherBorderPolygons so that the two
        // sets are replaced separately.
        getViewModel().getArrivalBorders().observe(this, borders -> {
            if (!getOtherBorderPolygons().isEmpty()) {
                List<Polygon> list = getOtherBorderPolygons();
                for (Polygon it : list) {
                    if (it == null) continue;
                    it.remove();
                }
                setOtherBorderPolygons(new ArrayList<>());
            }
            CoordinateUtils.Companion companion = CoordinateUtils.Companion;
            Context requireContext = requireContext();
            List<PolygonOptions> polygons = companion.bordersToPolygons(requireContext, borders);

            Iterator<PolygonOptions> it = polygons.iterator();
            while (it.hasNext()) {
                PolygonOptions po = (PolygonOptions) it.next();
                getOtherBorderPolygons().add(getMap().addPolygon(po));
            }
        });
    }

    /**
     * Empties any existing manager before replacing it, for the case where the map becomes ready
     * again. Routing marker clicks through the manager lets it dispatch cluster and item clicks to
     * this fragment.
     */
    private void setupClustering() {
        if (clusterManager != null) {
            getClusterManager().clearItems();
            getClusterManager().cluster();
        }

        Context requireContext = requireContext();
        GoogleMap map = getMap();
        setClusterManager(new ClusterManager<>(requireContext, map));
        // Groups items that lie within a screen distance of each other, so clusters change with
        // zoom.
        getClusterManager().setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<>());
        Context requireContext2 = requireContext();
        getClusterManager().setRenderer(new ClusterRenderer(requireContext2, getMap(), getClusterManager()));
        getMap().setOnMarkerClickListener(getClusterManager());
        getClusterManager().setOnClusterClickListener(this);
        getClusterManager().setOnClusterItemClickListener(this);
    }

    /**
     * Refreshes the location on every resume, and starts the message poller with this fragment,
     * whose onAction refreshes the location again.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateLocation();
        getApp().getMessageListPoller().start(this);
    }

    @Override
    public void onPause() {
        // Stops the poller before the superclass pause, which mirrors the order used in onResume.
        getApp().getMessageListPoller().stop();
        super.onPause();
    }

    /**
     * Reuses the child map fragment found by tag after recreation, so a second map is not added.
     * executePendingTransactions attaches a new one right away, before getMapAsync.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Fragment fragment = getChildFragmentManager().findFragmentByTag("mapSearchFragment");
        SupportMapFragment supportMapFragment = fragment instanceof SupportMapFragment ? (SupportMapFragment) fragment : null;
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, supportMapFragment, "mapSearchFragment");
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Uses the network country ISO, falling back to the SIM's country when that is null or empty.
     * If both are unavailable the locale is left unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str;

        TelephonyManager telephonyManager = this.telephonyManager;
        str = telephonyManager == null ? null : telephonyManager.getNetworkCountryIso();

        if (str == null || str.length() == 0) {
            TelephonyManager telephonyManager2 = this.telephonyManager;
            str = telephonyManager2 != null ? telephonyManager2.getSimCountryIso() : null;
        }
        if (str != null) {
            getViewModel().setLocale(str);
        }
    }

    @NotNull
    public SearchViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Re-clusters whenever the camera stops, since grouping depends on zoom. While updates are
     * paused after a user gesture, the current view is stored as the view model's camera update.
     */
    @Override
    public void onCameraIdle() {
        getClusterManager().cluster();
        if (getViewModel().getUpdatesPaused()) {
            SearchViewModel viewModel = getViewModel();
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(getMap().getCameraPosition());
            viewModel.setCameraUpdate(update);
        }
    }

    /**
     * Returns true when no listener is set, which marks the click as handled so no further action
     * follows.
     */
    @Override
    public boolean onClusterClick(@Nullable Cluster<OfferClusterItem> cluster) {
        ClusterManager.OnClusterClickListener<OfferClusterItem> clusterClickListener = getClusterClickListener();
        if (clusterClickListener == null) {
            return true;
        }
        return clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public boolean onClusterItemClick(@Nullable OfferClusterItem item) {
        ClusterManager.OnClusterItemClickListener<OfferClusterItem> clusterItemClickListener = getClusterItemClickListener();
        if (clusterItemClickListener == null) {
            return true;
        }
        return clusterItemClickListener.onClusterItemClick(item);
    }

    /**
     * Reason 1 is a user gesture, so only user moves pause updates. Moves made by code, such as
     * animateCamera, do not.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == 1) {
            getViewModel().setUpdatesPaused(true);
        }
    }

    @Override
    public void onMapClick(@Nullable LatLng latLng) {
        GoogleMap.OnMapClickListener mapClickListener = getMapClickListener();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /**
     * Stops updates after the first fix, so startLocationUpdates delivers a single location.
     */
    @Override
    public void onLocationChanged(@NotNull Location location) {
        getViewModel().setUserLocation(location);
        stopLocationUpdates();
    }

    @Override
    public void onStatusChanged(@Nullable String provider, int status, @Nullable Bundle extras) {
    }

    /**
     * A change in provider availability re-runs updateLocation, which may then use the other
     * provider.
     */
    @Override
    public void onProviderEnabled(@NotNull String provider) {
        updateLocation();
    }

    @Override
    public void onProviderDisabled(@NotNull String provider) {
        updateLocation();
    }

    /**
     * Invoked through the ActionCallback given to the message poller in onResume, and refreshes
     * the location.
     */
    @Override
    public void onAction() {
        updateLocation();
    }

    /**
     * Throws if app was never assigned. Both view model creators call this when the view model is
     * first built.
     */
    @NotNull
    protected ClickApplication getApp() {
        ClickApplication clickApplication = this.app;
        if (clickApplication != null) {
            return clickApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("app");
        throw null;
    }
}
