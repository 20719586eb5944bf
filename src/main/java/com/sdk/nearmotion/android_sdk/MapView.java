/*
 * Tracks a device indoors from iBeacon scans and drives a map page in a WebView by evaluating
 * JavaScript in it. startTracking must run first: it sets the shared web view, context and
 * proximity manager, starts a background fetch of beacon ranges and triggers, and starts a 500 ms
 * location timer. Each scan update from the Kontakt listener rebuilds scannedBeacons, sorts them
 * by distance, matches them against the configured ranges into currentBeacons and fires
 * notification triggers. Each timer tick turns currentBeacons into a weighted position or a GPS
 * fallback and passes it to updateCurrentPosition, which snaps it onto route segments loaded by
 * parseRoute, checks arrival and transit points and posts it to the page. All state sits in static
 * fields shared by the scan callbacks, the timer thread and the executor that queues page
 * messages.
 */
package com.sdk.nearmotion.android_sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kontakt.sdk.android.ble.connection.OnServiceReadyListener;
import com.kontakt.sdk.android.ble.device.BeaconRegion;
import com.kontakt.sdk.android.ble.manager.ProximityManager;
import com.kontakt.sdk.android.ble.manager.ProximityManagerFactory;
import com.kontakt.sdk.android.ble.manager.configuration.FiltersConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.GeneralConfigurator;
import com.kontakt.sdk.android.ble.manager.configuration.SpacesConfigurator;
import com.kontakt.sdk.android.ble.manager.listeners.EddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.IBeaconListener;
import com.kontakt.sdk.android.ble.manager.listeners.ScanStatusListener;
import com.kontakt.sdk.android.ble.manager.listeners.SecureProfileListener;
import com.kontakt.sdk.android.ble.manager.listeners.SpaceListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleEddystoneListener;
import com.kontakt.sdk.android.ble.manager.listeners.simple.SimpleIBeaconListener;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.profile.IBeaconDevice;
import com.kontakt.sdk.android.common.profile.IBeaconRegion;
import com.kontakt.sdk.android.common.profile.IEddystoneDevice;
import com.kontakt.sdk.android.common.profile.IEddystoneNamespace;
import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.turf.TurfClassification;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfTransformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so all instances, the timer thread, the scan callbacks and the executor
 * tasks read and write one shared copy of the state. A second startTracking call clears the lists
 * again but starts a further timer beside the first one. The class is abstract, so a concrete
 * subclass has to implement any interface methods that remain abstract.
 */
public abstract class MapView extends AppCompatActivity implements SensorEventListener, LocationListener {
    static LocationRequest locationRequest;
    /**
     * Incremented once per onIBeaconsUpdated call, before that call rebuilds the scan list.
     */
    public static long beaconUpdateCount;
    /**
     * Point the route animation last reached; stepAnimation measures each new step from it, and
     * the animation code sets it to null or to an empty Location2 when the animation stops.
     */
    public static Location2 animatedLocation;
    /**
     * Target page for every outgoing message; startTracking assigns it, and the senders wrap each
     * evaluateJavascript call in webView.post so the script runs on the view's own thread rather
     * than on the timer or executor thread.
     */
    public static WebView webView;
    public static Button shareButton;
    public static Context appContext;
    private static List<Geofence> geofences;
    private static GoogleApiClient googleApiClient;
    static PendingIntent pendingIntent;
    public static JsonArray routeJsonArray;
    public static final String ACTIVITY_TAG = "Activity";
    protected static LocationListener locationListener;
    static double defaultLatitude = 26.284485;
    static double defaultLongitude = 50.1979537;
    public static Context myAppContext;
    /**
     * Result slot of copyTrigger; it keeps the last successful copy, so a call that cannot copy
     * hands back the previous trigger instead of a fresh one.
     */
    static Trigger matchedTrigger;
    public static Activity activity;
    public static long coun1 = 0;
    public static ArrayList<Double> latitudes = new ArrayList<Double>();
    public static ArrayList<Double> longitudes = new ArrayList<Double>();
    public static ArrayList<Float> accuracies = new ArrayList<Float>();
    public static ArrayList<String> labels = new ArrayList<String>();
    public static ArrayList<String> hints = new ArrayList<String>();

    /*
     * Most recent location results,
     * addRecentLocation keeps at most 6 of them
     * */
    public static List<LocationResult> recentResults = Collections.synchronizedList(new ArrayList<LocationResult>());

    /**
     * Step added to the along-line offset on each animateLocation call, where Turf is asked for
     * meters; stepAnimation also uses it as the largest distance allowed between two consecutive
     * animated points.
     */
    public static double ANIMATION_STEP_KM = 0.00035;
    /**
     * Half-width of a bearing window in degrees: for a new bearing of 10 the window runs from 335
     * through north to 45, as built by isBearingInRange and animateLocation.
     */
    public static double BEARING_TOLERANCE = 35.0;
    /**
     * checkArrival multiplies Turf's kilometre distance by 1000 before comparing with this, so a
     * snapped position 0.004 km from the last route point, that is 4 m, counts as arrived.
     */
    public static double ARRIVAL_DISTANCE_METERS = 5.0;
    /**
     * Power applied to each beacon distance in triangulatePosition: a beacon 2 m away weighs
     * 1/2^2.5 ≈ 0.177 and one 4 m away 1/32 ≈ 0.031, so the nearest beacon dominates the averaged
     * position.
     */
    public static double EXPONENT = 2.5;
    /**
     * Last bearing passed to sendBearing; sendMapBearing reads it as the current bearing when
     * deciding whether the map should rotate.
     */
    public static double bearing = 0.0;
    /**
     * Ticks of updateLocation with matched beacons since the last upload; it climbs to 40 and the
     * next tick that has a fix resets it and posts the position, so uploads happen about every 41
     * ticks, roughly 20 s at 500 ms.
     */
    public static int userLocationCounter = 0;
    /**
     * GPS longitude and latitude stored by setGpsPosition; updateLocation uses them as the
     * position in its empty-scan fallback, which puts them on floor 1.
     */
    public static double LNG = 0.0;
    public static double LAT = 0.0;
    /**
     * Consecutive ticks with no matched beacon. Counting from zero, the 102nd empty tick (about 51
     * s) sees a value above 100, switches the page to GPS mode and resets this to 90, so while
     * scans stay empty the fallback repeats on every twelfth tick, about 6 s. Any tick with
     * beacons resets it to 0.
     */
    public static int emptyScanCounter = 0;
    /**
     * Position of the range that matchPendingBeacons matched last.
     */
    public static double matchedLatitude = 0.0;
    public static double matchedLongitude = 0.0;
    /**
     * Snapshot of currentBeacons taken at the end of each findTriggerForTransition call, so the
     * next call compares the new set against this one.
     */
    public static List<BeaconDevice> previousBeacons = Collections.synchronizedList(new ArrayList<BeaconDevice>());
    /**
     * Triggers loaded by SaasClient.parseJson, which appends to this list; fireTriggers and
     * findTriggerForTransition look them up by range id.
     */
    public static List<Trigger> triggers = Collections.synchronizedList(new ArrayList<Trigger>());

    /**
     * Ids of triggers that already produced a notification; fireTriggers skips any id found here,
     * and startTracking clears the list so triggers can fire again in a new session.
     */
    public static List<Integer> firedTriggerIds = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * Set by parseRoute when the route holds a LineString and cleared by startTracking and
     * sendArrival; while false, updateCurrentPosition passes positions through without snapping or
     * arrival checks.
     */
    public static boolean hasRoute = false;
    /**
     * One segment per LineString feature in parse order; updateCurrentPosition treats the last one
     * as holding the destination point.
     */
    public static List<RouteSegment> routeSegments = Collections.synchronizedList(new ArrayList<RouteSegment>());
    /**
     * Point features of the route, each with a floor index and a label; checkTransitProximity
     * tests positions against them.
     */
    public static List<Feature> pointFeatures = Collections.synchronizedList(new ArrayList<Feature>());

    /**
     * Raised by updateCurrentPosition when the first segment is on another floor or too far away;
     * the next call consumes it, asks the page for a new route from that position to the
     * destination and returns without sending a location.
     */
    public static boolean reachedSegmentEnd = false;
    /**
     * Segment being animated; stepAnimation reads its line and bearing, and the animation code
     * replaces it with null or an empty segment when the animation ends.
     */
    public static MapView.RouteSegment currentSegment = new MapView.RouteSegment();
    /**
     * Latest output of triangulatePosition, replaced on each tick that has beacons; the
     * most-frequent-beacon fallback in updateLocation overwrites its fields in place.
     */
    public static LocationResult currentResult = new LocationResult(
            0.0,
            0.0,
            "",
            0
    );
    /**
     * Offset along currentSegment's line already reached, passed back to animateLocation as the
     * start of the next step and reset to 0 when the animation ends.
     */
    public static double animationStepIndex = 0.0;
    /**
     * Device heading from setHeading, in degrees; it is the centre of the 60 degree sector in
     * isInsideRouteArea and has to stay within BEARING_TOLERANCE of the segment bearing for
     * animateLocation to advance.
     */
    public static double bt = 0.0;
    /**
     * Map bearing last sent by sendMapBearing; isBearingInRange compares each new bearing with it.
     */
    public static double defBearing = 0.0;
    public static double quantity = 0.0;
    public static double accuracy = 0.0;
    /**
     * Set once the background thread has fetched the token and the configuration;
     * updateRouteFromBeacons does nothing until then.
     */
    public static boolean routeFetched = false;

    /**
     * Current floor: taken from the nearest matched beacon by updateFloorFromBeacons and from each
     * position updateCurrentPosition sends; triangulated results are stamped with it.
     */
    public static int floor = 1;
    /**
     * True until the first floor is known; the first beacon floor is adopted without raising
     * floorChanged.
     */
    public static boolean firstFloorPending = true;
    /**
     * scheduleAnimation schedules a step only while this is true; animateLocation and
     * stepAnimation clear it when the animation leaves or finishes its segment.
     */
    public static boolean isRouting = false;
    /**
     * Starts true and is raised again on a floor change and by both fallbacks in updateLocation;
     * while true, triangulatePosition tags results with the route-sector test and
     * addRecentBeaconKey records beacons at any distance.
     */
    public static boolean floorChanged = true;
    /**
     * Ticks in a row on which triangulatePosition gave no latitude; more than 10 lets
     * updateLocation fall back to the most frequently seen beacon's position.
     */
    public static double noMatchCount = 0.0;

    /**
     * True while the position is within 4 m of a route transit point; checkArrival and
     * checkTransitProximity send a no-transit message when it was set and the position moves on.
     */
    public static boolean onTransit = false;

    /*
     * Beacons from the latest scan update
     * */
    public static List<BeaconDevice> scannedBeacons = Collections.synchronizedList(new ArrayList<BeaconDevice>());
    /*
     * Beacon ranges loaded from the configuration endpoint
     * */
    public static List<BeaconRange> beaconRanges = Collections.synchronizedList(new ArrayList<BeaconRange>());
    /*
     * Scanned beacons that matched a configured range
     * */
    public static List<BeaconDevice> currentBeacons = Collections.synchronizedList(new ArrayList<BeaconDevice>());

    /*
     * uuid+major+minor keys of recently matched beacons
     * */
    public static List<String> recentKeys = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Last position sent to the page, starting from a fixed coordinate; updateCurrentPosition
     * compares against it and triangulatePosition uses it as the apex of the route sector.
     */
    public static Coordinate preLocation = new Coordinate(46.685622637314594, 24.66293322412966);

    public static List<BeaconDevice> pendingBeacons = Collections.synchronizedList(new ArrayList<BeaconDevice>());
    /**
     * Index of the vertex nearestPointOnLine found last; updateCurrentPosition reads it straight
     * after that call, because any later call overwrites it.
     */
    public static int index = 0;
    /*
     * Thread pool executor stuff
     * */
    public static int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum pool sizes come from the processor count above. Because taskQueue is an
     * unbounded LinkedBlockingQueue, surplus tasks wait in the queue instead of starting threads
     * beyond the core size, so the doubled maximum and this keep-alive time do not come into play.
     */
    public static int KEEP_ALIVE_TIME = 1;
    public static TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    public static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Queues the page messages; each task only posts to webView, but with several worker threads
     * two messages queued back to back may reach the view in either order.
     */
    public static ExecutorService executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE * 2, KEEP_ALIVE_TIME, TIME_UNIT, taskQueue);

    /*
     * Kontakt stuff
     * */
    public static ProximityManager proximityManager = new ProximityManager() {
        // Placeholder manager whose methods do nothing and return null or false, so calls such as
        // stopScanning made before startTracking have no effect; startTracking replaces it with a
        // manager from ProximityManagerFactory and disconnectProximity sets the field to null.
        @Override
        public GeneralConfigurator configuration() {
            return null;
        }

        @Override
        public void connect(OnServiceReadyListener listener) {

        }

        @Override
        public void disconnect() {

        }

        @Override
        public FiltersConfigurator filters() {
            return null;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isScanning() {
            return false;
        }

        @Override
        public void restartScanning() {

        }

        @Override
        public void setEddystoneListener(EddystoneListener eddystoneListener) {

        }

        @Override
        public void setIBeaconListener(IBeaconListener iBeaconListener) {

        }

        @Override
        public void setScanStatusListener(ScanStatusListener scanStatusListener) {

        }

        @Override
        public void setSecureProfileListener(SecureProfileListener secureProfileListener) {

        }

        @Override
        public void setSpaceListener(SpaceListener spaceListener) {

        }

        @Override
        public SpacesConfigurator spaces() {
            return null;
        }

        @Override
        public void startScanning() {

        }

        @Override
        public void stopScanning() {

        }
    };

    public static long locationCount = 0L;
    public static long count2 = 0L;
    /**
     * Scratch list that copyTrigger fills for each copy; it is replaced by a new list on every
     * call, so a copy made earlier keeps its own attribute list.
     */
    static List<CustomeAttribute> attributeBuffer = new ArrayList<CustomeAttribute>();

    /*
     * Beacon stuff
     * */
    public static void sortScannedBeacons() {

        // Bubble sort of scannedBeacons by ascending distance, in place, so triangulatePosition
        // and updateFloorFromBeacons see the nearest beacon first. Each inner pass carries the
        // largest remaining distance to the end: for 3.0, 1.0, 2.0 the first pass gives 1.0, 3.0,
        // 2.0 and then 1.0, 2.0, 3.0. Only a strictly larger distance swaps, so equal distances
        // keep their scan order. Any exception, such as a null distance, ends the process.
        try {
            int in, j, count = scannedBeacons.size();
            // Runs count + 1 passes, more than the count - 1 any order needs; an empty or
            // one-element list never enters the inner loop.
            for (in = count; in >= 0; in--) {
                for (j = 0; j < count - 1; j++) {

                    if (scannedBeacons.get(j).distance > scannedBeacons.get(j + 1).distance)
                        swapElements(j, j + 1, scannedBeacons);
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception _00110011101110001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Exchanges two entries through set, so the list keeps its size and the swap works on the
     * synchronized wrapper; an index out of range ends the process.
     */
    public static void swapElements(int first, int second, List<BeaconDevice> beacons) {
        try {

            BeaconDevice temp = beacons.get(first);
            beacons.set(first, beacons.get(second));
            beacons.set(second, temp);

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011101111001100 function \n " + ex.toString());
            System.exit(1);
        }
    }

    /*
     * FrameWork call point
     * */
    public static void startTracking(final WebView wb, String clientId, String clientSecret, String company, final Context context, final Button shareButton, final Activity activity) {
        // Entry point for the host app: stores the view, button and activity, turns Bluetooth on,
        // creates the Kontakt manager with one iBeacon region and the two listeners, clears the
        // per-session lists, starts the configuration fetch on its own thread and starts the 500
        // ms location timer. It does not connect the manager, so scanning begins only after
        // startScanning2 or registerDeviceReceiver. The web view is assigned before the try, so it
        // is set even when a later step fails; any exception ends the process.
        webView = wb;
        try {
            MapView.activity = activity;
            MapView.shareButton = shareButton;

            // Ends the process on a device without a Bluetooth adapter.
            enableBluetooth();
            // The SDK is initialized before the factory creates the manager that the following
            // calls configure.
            KontaktSDK.initialize("YOUR_API_KEY");
            proximityManager = ProximityManagerFactory.create(context);

            //Configure beacons spaces - Kontakt.io Configurations
            Collection<IBeaconRegion> iBeaconRegions = new ArrayList<IBeaconRegion>();
            iBeaconRegions.add(new BeaconRegion.Builder()
                    .identifier("My Region")
                    .proximity(UUID.fromString(""))
                    .build());
            proximityManager.spaces().iBeaconRegions(iBeaconRegions);
            // Both listeners are attached before any connect, so the first scan results already
            // reach the matching pipeline.
            proximityManager.setIBeaconListener(createIBeaconListener());
            proximityManager.setEddystoneListener(createEddystoneListener());

            Intent serviceIntent = new Intent(context.getApplicationContext(), BackgroundScanService.class);
            serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            hasRoute = false;

            //Initialize Variables
            currentBeacons.clear();
            recentKeys.clear();
            pendingBeacons.clear();
            recentResults.clear();
            beaconRanges.clear();
            scannedBeacons.clear();
            // fireTriggers builds its notifications from this context, so it has to be set before
            // the first scan update arrives.
            appContext = context.getApplicationContext();

            firedTriggerIds.clear();

            myAppContext = MyApplication.getAppContext();

            // getToken has to finish before getConfiguration, because the configuration request
            // sends the stored token; both run off the calling thread because they make network
            // calls.
            final SaasClient client = new SaasClient(company, clientId, clientSecret);
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.getToken();
                        // Replaces the list object with the client's own list, so code that copied
                        // the old list keeps its copy; routeFetched is set only after both calls
                        // return.
                        beaconRanges = client.getConfiguration();
                        routeFetched = true;
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            t.start();

            // Besides the 500 ms schedule, the timer start also runs updateLocation once on this
            // thread.
            startUpdateTimer();
            // Schedules an animation step only if isRouting is already true.
            scheduleAnimation();
        } catch (Exception ex) {
            Log.e("Error", " Exception from _00110011110000001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Encodes each character with its own random key from 1 to 9: the key digit is written, then
     * the hex of the character XOR the key, with '-' between groups. For 'A' (65) and key 3 the
     * group is "342", since 65 XOR 3 is 66, hex 42. Math.round over the range 1 to 9 makes keys 1
     * and 9 half as likely as the others. A group is three characters long only when the XOR
     * result lies between 16 and 255. An empty input throws, because lastIndexOf finds no '-' and
     * substring receives -1.
     */
    public static String NearMotion000A1(String veriler) {
        String cipher = "";
        for (int index = 0; index < veriler.length(); index += 1) {
            int rand = Math.round(((float) Math.random() * 8) + 1);
            cipher += rand + "" + Integer.toHexString(rand ^ veriler.charAt(index)) + "-";
        }
        return cipher.substring(0, cipher.lastIndexOf("-"));
    }

    /*---------------Beacon Stuff-------------------------- */

    public static void startScanning2() {
        // Connects the manager; scanning itself starts from the service-ready callback in
        // connectProximity.
        try {

            connectProximity();

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011110001001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Unlike stopProximityScan, a failure here is only logged, so calling it after
     * disconnectProximity does not end the process.
     */
    public static void stopBeaconScan() {
        try {

            proximityManager.stopScanning();

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011110010001100 function \n" + ex.toString());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Leaves proximityManager null, so startTracking has to run again before any scan call;
     * connectProximity and stopProximityScan end the process when they meet the null manager.
     */
    public static void disconnectProximity() {

        proximityManager.disconnect();
        proximityManager = null;

    }

    /**
     * startScanning is called from onServiceReady, so scanning waits until the manager's service
     * is bound.
     */
    public static void connectProximity() {

        try {
            proximityManager.connect(new OnServiceReadyListener() {
                @Override
                public void onServiceReady() {

                    proximityManager.startScanning();
                }
            });

        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110011110100001100 function" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Builds the listener that feeds scan results into the matching pipeline; only the full-update
     * callback runs the whole chain.
     */
    public static IBeaconListener createIBeaconListener() {

        return new SimpleIBeaconListener() {

            // Appends the newly seen beacon to scannedBeacons; the next full update clears that
            // list and rebuilds it from the complete scan, so this entry lasts only until then.
            @Override
            public void onIBeaconDiscovered(IBeaconDevice iBeacon, IBeaconRegion region) {

                try {

                    BeaconDevice beacon = new BeaconDevice(
                            iBeacon.getDistance(),
                            iBeacon.getProximity().toString(),
                            iBeacon.getProximityUUID().toString(),
                            String.valueOf(iBeacon.getMajor()),
                            String.valueOf(iBeacon.getMinor()),
                            iBeacon.getRssi()
                    );

                    scannedBeacons.add(beacon);

                } catch (Exception ex) {
                    Log.e("Error", "Exception from _00110011110101001100 function \n" + ex.toString());
                    System.exit(1);
                }
            }

            // Handles each full scan update: rebuilds scannedBeacons from the reported list, then
            // runs the sort, match, route and trigger steps in a fixed order.
            @Override
            public void onIBeaconsUpdated(List<IBeaconDevice> iBeacons, IBeaconRegion region) {
                try {

                    super.onIBeaconsUpdated(iBeacons, region);

                    beaconUpdateCount++;
                    // Clearing first makes the list reflect only this update, dropping entries
                    // added by onIBeaconDiscovered.
                    scannedBeacons.clear();
                    for (int i = 0; i < iBeacons.size(); i++) {

                        String Zone;
                        // Maps the proximity name to a zone: IMMEDIATE to immediate, NEAR to near,
                        // every other value to unknown, so zone is never empty on this path.
                        switch (iBeacons.get(i).getProximity().toString()) {
                            case "IMMEDIATE":
                                Zone = "immediate";
                                break;
                            case "NEAR":
                                Zone = "near";
                                break;
                            case "":
                                Zone = "unknown";
                                break;
                            default:
                                Zone = "unknown";
                                break;
                        }

                        // rangeId starts at 0 here; matchBeaconRanges assigns the configured one.
                        BeaconDevice temp = new BeaconDevice(
                                iBeacons.get(i).getDistance(),
                                Zone,
                                iBeacons.get(i).getProximityUUID().toString(),
                                String.valueOf(iBeacons.get(i).getMajor()),
                                String.valueOf(iBeacons.get(i).getMinor()),
                                0);
                        scannedBeacons.add(temp);
                    }

                    // Sorting first keeps currentBeacons nearest-first; matchBeaconRanges then
                    // clears and rebuilds currentBeacons, so updateRouteFromBeacons and
                    // fireTriggers work from its result.
                    sortScannedBeacons();
                    matchPendingBeacons();
                    matchBeaconRanges();
                    updateRouteFromBeacons();
                    fireTriggers();

                } catch (Exception ex) {
                    Log.e("Error", "Exception from onIBeaconsUpdated function \n" + ex.toString());
                    System.exit(1);
                }
            }

            // Removes the lost beacon from scannedBeacons by uuid, major and minor; when it is not
            // in the list, currentBeacons is cleared instead, so the next timer tick sees no
            // matched beacon until the next update rebuilds it.
            @Override
            public void onIBeaconLost(IBeaconDevice iBeacon, IBeaconRegion region) {
                try {

                    super.onIBeaconLost(iBeacon, region);

                    BeaconDevice beaconDevice = new BeaconDevice(
                            iBeacon.getDistance(),
                            iBeacon.getProximity().toString(),
                            iBeacon.getProximityUUID().toString(),
                            String.valueOf(iBeacon.getMajor()),
                            String.valueOf(iBeacon.getMinor()),
                            iBeacon.getRssi()
                    );

                    String key = beaconDevice.uuid + beaconDevice.major + beaconDevice.minor;
                    int foundIndex = -1;

                    for (int i = 0; i < scannedBeacons.size(); i++) {
                        if (key.equals(scannedBeacons.get(i).uuid +
                                scannedBeacons.get(i).major + scannedBeacons.get(i).minor)) {
                            foundIndex = i;
                            // Setting i to the size ends the search at the first match.
                            i = scannedBeacons.size();
                        }
                    }
                    if (foundIndex != -1) {
                        scannedBeacons.remove(foundIndex);
                    } else {
                        currentBeacons.clear();
                    }

                } catch (Exception ex) {
                    Log.e("Error", "Exception from onIBeaconLost function \n" + ex.toString());
                    System.exit(1);
                }
            }
        };
    }

    /**
     * Eddystone discoveries are received but ignored; only iBeacons feed positioning.
     */
    public static EddystoneListener createEddystoneListener() {
        return new SimpleEddystoneListener() {
            @Override
            public void onEddystoneDiscovered(IEddystoneDevice eddystone, IEddystoneNamespace namespace) {
            }
        };
    }

    /**
     * Connects the manager so scanning starts once its service is ready; a failure ends the
     * process.
     */
    public static void registerDeviceReceiver(Context context) {
        try {

            connectProximity();
            new IntentFilter("DeviceDiscoveredAction");

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011110111001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Two beacons count as the same when uuid, major and minor all match; distance and zone are
     * ignored. A null field in either beacon throws.
     */
    public static boolean containsBeacon(BeaconDevice temp, List<BeaconDevice> beacons) {
        for (BeaconDevice MbeaconDevice : beacons) {
            if (temp.minor.equals(MbeaconDevice.minor) && temp.major.equals(MbeaconDevice.major) && temp.uuid.equals(MbeaconDevice.uuid))
                return true;
        }
        return false;
    }

    /**
     * Detects a range being entered or left by comparing set sizes with the snapshot from the
     * previous call: fewer beacons now looks for a missing one and a "leave" trigger on its range,
     * more looks for a new one and an "enter" trigger. Equal sizes report no transition even when
     * the beacons differ. When several triggers match, the last one scanned wins. The result goes
     * through copyTrigger, so with no match it is whatever copy that method holds from before.
     */
    public static Trigger findTriggerForTransition() {
        Trigger returnTrigger = null;
        if (currentBeacons.size() < previousBeacons.size()) {
            for (BeaconDevice temp : previousBeacons) {

                if (!containsBeacon(temp, currentBeacons)) {
                    for (Trigger MTrigger : triggers) {

                        if ((MTrigger.event.equals("leave")) && (MTrigger.rangeIds.contains(temp.rangeId))) {
                            returnTrigger = MTrigger;
                        }
                    }
                }
            }
        } else if (previousBeacons.size() < currentBeacons.size()) {

            for (BeaconDevice temp : currentBeacons) {

                if (!containsBeacon(temp, previousBeacons)) {
                    for (Trigger MTrigger : triggers) {
                        if ((MTrigger.event.equals("enter")) && (MTrigger.rangeIds.contains(temp.rangeId))) {
                            returnTrigger = MTrigger;
                        }
                    }
                }
            }
        }
        // Taken after the comparison so the next call compares against this call's beacons; the
        // new synchronized list replaces the old object rather than refilling it.
        previousBeacons = Collections.synchronizedList(new ArrayList<BeaconDevice>(currentBeacons));

        return copyTrigger(returnTrigger);
    }

    // Shows a notification for every trigger of a current beacon's range that has not fired yet
    public static void fireTriggers() {

        // For each current beacon and each trigger listing that beacon's range, a trigger id not
        // yet in firedTriggerIds produces a notification. There is no try block here, so a failure
        // reaches onIBeaconsUpdated, which ends the process. Nothing happens while no triggers are
        // loaded.
        if (triggers.size() > 0) {
            for (BeaconDevice b : currentBeacons) {
                for (Trigger t : triggers) {
                    if (t.rangeIds.contains(b.rangeId)) {

                        // Counts how often the trigger id is already recorded; any count above
                        // zero skips it.
                        int exist = 0;
                        for (int i = 0; i < firedTriggerIds.size(); i++) {

                            if (t.id == firedTriggerIds.get(i)) {
                                exist++;
                            }
                        }
                        // One view intent shared by the branches below; only the url and coupon
                        // branches give it data.
                        Intent url_intent = new Intent(Intent.ACTION_VIEW);

                        if (exist == 0) {

                            if (t.type.equals("custom")) {
                                // A custom trigger without attributes is not recorded, so it is
                                // checked again on every later update.
                                if (t.attributes.size() > 0) {
                                    // Recorded before the notifications are built, so a trigger
                                    // shared by several current beacons fires once per session.
                                    firedTriggerIds.add(t.id);

                                    // One notification per attribute, title from its name and text
                                    // from its value.
                                    for (int i = 0; i < t.attributes.size(); i++) {

                                        NotificationManager manager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                                        Intent resultIntent = new Intent(appContext, MapView.class);
                                        PendingIntent resultPendingIntent = PendingIntent.getActivities(appContext, 0,
                                                new Intent[]{resultIntent}, 0);

                                        // create android channel
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                            // Creating a channel that already exists with the same
                                            // id is allowed, so repeating this on each
                                            // notification is harmless.
                                            NotificationChannel androidChannel = new NotificationChannel("channel-01",
                                                    "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                                            manager.createNotificationChannel(androidChannel);
                                        }

                                        NotificationCompat.Builder pushNotBuilder = new NotificationCompat.Builder(appContext.getApplicationContext(), "channel-01")
                                                .setContentTitle(t.attributes.get(i).name)
                                                .setContentText(t.attributes.get(i).value)
                                                .setSmallIcon(R.mipmap.ic_launcher)
                                                .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher))
                                                .setContentIntent(resultPendingIntent)
                                                .setAutoCancel(true)
                                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                                                .setVibrate(new long[]{2});

                                        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(appContext.getApplicationContext());

                                        taskStackBuilder.addNextIntent(url_intent);
                                        // Replaces the content intent set in the builder with a
                                        // task-stack pending intent that wraps url_intent.
                                        pushNotBuilder.setContentIntent(
                                                taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

                                        // Every notification in this method uses id 1, so each new
                                        // one replaces the one shown before; with several
                                        // attributes only the last stays visible.
                                        manager.notify(1, pushNotBuilder.build());

                                    }
                                }
                            }
                            // A url trigger opens t.url through a view intent when the
                            // notification is tapped.
                            if (t.type.equals("url")) {
                                firedTriggerIds.add(t.id);
                                NotificationManager manager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                url_intent.setData(Uri.parse(t.url));
                                PendingIntent url_pendingIntent = PendingIntent.getActivity(appContext.getApplicationContext(), 0, url_intent, 0);

                                // create android channel
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                    NotificationChannel androidChannel = new NotificationChannel("channel-01",
                                            "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                                    manager.createNotificationChannel(androidChannel);
                                }

                                NotificationCompat.Builder pushNotBuilder = new NotificationCompat.Builder(appContext.getApplicationContext(), "channel-01")
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentTitle(t.name)
                                        .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher))
                                        .setContentText("Click To Open !")
                                        .setAutoCancel(true)
                                        .setPriority(NotificationCompat.PRIORITY_MAX)
                                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                                        .setVibrate(new long[]{2})
                                        .setAutoCancel(true);
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(appContext.getApplicationContext());
                                taskStackBuilder.addNextIntent(url_intent);
                                pushNotBuilder.setContentIntent(
                                        taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

                                manager.notify(1, pushNotBuilder.build());
                            }
                            // Same as the url branch but with empty text; the content intent is
                            // set in the builder and then replaced by the task-stack one below.
                            if (t.type.equals("coupon")) {
                                firedTriggerIds.add(t.id);
                                NotificationManager manager = (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                url_intent.setData(Uri.parse(t.url));
                                PendingIntent url_pendingIntent = PendingIntent.getActivity(appContext.getApplicationContext(), 0, url_intent, 0);

                                // create android channel
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                                    NotificationChannel androidChannel = new NotificationChannel("channel-01",
                                            "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                                    manager.createNotificationChannel(androidChannel);
                                }

                                NotificationCompat.Builder pushNotBuilder = new NotificationCompat.Builder(appContext.getApplicationContext(), "channel-01")
                                        .setSmallIcon(R.mipmap.ic_launcher)
                                        .setContentTitle(t.name)
                                        .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher))
                                        .setContentText("")
                                        .setAutoCancel(true)
                                        .setContentIntent(url_pendingIntent)
                                        .setPriority(NotificationCompat.PRIORITY_MAX)
                                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                                        .setVibrate(new long[]{2});
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(appContext.getApplicationContext());
                                taskStackBuilder.addNextIntent(url_intent);
                                pushNotBuilder.setContentIntent(
                                        taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

                                manager.notify(1, pushNotBuilder.build());
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Copies every trigger through copyTrigger into a local list; the lasting effect is that
     * matchedTrigger and attributeBuffer end up holding the copy of the last trigger.
     */
    public static void buildTriggerList() {
        List<Trigger> cTriggerList = new ArrayList<Trigger>();
        Trigger tmpTrigger;

        for (Trigger MTrigger : triggers) {
            tmpTrigger = copyTrigger(MTrigger);
            cTriggerList.add(tmpTrigger);
        }
    }

    /**
     * Makes a copy with fresh attribute objects in a new list, while rangeIds is shared with the
     * original. When rangeIds is null, or the argument itself is null, nothing is copied and the
     * previous matchedTrigger comes back, which may be null before any copy. Exceptions are
     * swallowed.
     */
    public static Trigger copyTrigger(Trigger MTrigger) {
        try {
            if (MTrigger.rangeIds != null) {
                attributeBuffer = new ArrayList<CustomeAttribute>();
                for (CustomeAttribute ca : MTrigger.attributes) {
                    CustomeAttribute dummy = new CustomeAttribute(ca.id, ca.name, ca.value);
                    attributeBuffer.add(dummy);
                }
                matchedTrigger = new Trigger(
                        attributeBuffer,
                        MTrigger.id,
                        MTrigger.name,
                        MTrigger.url,
                        MTrigger.type,
                        MTrigger.event,
                        MTrigger.rangeIds
                );
            }
        } catch (Exception ex) {
        }
        return matchedTrigger;
    }
    /*-------------- Beacon Stuff ends--------------------------*/

    public static void stopProximityScan() {
        // Same as stopBeaconScan except that a failure ends the process.
        try {

            proximityManager.stopScanning();
        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110011111000001100 function" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Turns the adapter on when it is off; enable() returns before the radio is ready, so early
     * scans may find nothing. A device without an adapter ends the process.
     */
    public static void enableBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();

        if (mBluetoothAdapter == null) {

            System.exit(1);
        }

        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    public static void startUpdateTimer() {

        try {

            TimerTask realtimeSwitch = new TimerTask() {
                @Override
                public void run() {
                    MapView.updateLocation();
                }
            };
            // Runs updateLocation every 500 ms from now on a new Timer thread; each call creates
            // its own Timer, and none is cancelled here.
            new Timer().scheduleAtFixedRate(realtimeSwitch, 0, 500);
            // Also runs once at once on the calling thread, so the first two runs may overlap with
            // the timer's first run.
            updateLocation();

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111010001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void checkArrival(MapView.Location2 start, MapView.Location2 end) {
        try {

            // Turf returns kilometres, hence the factor 1000: points 0.004 km apart give 4 m,
            // under the 5 m limit, so a no-transit message (when on transit) and then the arrival
            // message are sent.
            double distance = TurfMeasurement.distance(Point.fromLngLat(start.longitude, start.latitude), Point.fromLngLat(end.longitude, end.latitude)) * 1000;

            if (distance < ARRIVAL_DISTANCE_METERS) {

                if (onTransit) {
                    sendNoTransit();
                }
                sendArrival();
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111011001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void sendRoutingMessage(FloorPoint startPoint, FloorPoint endPoint) {
        try {

            // Packs both points as longitude, latitude, floor: start 1.5, 2.5 on floor 1 and end
            // 3.5, 4.5 on floor 2 give recvMssg("routing","1.5,2.5,1,3.5,4.5,2"). It reads the
            // coord fields of Coordinate, which its constructor fills.
            final String recvMSSG = "recvMssg(\"routing\",\"" + startPoint.coordinate.coordLongitude + "," + startPoint.coordinate.coordLatitude + "," + startPoint.floor + "," + endPoint.coordinate.coordLongitude + "," + endPoint.coordinate.coordLatitude + "," + endPoint.floor + "\")";

            // The executor task only posts to the view, so the script runs on the view's thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:" + recvMSSG, null);
                        }
                    });
                }
            });
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111100001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void sendBearing(final double bc) {
        try {

            // Stored first so sendMapBearing compares later bearings against this value.
            MapView.bearing = bc;
            final String bearing = "recvMssg(\"bearing\",\"" + String.valueOf(bc) + "\")";

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:" + bearing, null);
                        }
                    });
                }
            });
            // The same value goes out again under the mapbearing key as a separate task, so the
            // two messages may arrive in either order.
            final String mbearing = "recvMssg(\"mapbearing\",\"" + bc + "\")";

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:" + mbearing, null);
                        }
                    });
                }
            });

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111101001100 function \n " + ex.toString());
            System.exit(1);
        }
    }

    public static void sendArrival() {
        try {

            // Clearing recentResults and hasRoute stops snapping, so later positions pass through
            // updateCurrentPosition unchanged until a new route is parsed.
            recentResults.clear();
            hasRoute = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:arrival()", null);
                        }
                    });
                }
            });

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111110001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Only stores the fix; it reaches the page when updateLocation falls back to GPS after a run
     * of empty scans.
     */
    public static void setGpsPosition(double lng, double lat) {
        LNG = lng;
        LAT = lat;
    }

    // Runs every 500 ms: positions the user from the matched beacons, or falls back to GPS
    public static void updateLocation() {

        // Works on copies of currentBeacons so scan callbacks changing the shared list do not
        // disturb the tick. Any exception ends the process.
        try {

            List<BeaconDevice> watchList = new ArrayList<BeaconDevice>();
            watchList.addAll(currentBeacons);

            // Computed before the branch, which also sorts recentKeys in place on each tick.
            ValueCount mostFrequent = findMostFrequentKey();

            if (watchList.size() > 0) {
                emptyScanCounter = 0;

                List<BeaconDevice> copyWatchList = new ArrayList<BeaconDevice>();
                copyWatchList.addAll(watchList);
                // Takes the floor from the nearest matched beacon, which comes first because
                // matchBeaconRanges keeps the sorted scan order.
                updateFloorFromBeacons(copyWatchList);

                List<BeaconDevice> cWatchList = new ArrayList<BeaconDevice>();
                cWatchList.addAll(copyWatchList);

                // Keeps beacons with a non-empty zone for the fallback below.
                List<BeaconDevice> nearWatchList = new ArrayList<BeaconDevice>();

                if (cWatchList.size() > 0) {
                    for (int i = 0; i < cWatchList.size(); i++) {
                        if (!cWatchList.get(i).zone.equals("")) {
                            nearWatchList.add(cWatchList.get(i));
                        }
                    }
                }
                // Yields a null latitude with fewer than three matched beacons or when none of the
                // three nearest has a usable distance.
                currentResult = triangulatePosition(cWatchList);
                if (currentResult.latitude == null) {
                    noMatchCount++;

                } else {

                    noMatchCount = 0.0;
                    // Only real fixes enter the recent list; duplicates are dropped there.
                    addRecentLocation(new LocationResult(
                            currentResult.latitude,
                            currentResult.longitude,
                            currentResult.status,
                            floor)
                    );

                }
                // Falls back to the position of the most frequently seen beacon
                if (currentResult.latitude == null && noMatchCount > 10 && nearWatchList.size() > 0) {

                    // The fallback applies only after more than 10 misses in a row, and only when
                    // the nearest beacon is also the most frequent key seen at least twice. For
                    // recent keys k1, k1, k2 with k1 nearest, k1 has count 2, so the position
                    // jumps to k1's configured location and the recent results are dropped.
                    BeaconDevice tmp = nearWatchList.get(0);

                    if (!mostFrequent.value.equals("") && mostFrequent.count >= 2 && (tmp.uuid + tmp.major + tmp.minor).equals(mostFrequent.value)) {
                        floorChanged = true;
                        noMatchCount = 0.0;
                        recentResults.clear();
                        currentResult.latitude = tmp.location.latitude;
                        currentResult.longitude = tmp.location.longitude;
                        currentResult.floor = tmp.location.floor;
                    }
                }

                // Sent on every tick that has matched beacons, switching the page to beacon mode.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.evaluateJavascript("javascript:NoGPSInfo()", null);
                            }
                        });
                    }
                });

                // Uploads only when the counter has passed 39 and there is a fix; without a fix
                // the counter waits at its value and the upload happens on the next tick with one.
                if (userLocationCounter > 39) {
                    if (currentResult.latitude != null) {

                        userLocationCounter = 0;
                        postUserLocation(currentResult.floor, currentResult.latitude, currentResult.longitude);

                    }
                } else {
                    userLocationCounter++;

                }

                // updateCurrentPosition returns at once on a null latitude, so a tick without any
                // fix sends nothing.
                updateCurrentPosition(new MapView.Location2(
                        currentResult.longitude,
                        currentResult.latitude,
                        currentResult.floor
                ));

            } else if (emptyScanCounter > 100) {
                // GPS fallback after more than 100 empty ticks: resets the beacon state so the
                // next beacon fix starts fresh, switches the page to GPS mode and sends the stored
                // GPS position on floor 1.
                floorChanged = true;
                noMatchCount = 0.0;
                recentResults.clear();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {

                                webView.evaluateJavascript("javascript:" + "GPSInfo()", null);
                            }
                        });
                    }
                });

                updateCurrentPosition(new Location2(
                        LNG,
                        LAT,
                        1
                ));
                // Set to 90 rather than 0, so the fallback repeats after twelve more empty ticks
                // instead of another 102.
                emptyScanCounter = 90;
            } else {
                emptyScanCounter++;
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110011111111001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void postUserLocation(int f, double lat, double lon) throws IOException {
        try {
            // Sends the position as JSON built by toJsonString from UserLocation's fields, so
            // every value, numbers included, arrives as a string.
            UserLocation u = new UserLocation(f, "sample", lat, lon);
            URL req = new URL("https://api.example/geo/api/v1/user_locations");

            HttpURLConnection httpURLConnection = (HttpURLConnection) req.openConnection();
            String data = toJsonString(u);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setAllowUserInteraction(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.getOutputStream().write(data.getBytes());
            // The response body is read to the end and then dropped; any failure is only logged,
            // so a network error does not stop the timer.
            InputStream in = httpURLConnection.getInputStream();
            byte[] buf = new byte[2048];
            int len;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((len = in.read(buf)) > -1) {
                output.write(buf, 0, len);
            }
        } catch (Exception ex) {

            Log.e("", "" + ex);
        }
    }

    /**
     * Upload body for postUserLocation; its field names become the JSON keys.
     */
    public static class UserLocation {
        public String name;
        public int locationId;
        public double latitude;
        public double longitude;

        public UserLocation(int locationId, String n, double lat, double lon) {
            name = n;
            this.locationId = locationId;
            latitude = lat;
            longitude = lon;
        }
    }

    public static String toJsonString(Object obj) throws JSONException, IllegalAccessException {

        //1. Get the class of the Object
        Class cls = obj.getClass();
        //2. Create a JSONObject to hold key-value pairs
        JSONObject json = new JSONObject();
        //3. Get all the declared fields in this class
        Field[] fields = cls.getDeclaredFields();
        //4. Put each field name and its value as a string
        for (Field field : fields) {
            field.setAccessible(true);
            // Declared fields include private and static ones, and each value goes through
            // String.valueOf, so a null field becomes the text "null" and 24.5 becomes "24.5"; the
            // key order follows getDeclaredFields, which has no guaranteed order.
            json.put(field.getName(), String.valueOf(field.get(obj)));
        }
        //5. Return the JSONObject as string
        return json.toString();
    }

    public static void drawPathFromIntent() {

        // Reads the data URI of the intent that opened the host activity; it calls
        // evaluateJavascript directly, so it has to run on the view's thread.
        Intent intent = activity.getIntent();
        Uri data = intent.getData();

        if (data != null) {

            // Skips the 24 characters of the share link prefix
            String extractedData = data.toString().substring(24);

            // Expects three underscore-separated parts after the prefix: "24.7_46.6_2" gives
            // latitude 24.7, longitude 46.6 and floor 2, sent as drawpath("24.7","46.6","2").
            // Fewer parts or non-numeric text throws to the caller, since nothing here catches it.
            String[] values = extractedData.split("_");

            if (values[0].contains("=")) {

                values[0].replace("=", "");
            }

            final double endLat = Double.parseDouble(values[0]);
            final double endLon = Double.parseDouble(values[1]);
            final int floor = Integer.parseInt(values[2]);

            final String path = "\"" + endLat + "\"" + "," + "\"" + endLon + "\"" + "," + "\"" + floor + "\"";
            webView.evaluateJavascript("javascript:drawpath(" + path + ")", null);

        }

    }

    public static ValueCount findMostFrequentKey() {
        try {
            // Sorting puts equal keys next to each other: case-insensitive on newer Android
            // versions, natural order on older ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                recentKeys.sort(String.CASE_INSENSITIVE_ORDER);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Collections.sort(recentKeys);

            }
            int mostFrequent = 0;
            int tempCount = 0;
            String lastFrequentKey = "";

            // Counts runs of equal keys and keeps the longest; a run closes when the next key
            // differs or the list ends. For b, a, b, c the sorted list a, b, b, c gives runs 1, 2,
            // 1, so the result is ("b", 2). Only a strictly longer run replaces the leader, so
            // ties go to the key sorted first. An empty list gives ("", 0).
            for (int i = 0; i < recentKeys.size(); i++) {
                tempCount++;
                if (i == recentKeys.size() - 1 || !recentKeys.get(i).equals(recentKeys.get(i + 1))) {
                    if (tempCount > mostFrequent) {
                        mostFrequent = tempCount;
                        lastFrequentKey = recentKeys.get(i);
                    }
                    tempCount = 0;
                }
            }
            return new ValueCount(lastFrequentKey, mostFrequent);
        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000110111001100 function \n " + ex.toString());
            System.exit(1);
            return null;
        }
    }

    public static void sendMapBearing(Location2 startPoint, Location2 endPoint) {
        try {
            // Reads the bearing last set by sendBearing as the current one.
            double bearing = MapView.bearing;

            // Both points need a latitude; a missing fix sends nothing.
            if (startPoint.latitude != null && endPoint.latitude != null) {
                final double _bearing = bearingBetween(Point.fromLngLat(startPoint.longitude, startPoint.latitude), Point.fromLngLat(endPoint.longitude, endPoint.latitude));
                // Rotates the map only when the current bearing lies in the window around the new
                // bearing, and then records the new bearing as defBearing for the next comparison.
                if (isBearingInRange(defBearing, _bearing, bearing)) {
                    final String yollar = "recvMssg(\"mapbearing\",\"" + _bearing + "\")";
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.evaluateJavascript("javascript:" + yollar, null);
                                }
                            });
                        }
                    });
                    defBearing = _bearing;
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000000001001100 function \n " + ex.toString());
            System.exit(1);
        }
    }

    // True when the current bearing lies within BEARING_TOLERANCE of the new bearing
    public static boolean isBearingInRange(double previousBearing, double newBearing, double currentBearing) {
        // Builds the window newBearing ± BEARING_TOLERANCE and normalizes both edges. For a new
        // bearing of 10 the edges are 45 and 335, so isBetween(current, 335, 45) accepts 350 and
        // 20 but rejects 100. The first clause also requires both edges to be non-zero unless the
        // bearing differs from the previous one: for a new bearing of 35 the lower edge is 0, so
        // an unchanged bearing fails.
        try {
            double bearing1 = BEARING_TOLERANCE + newBearing;
            double bearing2 = newBearing - BEARING_TOLERANCE;
            bearing1 = normalizeDegrees(bearing1);
            bearing2 = normalizeDegrees(bearing2);

            return (0 < bearing1 && 0 < bearing2 || previousBearing != newBearing) && isBetween(currentBearing, bearing2, bearing1);
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000000010001100 function \n" + ex.toString());
            System.exit(1);
            return false;
        }
    }

    public static boolean isBetween(double bearing, double startAngle, double endAngle) {

        try {

            // For a window that does not cross north, such as 10 to 80, a bearing of 50 lies
            // inside and 100 outside.
            double min = Math.min(startAngle, endAngle);
            double max = Math.max(startAngle, endAngle);
            // A window that crosses north, such as 345 to 25, is the arc outside min..max
            return startAngle <= endAngle ? bearing >= min && bearing <= max : bearing >= max || bearing <= min;
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000000011001100 function \n" + ex.toString());
            System.exit(1);
            return false;
        }
    }

    /**
     * Both ends are inclusive: for 1 and 3, Math.random() * 3 truncates to 0, 1 or 2, giving 1 to
     * 3.
     */
    public static int randomInt(int low, int high) {
        /*Generate Ramdom number in range */
        return (int) (Math.random() * (high - low + 1)) + low;
    }

    /**
     * An empty list gives 0/0, which is NaN; triangulatePosition divides two averages over lists
     * of the same length, so the counts cancel.
     */
    public static double average(ArrayList<Double> list) {

        double sum = 0;
        for (int i = 0; i < list.size(); i++) {

            sum += list.get(i);
        }

        return sum / list.size();
    }

    // Weighted average of the three nearest beacons, weight = 1 / distance^EXPONENT
    public static LocationResult triangulatePosition(List<BeaconDevice> beacons) {
        // Uses only the first three beacons, so the list has to be sorted nearest first; with
        // fewer than three it returns a result with null coordinates and floor 0. Beacons with
        // distance -1 are skipped. For beacons at latitudes 0, 1 and 2 with distances 1, 2 and 4
        // the weights are 1, 0.177 and 0.031, giving (0.177 + 0.0625) / 1.208 ≈ 0.198. A distance
        // of 0 gives an infinite weight and the latitude comes out NaN. The returned floor is the
        // shared floor, not the beacons' floors.
        try {
            List<BeaconDevice> t = new ArrayList<BeaconDevice>();
            List<BeaconDevice> temp = new ArrayList<BeaconDevice>();
            t.addAll(beacons);

            ArrayList<Double> totalWeights = new ArrayList<Double>();
            ArrayList<Double> latAverages = new ArrayList<Double>();
            ArrayList<Double> lngAverages = new ArrayList<Double>();

            try {
                if (t.size() >= 3) {
                    for (int i = 0; i <= 2; i++) {
                        temp.add(t.get(i));
                    }
                    t.clear();
                    t.addAll(temp);

                    for (int i = 0; i < t.size(); i++) {
                        if (t.get(i).distance != -1) {

                            Double weight = 1.0 / Math.pow(t.get(i).distance, EXPONENT);
                            Double lat = t.get(i).location.latitude;
                            Double lng = t.get(i).location.longitude;
                            totalWeights.add(weight);
                            latAverages.add((lat * weight));
                            lngAverages.add(weight * lng);

                        }
                    }
                    if (latAverages.size() > 0 && lngAverages.size() > 0 && totalWeights.size() > 0) {
                        // Both averages share the same count, so each ratio equals the weighted
                        // sum divided by the total weight.
                        double latitude = average(latAverages) / average(totalWeights);
                        double longitude = average(lngAverages) / average(totalWeights);

                        /*
                         * Location filtering code
                         * */
                        Point newLocation = Point.fromLngLat(longitude, latitude);
                        Point previousLocation = Point.fromLngLat(preLocation.coordLongitude, preLocation.coordLatitude);

                        // With floorChanged set the status is "" when the new fix lies in the 3 m
                        // sector ahead of the last sent position and "out" otherwise; without it
                        // the status is null.
                        if (floorChanged) {
                            if (isInsideRouteArea(previousLocation, newLocation)) {
                                return new LocationResult(latitude, longitude, "", floor);
                            } else {
                                return new LocationResult(latitude, longitude, "out", floor);
                            }
                        } else {
                            floorChanged = false;
                            return new LocationResult(latitude, longitude, null, floor);
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure inside the calculation yields an empty result instead of ending the
                // process.
                return new LocationResult(null, null, null, 0);
            }
            return new LocationResult(null, null, null, 0);
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000000110001100 function \n " + ex.toString());
            System.exit(1);
            return null;
        }
    }

    /**
     * Measures only against the first two coordinates of the line, in a flat plane of degrees, and
     * returns the degree distance times 1000. For a segment from (lat 0, lng 0) to (lat 0, lng
     * 0.001) and a point at lat 0.0001, lng 0.0005, the projection factor is 0.5, the nearest
     * point is (0, 0.0005) and the result is 0.0001 × 1000 = 0.1; updateCurrentPosition multiplies
     * by 100 to get 10, within its limit of 15. An empty line ends the process.
     */
    public static double distanceToSegment(Point start, RouteSegment segment) {
        double distance = 0.0;
        try {

            if (segment.line.coordinates().size() > 1) {

                Point startLineSegment = segment.line.coordinates().get(0);
                Point endLineSegment = segment.line.coordinates().get(1);

                double startDotEnd = ((start.latitude() - startLineSegment.latitude()) * (endLineSegment.latitude() - startLineSegment.latitude()))
                        + ((start.longitude() - startLineSegment.longitude()) * (endLineSegment.longitude() - startLineSegment.longitude()));

                // A negative dot product means the point lies behind the segment start, so the
                // distance is to the start itself.
                if (startDotEnd < 0) {

                    distance = Math.sqrt(Math.pow(start.latitude() - startLineSegment.latitude(), 2) + Math.pow(start.longitude() - startLineSegment.longitude(), 2)) * 1000;

                } else {
                    // Beyond the start: to the nearest point of the segment, its end at most
                    double lengthSquared = Math.pow(endLineSegment.latitude() - startLineSegment.latitude(), 2) + Math.pow(endLineSegment.longitude() - startLineSegment.longitude(), 2);
                    // The factor is capped at 1, so points beyond the end measure to the end; a
                    // zero-length segment measures to its start.
                    double t = lengthSquared > 0 ? Math.min(1, startDotEnd / lengthSquared) : 0;
                    distance = Math.sqrt(Math.pow(start.latitude() - (startLineSegment.latitude() + t * (endLineSegment.latitude() - startLineSegment.latitude())), 2)
                            + Math.pow(start.longitude() - (startLineSegment.longitude() + t * (endLineSegment.longitude() - startLineSegment.longitude())), 2)) * 1000;
                }

            } else {

                // A one-point line uses Turf's great-circle distance in kilometres instead of the
                // planar value.
                distance = TurfMeasurement.distance(start, segment.line.coordinates().get(0));
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000001000001100 function \n" + ex.toString());
            System.exit(1);
        }

        return distance;
    }

    /**
     * Wraps both locations as floor points for sendRoutingMessage; the Coordinate constructor
     * takes longitude first.
     */
    public static void sendRoutingPoints(Location2 start, Location2 end) {
        try {
            FloorPoint startPoint = new FloorPoint(new Coordinate(start.longitude, start.latitude), start.floor);
            FloorPoint endPoint = new FloorPoint(new Coordinate(end.longitude, end.latitude), end.floor);
            sendRoutingMessage(startPoint, endPoint);

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000001001001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Turf's nearestPoint returns one of the line's own vertices, so the result is the closest
     * vertex, not a projection onto the line. The search sets the shared index to that vertex's
     * position for updateCurrentPosition, and the floor comes from the shared floor rather than
     * the input location.
     */
    public static Location2 nearestPointOnLine(LineString line, Location2 location) {
        try {

            Location2 geoLocation = new Location2(null, null, null);
            List<Point> coordinates = line.coordinates();
            Point nearestPoint = TurfClassification.nearestPoint(Point.fromLngLat(location.longitude, location.latitude), coordinates);
            for (int i = 0; i < coordinates.size(); i++) {
                // Exact comparison works because the nearest point is one of these same vertices.
                if (coordinates.get(i).longitude() == nearestPoint.longitude() && coordinates.get(i).latitude() == nearestPoint.latitude()) {
                    index = i;
                    break;
                }
            }

            geoLocation.longitude = nearestPoint.longitude();
            geoLocation.latitude = nearestPoint.latitude();
            geoLocation.floor = floor;
            return geoLocation;

        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000001010001100 function \n" + ex.toString());
            System.exit(1);
            return null;
        }
    }

    public static Location2 animateLocation(LineString containingLine, double segmentBearing, double alongDistanceMeters, Integer floor) {

        try {

            // Turf is asked for meters here, so the offset, the step and the length are all in
            // meters.
            double lineLength = TurfMeasurement.length(containingLine, "meters");

            double baseBearing = normalizeDegrees(segmentBearing);
            double endBearing = normalizeDegrees(BEARING_TOLERANCE + baseBearing);
            double startBearing = normalizeDegrees(baseBearing - BEARING_TOLERANCE);

            // The offset must lie in [0, length) on a non-empty line with a known floor; otherwise
            // an empty location comes back and the animation state is left as it is.
            if (!(lineLength > 0 && alongDistanceMeters >= 0 && alongDistanceMeters < lineLength && floor != null))
                return new Location2(null, null, null);

            // Stops the animation when the heading has turned more than BEARING_TOLERANCE from the
            // segment bearing, for example a heading of 100 on a segment bearing 10.
            if (!isBetween(bt, startBearing, endBearing)) {
                currentSegment = null;
                animatedLocation = null;
                isRouting = false;
                return new Location2(null, null, null);
            }

            // On a 10 m line an offset of 0 moves to 0.00035 m along, and that becomes the next
            // offset.
            double nextPointOnLine = alongDistanceMeters + ANIMATION_STEP_KM;

            Point animatedPoint = TurfMeasurement.along(containingLine, nextPointOnLine, "meters");

            // A latitude of exactly 0.0 is treated as no point.
            if (animatedPoint.latitude() == 0.0) {
                return new Location2(null, null, null);

            } else {
                Location2 newLocation = new Location2(animatedPoint.longitude(), animatedPoint.latitude(), floor);
                animationStepIndex = nextPointOnLine;

                // Reaching or passing the line's length ends the animation, but the final point is
                // still returned so the caller can show it.
                if (lineLength <= nextPointOnLine) {

                    currentSegment = null;
                    animatedLocation = null;
                    animationStepIndex = 0;
                    isRouting = false;
                }

                return newLocation;
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from animateLocation function \n" + ex.toString());
            System.exit(1);
            return null;
        }

    }

    // Runs one animation step on a timer thread while routing
    public static void scheduleAnimation() {
        // Each call schedules one step with zero delay on a new Timer; nothing here repeats it, so
        // every further step needs another call.
        try {

            if (isRouting) {
                TimerTask animationTimer = new TimerTask() {
                    @Override
                    public void run() {
                        stepAnimation();
                    }
                };
                new Timer().schedule(animationTimer, 0);
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000001011001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    // Moves the animated location one step along the current segment
    public static void stepAnimation() {
        // Gets the next point from the current segment, offset and floor; when either the new
        // point or the last animated point has no longitude, nothing moves.
        try {

            Location2 nextPoint = animateLocation(currentSegment.line, currentSegment.bearing, animationStepIndex, floor);

            if (nextPoint.longitude == null || animatedLocation.longitude == null) {
                return;
            }

            // Check if we go past the end-point
            double distanceTravelled = TurfMeasurement.distance(animatedLocation, nextPoint);

            // A step no longer than ANIMATION_STEP_KM is accepted as the new animated point; a
            // longer jump resets the segment, offset and routing flag instead, but the new point
            // is still passed on below.
            if (distanceTravelled <= ANIMATION_STEP_KM) {

                animatedLocation = nextPoint;

            } else {

                animatedLocation = new MapView.Location2();
                currentSegment = new MapView.RouteSegment();
                isRouting = false;
                animationStepIndex = 0.0;

            }

            // Update parent with new location
            updateCurrentPosition(nextPoint);

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000001101001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    // True when endPoint lies in a 60 degree sector around the heading, starting at startPoint
    public static boolean isInsideRouteArea(Point startPoint, Point endPoint) {

        // The sector spans 30 degrees either side of the heading with a radius of 0.003 km, that
        // is 3 m: for a heading of 90 it covers bearings 60 to 120, so a fix 2 m due east of the
        // start lies inside. Any exception ends the process.
        boolean insideRouteArea = false;

        try {

            double bearing_centre = bt;
            double bearing_1 = normalizeDegrees(bearing_centre - 30.00);
            double bearing_2 = normalizeDegrees(bearing_centre + 30.00);

            double radius = 0.003; // Radius in Kilometers

            Polygon circleSectorPolygon = buildSectorPolygon(startPoint, radius, bearing_1, bearing_2);

            // The sector is rebuilt as a Turf polygon from its coordinates, since the polygon
            // returned by buildSectorPolygon only answers coordinates().
            insideRouteArea = polygonContains(Polygon.fromLngLats(circleSectorPolygon.coordinates()), endPoint);

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000001110001100 function \n" + ex.toString());
            System.exit(1);
            return false;
        }

        if (insideRouteArea) {

            return true;

        } else {

            return false;
        }

    }

    /**
     * Returns a full circle when both bearings normalize to the same value. Otherwise the ring
     * starts at the apex, follows the arc and closes back at the apex. The returned polygon
     * answers only coordinates(); bbox() and type() return null, so code needing those has to
     * rebuild it first. Any exception ends the process.
     */
    public static Polygon buildSectorPolygon(Point startPoint, Double arcRadiusKm, Double arcStartBearing, Double arcEndBearing) {
        try {

            if (normalizeDegrees(arcStartBearing) == normalizeDegrees(arcEndBearing)) {
                return TurfTransformation.circle(startPoint, arcRadiusKm);
            }

            // A separate point object is used for the apex at both ends of the ring.
            Point startPointCopy = Point.fromLngLat(startPoint.longitude(), startPoint.latitude());

            // Create Arc Line
            LineString centreArc = buildArcLine(startPoint, arcRadiusKm, arcStartBearing, arcEndBearing);

            // Create Polygon using Arc Lines
            final List<List<Point>> sectorPolygonCoords = new ArrayList<>();
            List<Point> ring = new ArrayList<>();
            ring.add(startPointCopy);
            sectorPolygonCoords.add(ring);
            for (int i = 0; i < centreArc.coordinates().size(); i++) {
                sectorPolygonCoords.get(0).add(centreArc.coordinates().get(i));
            }
            sectorPolygonCoords.get(0).add(startPointCopy);

            // Return Polygon
            return new Polygon() {
                @Override
                public List<List<Point>> coordinates() {
                    return sectorPolygonCoords;
                }

                @Override
                public BoundingBox bbox() {
                    return null;
                }

                @Override
                public String type() {
                    return null;
                }
            };

        } catch (Exception ex) {

            Log.e("Error", "Exception from the _00110000001111001100 function \n " + ex.toString());
            System.exit(1);

            return null;
        }
    }

    public static LineString buildArcLine(Point startPoint, Double arcRadiusKm, Double arcStartBearingDegs, Double arcEndBearingDegs) {
        try {

            double startBearing = normalizeDegrees(arcStartBearingDegs);
            double endBearing = normalizeDegrees(arcEndBearingDegs);

            // Create Arc Line
            if (startBearing == endBearing) {
                // Equal bearings give the outline of a full circle as the arc.
                return LineString.fromLngLats(TurfTransformation.circle(startPoint, arcRadiusKm).coordinates().get(0));
            }
            // An end bearing at or below the start is moved up by 360 so the arc runs clockwise
            // across north: 330 to 30 becomes 330 to 390.
            if (!(startBearing < endBearing)) {
                endBearing += 360.0;
            }

            List<Point> arcPoints = new ArrayList<>();
            double arcBearing = startBearing;
            int step = 0;
            // Arc points are placed every 5.625 degrees from the start. For 60 to 120 they fall at
            // 60, 65.625 and so on up to 116.25, and the next step, 121.875, overshoots, so the
            // exact end at 120 is added, giving 12 points. The end point is added only when the
            // stepping overshoots it.
            final double arcStepBearing = 5.625;
            while (arcBearing < endBearing) {
                arcPoints.add(destinationPoint(startPoint, arcRadiusKm, arcBearing));
                step++;
                arcBearing = arcStepBearing * (double) step + startBearing;
            }
            if (arcBearing > endBearing) {
                arcPoints.add(destinationPoint(startPoint, arcRadiusKm, endBearing));
            }

            // Return Line
            return LineString.fromLngLats(arcPoints);

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000010000001100 function \n" + ex.toString());
            System.exit(1);

            return null;
        }
    }

    // Point at the given distance (km) and bearing (degrees) from startPoint
    public static Point destinationPoint(Point startPoint, double distanceKm, double bearingDegs) {

        // Converts the start and bearing to radians and the distance to an angle by dividing by
        // the Earth radius of 6371.008 km: 0.003 km gives about 4.71e-7 radians. The Location2
        // only holds the start values. Any exception ends the process.
        try {

            MapView.Location2 start = new MapView.Location2(startPoint.longitude(), startPoint.latitude(), 0);

            double start_longitude_rads = toRadians(start.longitude);
            double start_latitude_rads = toRadians(start.latitude);
            double bearingRads = toRadians(bearingDegs);

            double distanceRatio = distanceKm / 6371.008;

            double lat = Math.asin(Math.sin(Math.cos(distanceRatio) * start_latitude_rads) + Math.cos(start_latitude_rads) * Math.sin(distanceRatio) * Math.cos(bearingRads));
            Double lon = toDegrees(start_longitude_rads + Math.atan2(Math.sin(bearingRads) * Math.sin(distanceRatio) * Math.cos(start_latitude_rads), Math.cos(distanceRatio) - Math.sin(start_latitude_rads) * Math.sin(lat)));

            double latDegrees = toDegrees(lat);

            return Point.fromLngLat(lon, latDegrees);

        } catch (Exception ex) {

            Log.e("Error", "Exception from the _00110000010001001100 function \n" + ex.toString());
            System.exit(1);
        }

        return null;
    }

    /**
     * Takes a boxed value, so a null argument throws.
     */
    public static Double toDegrees(Double n) {
        return n * 180.0 / Math.PI;
    }

    public static Double toRadians(Double n) {
        return n * Math.PI / 180.0;
    }

    public static void updateRouteFromBeacons() {

        try {

            // Adds a fix to the recent results on each scan update once the configuration has
            // arrived, independently of the timer; duplicate fixes are dropped by
            // addRecentLocation.
            List<BeaconDevice> watchList = new ArrayList<BeaconDevice>();
            watchList.addAll(currentBeacons);

            if (watchList.size() > 0 && routeFetched) {

                List<BeaconDevice> cWatchList = new ArrayList<BeaconDevice>();
                cWatchList.addAll(watchList);

                LocationResult result = triangulatePosition(cWatchList);
                cWatchList.clear();

                if (result.latitude != null) {
                    addRecentLocation(result);
                }

            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from the _00110000010100001100 function \n" + ex.toString());
            System.exit(1);

        }

    }

    public static void updateFloorFromBeacons(List<BeaconDevice> cBeacons) {
        try {
            // Reads the nearest beacon's configured floor, so the list must not be empty;
            // updateLocation calls this only with beacons present. The first floor seen is taken
            // quietly; a later change raises floorChanged.
            BeaconDevice beacon = cBeacons.get(0);
            int newFloor = beacon.location.floor;

            if (firstFloorPending) {
                floor = newFloor;
                firstFloorPending = false;

            } else if (floor != cBeacons.get(0).location.floor) {

                floor = cBeacons.get(0).location.floor;

                floor = newFloor;

                floorChanged = true;

            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000010101001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * A configured beacon position. proximityId keeps the raw JSON text of the id, quotes
     * included, which is why matchBeaconRanges compares against a quoted key; rangeId links
     * triggers to the range.
     */
    public static class BeaconRange {
        public Location2 location;
        public String proximityId;
        public int rangeId = 0;
    }

    // Copies the position of the configured range onto every scanned beacon that matches it
    public static void matchBeaconRanges() {
        // Rebuilds currentBeacons from scratch in scan order, so the nearest-first order from the
        // sort carries over. A beacon matching several ranges is added once per match. Any
        // exception ends the process.
        try {

            List<BeaconDevice> wrl = new ArrayList<BeaconDevice>();
            wrl.addAll(scannedBeacons);
            currentBeacons.clear();
            List<BeaconRange> bc = new ArrayList<BeaconRange>();
            bc.addAll(beaconRanges);

            for (int i = 0; i < wrl.size(); i++) {
                // Builds an upper-case key: uuid "ab12", major 5 and minor 7 give AB12+5+7, which
                // matches a proximityId whose raw text is "AB12+5+7" with its quotes, so
                // configured ids must be upper case.
                String scanKey = (wrl.get(i).uuid + "+" + wrl.get(i).major + "+" + wrl.get(i).minor).toUpperCase();

                for (int j = 0; j < bc.size(); j++) {
                    if (bc.get(j).proximityId.toString().equals("\"" + scanKey + "\"")) {
                        wrl.get(i).latitude = bc.get(j).location.latitude;
                        wrl.get(i).longitude = bc.get(j).location.longitude;
                        wrl.get(i).floor = bc.get(j).location.floor;
                        wrl.get(i).rangeId = bc.get(j).rangeId;
                        Location2 t = new Location2(wrl.get(i).longitude, wrl.get(i).latitude, wrl.get(i).floor);
                        // The scan entry is replaced by a new device holding the range position as
                        // a Location2, which is what triangulatePosition and
                        // updateFloorFromBeacons read.
                        wrl.set(i, new BeaconDevice(wrl.get(i).distance,
                                t,
                                wrl.get(i).zone,
                                wrl.get(i).uuid,
                                wrl.get(i).major,
                                wrl.get(i).minor,
                                wrl.get(i).rangeId
                        ));
                        currentBeacons.add(wrl.get(i));
                        addRecentBeaconKey(wrl.get(i));
                    }
                }
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000010110001100 function \n " + ex.toString());
            System.exit(1);
        }
    }

    /**
     * The list is cleared once it holds more than five keys, so it cycles between one and six
     * entries. Beacons with an empty zone are never recorded; while floorChanged is set every
     * matched beacon counts, otherwise only those within 2.0 of distance.
     */
    public static void addRecentBeaconKey(BeaconDevice temp) {

        try {
            if (recentKeys.size() > 5) {
                recentKeys.clear();
            }
            if (!temp.zone.equals("")) {
                if (floorChanged) {
                    recentKeys.add(temp.uuid + temp.major + temp.minor);
                } else {
                    if (temp.distance <= 2.0) {
                        recentKeys.add(temp.uuid + temp.major + temp.minor);
                    }
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00011100100111100011 function \n" + ex.toString());
            System.exit(1);
        }

    }

    /**
     * For each scanned beacon, looks through the ranges and, on a match, copies the range position
     * onto the beacon, inserts or replaces it in currentBeacons by uuid, major and minor, and
     * stores the range position in matchedLatitude and matchedLongitude. Any exception ends the
     * process.
     */
    public static void matchPendingBeacons() {
        try {
            List<BeaconDevice> plb = new ArrayList<BeaconDevice>();
            plb.addAll(scannedBeacons);
            List<BeaconRange> bc = new ArrayList<BeaconRange>();
            bc.addAll(beaconRanges);

            for (int i = 0; i < plb.size(); i++) {
                String scanKey = (plb.get(i).uuid + "+" + plb.get(i).major + "+" + plb.get(i).minor).toUpperCase();
                for (int j = 0; j < bc.size(); j++) {
                    if (bc.get(j).location.equals(scanKey)) {
                        int oldBeaconIndex = indexOfBeacon(plb.get(i));
                        plb.get(i).longitude = bc.get(j).location.longitude;
                        plb.get(i).latitude = bc.get(j).location.latitude;
                        plb.get(i).floor = bc.get(j).location.floor;
                        plb.get(i).rangeId = bc.get(j).rangeId;

                        // The loop bound is read again on each pass, so entries appended here are
                        // visited by the same loop.
                        plb.add(new BeaconDevice(plb.get(i).longitude, plb.get(i).latitude, plb.get(i).floor, plb.get(i).rangeId));
                        if (oldBeaconIndex == -1) {
                            currentBeacons.add(plb.get(i));
                        } else {
                            currentBeacons.set(oldBeaconIndex, plb.get(i));
                        }
                        matchedLatitude = bc.get(j).location.latitude;
                        matchedLongitude = bc.get(j).location.longitude;

                    }
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000010111001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    // Sends a transit message when the location is within 4 m of a route point on an adjacent floor
    public static void checkTransitProximity(Location2 animatedLocation2) {
        // Reads the shared floor, not the floor of the location passed in. Any exception ends the
        // process.
        try {

            int anmtLoc2floor = floor;
            if (pointFeatures.size() > 0) {
                for (int i = 0; i <= pointFeatures.size() - 1; i++) {

                    Polygon pt = TurfTransformation.circle(Point.fromLngLat(pointFeatures.get(i).geometry.coordinates.get(0).longitude, pointFeatures.get(i).geometry.coordinates.get(0).latitude), 0.004);
                    Point lp = Point.fromLngLat(animatedLocation2.longitude, animatedLocation2.latitude);
                    Integer c = pointFeatures.get(i).properties.index;
                    // A point counts when its floor index is within one of the current floor: on
                    // floor 2, indexes 1, 2 and 3 qualify.
                    if (c == anmtLoc2floor || c + 1 == anmtLoc2floor || c - 1 == anmtLoc2floor) {
                        // Turf gives kilometres, so 0.003 km becomes 3 m, which is within the 4 m
                        // limit and marks the position as on transit.
                        double getDistance = TurfMeasurement.distance(Point.fromLngLat(pointFeatures.get(i).geometry.coordinates.get(0).longitude, pointFeatures.get(i).geometry.coordinates.get(0).latitude), Point.fromLngLat(lp.longitude(), lp.latitude())) * 1000;
                        boolean dist = getDistance <= 4;
                        if (dist) {
                            onTransit = true;
                            sendTransit(pointFeatures.get(i).properties.routePoint);
                        } else {
                            if (onTransit) {
                                sendNoTransit();

                            }

                            onTransit = false;
                        }

                    }
                }
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011000001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Tests only the outer ring, using longitude as x and latitude as y. Any exception ends the
     * process.
     */
    public static boolean polygonContains(Polygon p, Point t) {
        try {
            com.snatik.polygon.Polygon.Builder polygon = new com.snatik.polygon.Polygon.Builder();
            for (int i = 0; i < p.coordinates().get(0).size(); i++) {
                polygon.addVertex(new com.snatik.polygon.Point(p.coordinates().get(0).get(i).longitude(), p.coordinates().get(0).get(i).latitude()));
            }
            return polygon.build().contains(new com.snatik.polygon.Point(t.longitude(), t.latitude()));
        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000011001001100 function \n" + ex.toString());
            System.exit(1);
            return false;
        }
    }

    // Snaps the position onto the route when routing, then sends it to the web view
    public static void updateCurrentPosition(Location2 position) {
        // A position without latitude is ignored. The same object is changed in place when it is
        // snapped, so callers see the snapped values afterwards. Any exception ends the process.
        try {

            if (position.latitude == null)
                return;

            if (hasRoute && routeSegments.size() != 0) {

                // The last segment holds the destination, used both for rerouting and for the
                // arrival check.
                RouteSegment endSegment = routeSegments.get(routeSegments.size() - 1);

                if (reachedSegmentEnd) {
                    reachedSegmentEnd = false;

                    List<Point> endSegmentCoordinates = endSegment.line.coordinates();
                    Point lastPoint = endSegmentCoordinates.get(endSegmentCoordinates.size() - 1);
                    Location2 endPosition = new MapView.Location2(lastPoint.longitude(), lastPoint.latitude(), endSegment.floor);

                    // Asks the page for a fresh route from here to the destination; the return
                    // means this position is not sent to the page as a location.
                    sendRoutingPoints(position, endPosition);

                    return;
                }
                checkTransitProximity(position);
                for (int i = 0; i < routeSegments.size(); i++) {
                    RouteSegment _segment = routeSegments.get(i);
                    // Segments parsed without a floor index carry 0 and adopt the current floor
                    // the first time they are checked.
                    if (_segment.floor == 0) {
                        _segment.floor = floor;

                    }
                    if (_segment.floor == floor) {
                        double distanceToNearestRoute = distanceToSegment(Point.fromLngLat(position.longitude, position.latitude), _segment);
                        // The planar value is scaled by a further 100, so the limit of 15
                        // corresponds to 0.00015 degrees of latitude or longitude from the
                        // segment.
                        distanceToNearestRoute = distanceToNearestRoute * 100;
                        if (distanceToNearestRoute <= 15) {

                            // Snaps to the closest vertex of the segment and sets the shared index
                            // used just below.
                            Location2 newPosition = nearestPointOnLine(_segment.line, position);

                            if (newPosition.latitude == null) {
                                return;
                            }
                            List<Point> routeCoordinates = _segment.line.coordinates();

                            List<Point> endLocations = endSegment.line.coordinates();
                            Point endPoint = endLocations.get(endLocations.size() - 1);
                            Point Point1 = routeCoordinates.get(index);
                            // Arrival is measured from the snapped point to the last point of the
                            // last segment.
                            checkArrival(new Location2(newPosition.longitude, newPosition.latitude, newPosition.floor), new Location2(endPoint.longitude(), endPoint.latitude(), 0));

                            if (index + 1 != routeCoordinates.size()) {

                                Point Point2 = routeCoordinates.get(index + 1);
                                Location2 Location2P = new Location2(Point1.longitude(), Point1.latitude(), 0);
                                Location2 Location2P2 = new Location2(Point2.longitude(), Point2.latitude(), 0);

                            }

                            // Later segments in the loop see the snapped position, so a later
                            // segment on the same floor within the limit can snap it again.
                            position.longitude = newPosition.longitude;
                            position.latitude = newPosition.latitude;
                            position.floor = newPosition.floor;

                        } else {

                            // Only the first segment raises the rerouting flag, when the position
                            // is too far from it or it lies on another floor.
                            if (i == 0) {
                                reachedSegmentEnd = true;
                            }
                        }
                    } else {
                        if (i == 0) {
                            reachedSegmentEnd = true;
                        }
                    }
                }
            }
            if (position.latitude == null)
                return;
            if (preLocation.coordLatitude != position.latitude) {
                preLocation = new Coordinate(position.longitude, position.latitude);
                final double Elatitude = position.latitude, Elongitude = position.longitude;
                final int Efloor = position.floor;
                // The share link carries longitude, latitude and the shared floor joined by
                // underscores.
                final String link = "https://go.example?data=" + Elongitude + "_" + Elatitude + "_" + floor;
                if (link.length() != 0) {
                    // The listener is replaced on each new position, so the button always shares
                    // the latest one.
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share to");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                            activity.startActivity(Intent.createChooser(sendIntent, "Share Your Location!"));
                        }
                    });
                }

                // The floor follows the position just sent: 1 for the GPS fallback, 0 for
                // updateFromGPS.
                floor = position.floor;
                firstFloorPending = false;
                if (webView != null) {
                    // Sent as longitude, latitude and floor separated by spaces: 46.6, 24.7 on
                    // floor 2 give recvMssg("location","46.6 24.7 2");.
                    final String recvMssg = position.longitude + " " + position.latitude + " " + position.floor;
                    final String location = "recvMssg(\"location\",\"" + recvMssg + "\");";
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.evaluateJavascript("javascript:" + location, null);
                                }
                            });
                        }
                    });
                }
            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011010001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void sendTransit(String routePoint) {
        try {

            // Sends only while onTransit is set and the label is not empty.
            if (!routePoint.equals("") && onTransit) {
                // JSONObject.quote adds quotes and escapes the label, so a label such as A1 gives
                // recvMssg("transit","A1").
                final String message = "recvMssg(\"transit\"," + JSONObject.quote(routePoint) + ")";

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.evaluateJavascript("javascript:" + message, null);
                            }
                        });
                    }
                });

            }

        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011011001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    public static void sendNoTransit() {
        try {

            // Queues a script carrying the transit key with the NO-TRANSIT value; checkArrival and
            // checkTransitProximity call this when a transit state ends.
            final String xyz = "NO-TRANSIT";
            final String message = "" + "transit" + "\",\"" + xyz + "\")";
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("javascript:" + message, null);
                        }
                    });
                }
            });
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011100001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Reverses the grouping of NearMotion000A1: dashes are removed first, then each three
     * characters are read as a key digit and two hex digits, and the hex value XOR the key gives
     * one character, so "342" becomes 0x42 XOR 3 = 65, 'A'. Every group must be exactly three
     * characters; a length that is not a multiple of three throws to the caller.
     */
    public static String decodeXorHex(String res) {

        String cipher = "";

        res = res.replace("-", "");
        for (int index = 0; index < res.length(); index += 3) {
            cipher += (char) (Integer.parseInt(res.substring(index + 1, index + 3), 16) ^ Integer.parseInt(String.valueOf(res.charAt(index))));
        }
        return cipher;
    }

    /**
     * Result of findMostFrequentKey: the key and how often it appeared, ("", 0) for an empty list.
     */
    public static class ValueCount {
        public String value;
        public int count;

        public ValueCount(String value, int count) {
            this.value = value;
            this.count = count;
        }
    }

    /**
     * Applies the same rules as addRecentBeaconKey; only the error text differs.
     */
    public static void addRecentKey(BeaconDevice temp) {
        try {

            if (recentKeys.size() > 5) {
                recentKeys.clear();
            }
            if (!temp.zone.equals("")) {
                if (floorChanged) {
                    recentKeys.add(temp.uuid + temp.major + temp.minor);
                } else {
                    if (temp.distance <= 2.0) {
                        recentKeys.add(temp.uuid + temp.major + temp.minor);
                    }
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011101001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Returns the first position in currentBeacons with the same uuid, major and minor, or -1. An
     * exception ends the process.
     */
    public static int indexOfBeacon(BeaconDevice temp) {
        try {
            for (int ij = 0; ij < currentBeacons.size(); ij++) {
                if (temp.major.equals(currentBeacons.get(ij).major) && temp.minor.equals(currentBeacons.get(ij).minor) && temp.uuid.equals(currentBeacons.get(ij).uuid)) {
                    return ij;
                }
            }
            return -1;
        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000011110001100 function \n" + ex.toString());
            System.exit(1);
            return 0;
        }
    }

    /**
     * Keeps at most six distinct results. When the list is full, the newest entry is removed and
     * the new one appended, so the first five stay: with r1 to r6 present, adding r7 gives r1 to
     * r5 and r7. A result already present is not added again.
     */
    public static void addRecentLocation(LocationResult temp) {
        try {

            if (recentResults.size() == 0) {
                recentResults.add(temp);
            } else if (!containsResult(recentResults, temp)) {
                if (recentResults.size() >= 6) {
                    recentResults.remove(recentResults.size() - 1);
                    recentResults.add(temp);
                } else {
                    recentResults.add(temp);
                }
            }
        } catch (Exception ex) {

            Log.e("Error", "Exception from _00110000011111001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * A null latitude means no fix. status is "" inside the route sector, "out" outside it and
     * null when floorChanged was not set.
     */
    public static class LocationResult {
        public Double latitude;
        public Double longitude;
        public String status;
        public Integer floor;

        public LocationResult(Double latitude, Double longitude, String status, Integer floor) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.status = status;
            this.floor = floor;
        }
    }

    /**
     * Applies the same grouping and XOR steps as decodeXorHex.
     */
    public static String NearMotion000A2(String res) {
        String cipher = "";

        res = res.replace("-", "");
        for (int index = 0; index < res.length(); index += 3) {
            cipher += (char) (Integer.parseInt(res.substring(index + 1, index + 3), 16) ^ Integer.parseInt(String.valueOf(res.charAt(index))));
        }
        return cipher;
    }

    /**
     * An entry counts as present when its status is equal to the new one and its latitude,
     * longitude and floor pass the == test. An exception ends the process.
     */
    public static boolean containsResult(List<MapView.LocationResult> list, LocationResult temp) {
        try {

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).status.equals(temp.status) && list.get(i).latitude == temp.latitude && list.get(i).longitude == temp.longitude && list.get(i).floor == temp.floor)
                        return true;
                }
            }

            return false;

        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000100000001100 function \n" + ex.toString());
            System.exit(1);
            return false;
        }
    }

    /**
     * GPS fixes enter with floor 0; a failure is only logged.
     */
    public static void updateFromGPS(final Double longitude, final Double latitude) {

        try {

            updateCurrentPosition(new Location2(longitude, latitude, 0));

        } catch (Exception ex) {

            Log.e("Error", "Exception from updateFromGPS function \n" + ex.toString());
        }
    }

    /**
     * Returns the initial great-circle bearing in degrees from -180 to 180, not normalized: from
     * (0, 0) to (1, 0) in longitude and latitude the result is 90, the reverse gives -90 and due
     * north gives 0. Any exception ends the process.
     */
    public static double bearingBetween(Point startPoint, Point endPoint) {
        try {

            Point start = Point.fromLngLat(startPoint.longitude(), startPoint.latitude());
            Point end = Point.fromLngLat(endPoint.longitude(), endPoint.latitude());

            double start_longitude_rads = toRadians(start.longitude());
            double end_longitude_rads = toRadians(end.longitude());
            double start_latitude_rads = toRadians(start.latitude());
            double end_latitude_rads = toRadians(end.latitude());

            double differenceLongitude_rads = end_longitude_rads - start_longitude_rads;

            double targetBearing_rads = Math.atan2(
                    Math.sin(differenceLongitude_rads) * Math.cos(end_latitude_rads),
                    Math.cos(start_latitude_rads) * Math.sin(end_latitude_rads) - Math.sin(start_latitude_rads) * Math.cos(end_latitude_rads) * Math.cos(differenceLongitude_rads)
            );

            return toDegrees(targetBearing_rads);

        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000100001001100 function \n" + ex.toString());
            System.exit(1);
            return 0.0;
        }

    }

    /**
     * Clears the segments only; hasRoute and the point features stay as they are.
     */
    public static void CC001122() {
        routeSegments.clear();
    }

    // Loads route segments and transit points from a GeoJSON feature collection
    public static void parseRoute(String routeJson) throws JSONException {
        // Objects carrying routingEnabled, firstFlag or parkLngLat are skipped, so the current
        // route stays as it is. Coordinates are read as longitude, latitude pairs. Any exception
        // ends the process.
        try {
            JSONObject json = new JSONObject(routeJson);
            if (!json.has("routingEnabled") && !json.has("firstFlag") && !json.has("parkLngLat")) {
                JSONArray features = json.getJSONArray("features");
                routeSegments.clear();
                pointFeatures.clear();
                List<Point> routePoints = new ArrayList<>();
                // The label and floor index are declared outside the loop, so a LineString after a
                // Point reuses that Point's index as its floor; segments before any Point get 0.
                String routePoint = "";
                int pointIndex = 0;
                for (int i = 0; i < features.length(); i++) {
                    routePoints = new ArrayList<>();
                    JSONObject feature = (JSONObject) features.get(i);
                    String featureType = feature.get("type").toString();
                    String geometryType = feature.getJSONObject("geometry").getString("type");
                    List<Point> linePoints = new ArrayList<>();
                    JSONArray coordinates = feature.getJSONObject("geometry").getJSONArray("coordinates");
                    List<CLLocationCoordinate2D> geometryCoordinates = new ArrayList<>();
                    if (geometryType.equals("LineString")) {
                        for (int j = 0; j < coordinates.length(); j++) {
                            JSONArray pair = coordinates.getJSONArray(j);
                            linePoints.add(Point.fromLngLat(pair.getDouble(0), pair.getDouble(1)));
                        }
                        for (int j = 0; j < linePoints.size(); j++) {
                            geometryCoordinates.add(new CLLocationCoordinate2D(linePoints.get(j).latitude(),
                                    linePoints.get(j).longitude()));
                        }
                    } else if (geometryType.equals("Point")) {
                        geometryCoordinates.add(new CLLocationCoordinate2D(coordinates.getDouble(1), coordinates.getDouble(0)));
                        JSONArray indexes = feature.getJSONObject("properties").getJSONArray("");
                        // When the first index is null the second one minus 1 is used: [null, 3]
                        // gives 2, while [2, 3] gives 2 directly.
                        pointIndex = indexes.get(0).equals(null) ? indexes.getInt(1) - 1 : indexes.getInt(0);
                        routePoint = feature.getJSONObject("properties").getString("routepoint");
                    }
                    Geometry geometry = new Geometry(geometryType, geometryCoordinates);
                    Properties properties = new Properties(routePoint, pointIndex);
                    Feature parsedFeature = new Feature(featureType, geometry, properties);
                    for (int j = 0; j < parsedFeature.geometry.coordinates.size(); j++) {
                        routePoints.add(Point.fromLngLat(parsedFeature.geometry.coordinates.get(j).longitude,
                                parsedFeature.geometry.coordinates.get(j).latitude));
                    }
                    String type = parsedFeature.geometry.type;
                    if (type.equals("LineString")) {
                        // Any LineString turns snapping on; its bearing stays null and its floor
                        // comes from the last Point index seen.
                        hasRoute = true;
                        LineString line = LineString.fromLngLats(routePoints);
                        RouteSegment segment = new RouteSegment(line, null, parsedFeature.properties.index);
                        routeSegments.add(segment);
                    }
                    if (type.equals("Point")) {
                        pointFeatures.add(parsedFeature);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Error", "Exception from _00110000100011001100 function \n" + ex.toString());
            System.exit(1);
        }
    }

    /**
     * Stores the heading used by the route sector and the animation check.
     */
    public void setHeading(Double heading) {
        bt = heading;
    }

    /**
     * Java's % keeps the sign, so negatives are shifted up: -30 gives 330, 370 gives 10 and 360
     * gives 0.
     */
    public static double normalizeDegrees(double degrees) {
        double normalized = degrees % 360.0;
        return normalized < 0.0 ? normalized + 360.0 : normalized;
    }

    /**
     * A coordinate with its floor, as sent by sendRoutingMessage.
     */
    public static class FloorPoint {
        public Coordinate coordinate;
        public Integer floor;

        public FloorPoint(Coordinate coordinate, Integer floor) {
            this.coordinate = coordinate;
            this.floor = floor;
        }
    }

    /**
     * Stores values in its own coord fields; the inherited latitude and longitude of Location2
     * stay null, so readers must use coordLatitude and coordLongitude.
     */
    public static class Coordinate extends MapView.Location2 {
        public Double coordLatitude;
        public Double coordLongitude;

        public Coordinate(Double longitude, Double latitude) {

            this.coordLatitude = latitude;
            this.coordLongitude = longitude;
        }
    }

    /**
     * A non-static inner class, so creating one needs an enclosing MapView instance.
     */
    public class TriggerAction {
        public String name;
        public String title;
        public String type;
        public String text;
        public JsonElement payload;
        public List<Integer> rangeIds;

        TriggerAction(String _name, String _title, String _type, String _text, JsonElement _payload, List<Integer> ranges) {
            this.name = _name;
            this.title = _title;
            this.type = _type;
            this.text = _text;
            this.payload = _payload;
            this.rangeIds = ranges;
        }
    }

    /**
     * Fetches a token and the configuration over HTTP; startTracking creates it with new and uses
     * it as a plain object on a background thread.
     */
    public static class SaasClient extends AppCompatActivity {

        int attributeId;
        String attributeValue;
        String attributeName;
        String payloadUrl;
        /**
         * Filled by parseJson; a second configuration fetch on the same client appends to it.
         */
        private List<BeaconRange> ranges = new ArrayList<>();
        public Credentials credentials = new Credentials();
        public String baseservice = "https://api.example/saas_companies/";
        public String saascompany;
        public String baseUrl;
        /**
         * Empty until getToken stores the token that getConfiguration sends.
         */
        public String conToken;

        public SaasClient(String s_company, String client_id, String client_secret) {
            this.saascompany = s_company;
            this.baseUrl = baseservice + s_company + NearMotion000A2("");
            this.credentials.client_id = client_id;
            this.credentials.client_secret = client_secret;
            this.conToken = "";

        }

        /**
         * Posts the credentials as JSON and reads the whole response body. Any failure ends the
         * process.
         */
        public String getToken() throws IOException, JSONException, IllegalAccessException {

            try {

                String tkn = "";
                URL req = new URL(this.baseUrl.concat(NearMotion000A2("")));
                HttpURLConnection httpURLConnection = (HttpURLConnection) req.openConnection();
                String data = toJSON(this.credentials);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setAllowUserInteraction(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.getOutputStream().write(data.getBytes());
                InputStream in = httpURLConnection.getInputStream();
                byte[] buf = new byte[2048];
                int len;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while ((len = in.read(buf)) > -1) {
                    output.write(buf, 0, len);
                }
                // The token is read from fixed offsets of the response body
                byte[] abc = output.toByteArray();
                // Takes the 64 bytes at offsets 17 to 80, casting each byte to a char; a body
                // shorter than 81 bytes throws and ends the process.
                for (int i = 17; i < 81; i = i + 1) {
                    tkn += (char) abc[i];
                }
                this.conToken = tkn;
                return this.conToken;
            } catch (Exception ex) {
                Log.e("Error", "Exception from getToken function \n" + ex.toString());
                System.exit(1);
                return null;
            }
        }

        public List<BeaconRange> getConfiguration() throws IOException, NoSuchFieldException {

            try {

                URL req = new URL(this.baseUrl.concat("/configurations"));
                HttpURLConnection httpURLConnection = (HttpURLConnection) req.openConnection();

                // The header is cut at the first double quote, so any quote in the token and the
                // text after it are dropped.
                String conParams = ("Bearer " + this.conToken);
                String[] config = conParams.split("\"");

                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setAllowUserInteraction(true);
                httpURLConnection.setRequestProperty("Authorization", config[0]);

                InputStream inputStream;
                int responseCode = httpURLConnection.getResponseCode();

                // A non-200 response is read from the error stream and passed to parseJson as
                // well.
                if (responseCode == 200) {
                    inputStream = httpURLConnection.getInputStream();
                } else {
                    inputStream = httpURLConnection.getErrorStream();
                }

                byte[] buf = new byte[2048];
                int len;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while ((len = inputStream.read(buf)) > -1) {
                    output.write(buf, 0, len);
                }
                parseJson(output.toString());
                return this.ranges;

            } catch (Exception ex) {

                Log.e("Error", "Exception from getConfiguration function \n" + ex.toString());
                System.exit(1);
                return null;
            }
        }

        /**
         * Serializes every declared field as text, in the same way as toJsonString.
         */
        public String toJSON(Object o) throws JSONException, IllegalAccessException {

            //1. Get the class of the Object
            Class cls = o.getClass();
            //2. Create a JSONObject to hold key-value pairs
            JSONObject json = new JSONObject();
            //3. Get all the declared fields in this class
            Field[] fields = cls.getDeclaredFields();
            //4. Put each field name and its value as a string
            for (Field field : fields) {
                field.setAccessible(true);
                json.put(field.getName(), String.valueOf(field.get(o)));
            }
            //5. Return the JSONObject as string
            return json.toString();
        }

        /**
         * Reads the triggers array, then the ranges array, of the configuration. Missing keys
         * throw to getConfiguration, which ends the process.
         */
        public void parseJson(String serialized) {
            JsonObject json = (JsonObject) new JsonParser().parse(serialized);
            JsonArray traction = json.getAsJsonArray("triggers");
            if (traction.size() > 0) {
                for (int i = 0; i <= traction.size() - 1; i++) {
                    ArrayList<Integer> rangIds = new ArrayList<Integer>();
                    List<CustomeAttribute> attributes = Collections.synchronizedList(new ArrayList<CustomeAttribute>());
                    JsonArray attr = (JsonArray) traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("custom_attributes");
                    String customeAttributes = String.valueOf(traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("custom_attributes").toString());
                    int id = Integer.parseInt(String.valueOf(traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("").toString()));

                    // Splits the raw text of custom_attributes on commas and strips brackets,
                    // braces and colons, so only the first three pieces are read and each trigger
                    // gets at most one attribute.
                    String[] parseJson = customeAttributes.split(",");
                    String attrId = parseJson[0].replaceAll("", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\{", "").replaceAll("\\}", "").replaceAll(":", "");
                    String attrIdnum = parseJson[0].replaceAll("", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\{", "").replaceAll("\\}", "").replaceAll(":", "");
                    String stringNumberID = null;
                    if (attrId.length() > 3) {
                        stringNumberID = attrIdnum.substring(3);
                    }

                    if (stringNumberID != null) {
                        attributeId = Integer.parseInt(stringNumberID);
                        attributeName = parseJson[1].split(":")[1].replaceAll("", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\{", "").replaceAll("\\}", "").replaceAll(":", "").replaceAll("\"", "");
                        attributeValue = parseJson[2].split(":")[1].replaceAll("", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\{", "").replaceAll("\\}", "").replaceAll(":", "").replaceAll("\"", "");
                        attributes.add(new CustomeAttribute(attributeId, attributeName, attributeValue));
                    }
                    String name = String.valueOf(traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("name")).replaceAll("\"", "");
                    String type = String.valueOf(traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("type")).replaceAll("\"", "");
                    // The url is the fourth quote-separated piece: {"url":"u"} splits into {, url,
                    // :, u and }, giving u. payloadUrl is a field kept across triggers, so a
                    // trigger without a payload url takes the previous trigger's url.
                    if (traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("payload") != null) {
                        String payload = String.valueOf(traction.get(i).getAsJsonObject().get("action").getAsJsonObject().get("payload"));
                        try {
                            if (payload.contains("url")) {
                                String url = payload.split("\"")[3];
                                payloadUrl = url;
                            }
                        } catch (Exception exc) {
                        }
                    }
                    // Takes the text after the first colon of the first comma-separated piece of
                    // conditions.
                    String event = String.valueOf(traction.get(i).getAsJsonObject().get("conditions")).split(",")[0].split(":")[1].replaceAll("", "");
                    switch (event) {
                        case "enter":
                            event = "enter";
                            break;
                        case "leave":
                            event = "leave";
                            break;
                    }

                    try {
                        // Range ids are read from the raw array text; a value that fails to parse
                        // stops the list there, and the error is swallowed.
                        String[] rangePairs = String.valueOf(traction.get(i).getAsJsonObject().get("range_ids")).replaceAll("", "").replaceAll("\\[", "").replaceAll("\"", "").replaceAll("]", "").split(",");
                        for (int index = 0; index < rangePairs.length; index++) {
                            rangIds.add(Integer.parseInt(rangePairs[index]));
                        }
                    } catch (Exception ex) {
                    }
                    Trigger t = new Trigger(attributes, id, name, payloadUrl, type, event, rangIds);
                    triggers.add(t);

                }

                // Runs once after all triggers are added, leaving matchedTrigger on the last one.
                buildTriggerList();
            }

            JsonArray ranges = json.getAsJsonArray("ranges");
            for (int i = 0; i < ranges.size(); i++) {
                Location2 l = new Location2(0.0, 0.0, 0);
                BeaconRange r = new BeaconRange();

                // A null latitude or longitude becomes 0.0 and a null floor becomes floor 1.
                if (ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("lat").isJsonNull()) {
                    l.latitude = 0.0;
                } else {
                    l.latitude = ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("lat").getAsDouble();
                }
                if (ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("lng").isJsonNull()) {
                    l.longitude = 0.0;
                } else {
                    l.longitude = ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("lng").getAsDouble();
                }
                if (ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("floor").isJsonNull()) {
                    l.floor = 1;
                } else {
                    l.floor = ranges.get(i).getAsJsonObject().get("location").getAsJsonObject().get("floor").getAsInt();
                }
                // toString keeps the JSON quotes around the id, as matchBeaconRanges expects.
                r.proximityId = ranges.get(i).getAsJsonObject().get("proximity_id").toString();
                r.rangeId = ranges.get(i).getAsJsonObject().get("").getAsInt();
                r.location = l;
                this.ranges.add(r);

            }
        }

        /**
         * Request body for getToken; toJSON turns each field into a key with a text value.
         */
        public class Credentials {

            public String client_id;
            public String client_secret;
            public String grant_type = NearMotion000A2("");
            public String user_id = NearMotion000A2("");
            public String os = NearMotion000A2("");
            public String environment = NearMotion000A2("");
        }

    }

    /**
     * Holds a scan result; position sits both in longitude, latitude and floor and in location.
     * matchBeaconRanges fills both, while triangulatePosition and updateFloorFromBeacons read
     * location, and each constructor sets only some fields.
     */
    public static class BeaconDevice {
        public int order;
        public List<TriggerAction> trigger;
        public double longitude;
        public double latitude;
        public int floor;
        public int rangeId;
        public Double distance;
        public Location2 location;
        public String zone;
        public String uuid;
        public String major;
        public String minor;

        public BeaconDevice() {
        }

        public BeaconDevice(double distance, Location2 location, String zone, String uuid, String major, String minor) {

            this.distance = distance;
            this.location = location;
            this.zone = zone;
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;

        }

        public BeaconDevice(double distance, Location2 location, String zone, String uuid, String major, String minor, int rangeId) {

            this.distance = distance;
            this.location = location;
            this.zone = zone;
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
            this.rangeId = rangeId;

        }

        public BeaconDevice(double distance, String zone, String uuid, String major, String minor, int rangeId) {
            this.distance = distance;
            this.zone = zone;
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
            this.rangeId = rangeId;
        }

        /**
         * A position-only entry with no uuid, major, minor or distance.
         */
        public BeaconDevice(double longitude, double latitude, int floor, int rangeId) {

            this.longitude = longitude;
            this.latitude = latitude;
            this.floor = floor;
            this.rangeId = rangeId;
        }
    }

    /**
     * One extra field of a custom trigger; fireTriggers uses name as the notification title and
     * value as its text.
     */
    public static class CustomeAttribute {
        public int id = 0;
        public String name = null;
        public String value = null;

        public CustomeAttribute(int id, String name, String value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * type selects the notification in fireTriggers (custom, url or coupon); event (enter or
     * leave) and rangeIds are used by findTriggerForTransition.
     */
    public static class Trigger {
        public List<CustomeAttribute> attributes = null;
        public int id = 0;
        public String name = null;
        public String url = null;
        public String type = null;
        public String event = null;
        public ArrayList<Integer> rangeIds = new ArrayList<Integer>();

        public Trigger(List<CustomeAttribute> attributes, int id, String name, String url, String type, String event, ArrayList<Integer> rangeIds) {
            this.attributes = attributes;
            this.id = id;
            this.name = name;
            this.url = url;
            this.type = type;
            this.event = event;
            this.rangeIds = rangeIds;
        }

    }

    /**
     * A route piece: bearing is null when parsed, and floor 0 means unknown until
     * updateCurrentPosition fills it.
     */
    public static class RouteSegment {
        LineString line;
        Double bearing;
        Integer floor;

        public RouteSegment(LineString lineString, Double bearing, Integer floor) {
            this.line = lineString;
            this.bearing = bearing;
            this.floor = floor;
        }

        public RouteSegment() {

        }
    }

    /**
     * Carries its own boxed longitude, latitude and floor, which the code here reads directly; the
     * overridden Point accessors return null.
     */
    public static class Location2 extends Point {
        public Double longitude;
        public Double latitude;
        public Integer floor;

        public Location2(Double longitude, Double latitude, Integer floor) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.floor = floor;

        }

        public Location2() {
        }

        @Override
        public BoundingBox bbox() {
            return null;
        }

        @Override
        public List<Double> coordinates() {
            return null;
        }

        @Override
        public String type() {
            return null;
        }
    }

    /**
     * A parsed GeoJSON feature, its geometry held as latitude and longitude pairs.
     */
    public static class Feature {
        String type = "";
        Geometry geometry = new Geometry("", new ArrayList<CLLocationCoordinate2D>());
        Properties properties = new Properties("", 0);

        public Feature(String _type, Geometry _geometry, Properties _properties) {
            this.type = _type;
            this.geometry = _geometry;
            this.properties = _properties;
        }
    }

    public static class Geometry {
        public String type = "";
        public List<CLLocationCoordinate2D> coordinates;

        public Geometry(String _type, List<CLLocationCoordinate2D> _coordinates) {
            this.type = _type;
            this.coordinates = _coordinates;
        }
    }

    /**
     * routePoint is the label sent with a transit message, and index serves as the point's floor.
     */
    public static class Properties {
        public String routePoint = "";
        public Integer index = 0;

        public Properties(String _routePoint, Integer _index) {
            this.routePoint = _routePoint;
            this.index = _index;
        }
    }

    public static class SchemeOverrideClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("customscheme://")) {
                return true;
            }
            return false;
        }
    }

}
