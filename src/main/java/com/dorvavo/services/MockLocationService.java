/*
 * A foreground service that makes both the GPS and the network location providers report one
 * stored coordinate. onCreate takes a partial wake lock, registers a test provider under each
 * system provider name and posts a persistent notification through startForeground. onStartCommand
 * then reads the saved latitude and longitude and starts a Timer that pushes them to both
 * providers at once and again at a remotely configured interval. onDestroy cancels the timer,
 * releases the lock, removes both test providers and broadcasts a restart request.
 * ServiceBroadCastReceiver handles that broadcast and uses the saved on/off flag to decide whether
 * to start the service again.
 */
package com.dorvavo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorvavo.fakegps.R;
import com.dorvavo.projecttemplate.CoreApplication;
import com.dorvavo.projecttemplate.LogoActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MockLocationService extends Service {

    private final String TAG = MockLocationService.class.getSimpleName();
    private Timer mTimer;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Both providers are created in onCreate, so they exist before any timer task reads them.
     */
    MockLocationProvider mockGPSLocationProvider;
    MockLocationProvider mockNetworkLocationProvider;

    /**
     * startForeground needs a non-zero id. The same id identifies the ongoing notification for the
     * whole life of the service.
     */
    private static final int NOTIFICATION_ID = 122345;
    private NotificationCompat.Builder mBuilder;
    private Notification mNotification;
    /**
     * The same id is given to the builder and to the channel, so on Android 8 and later the
     * notification is posted to this channel.
     */
    private String CHANNEL_ID = "mocklocation";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The coordinates are read once per start command and captured by the task. A new position
        // stored later takes effect only on the next start.
        final double lat = CoreApplication.getInstance().tinyDB.getDouble("LAT");
        final double lon = CoreApplication.getInstance().tinyDB.getDouble("LONG");
        mTimer = new Timer();
        // The task runs on the Timer's own background thread and pushes the same fix to both
        // providers. Apps listening to either source then get identical positions.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "#FAKE LOCATION");
                mockGPSLocationProvider.pushLocation(lat, lon, 0.0, 0.0f);
                mockNetworkLocationProvider.pushLocation(lat, lon, 0.0, 0.0f);
            }
        };
        // A delay of 0 pushes the first fix at once. The period is the TIME_INTERVAL remote config
        // value in milliseconds, and Timer.schedule throws IllegalArgumentException if it is zero
        // or negative.
        mTimer.schedule(mTimerTask, 0, FirebaseRemoteConfig.getInstance().getLong("TIME_INTERVAL"));
        // With START_STICKY the system recreates the service after killing it and calls this
        // again, possibly with a null intent. The intent is not read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind; the service is driven only by start and stop requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so the timer keeps
        // firing. It is acquired without a timeout and held until onDestroy.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
        mWakeLock.acquire();
        mockGPSLocationProvider = new MockLocationProvider(LocationManager.GPS_PROVIDER, this);
        mockNetworkLocationProvider = new MockLocationProvider(LocationManager.NETWORK_PROVIDER, this);
        createNotification();
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        if (mockGPSLocationProvider != null) {
            mockGPSLocationProvider.shutdown();
        }
        if (mockNetworkLocationProvider != null) {
            mockNetworkLocationProvider.shutdown();
        }
        // Ask the receiver to restart the service if it should still be running
        Intent intent = new Intent();
        // The receiver compares the action against the package name plus ".restartservice",
        // ignoring case.
        intent.setAction(getPackageName() + ".restartservice");
        // The intent names the receiver class explicitly, so only ServiceBroadCastReceiver in this
        // app receives it.
        intent.setClass(this, ServiceBroadCastReceiver.class);
        sendBroadcast(intent);
        super.onDestroy();
    }

    private void createNotification() {
        Log.d(TAG, "#createNotification");
        createNotificationChannel();
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(com.appscyclone.color.R.string.app_name))
                .setContentText("is running")
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        Intent notificationIntent = new Intent(this, LogoActivity.class);
        // Tapping the notification opens LogoActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        mNotification = mBuilder.build();
        // Calling startForeground from onCreate puts the service in the foreground soon after
        // ServiceController calls startForegroundService on Android 8 and later, as that call
        // requires.
        startForeground(NOTIFICATION_ID, mNotification);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(com.appscyclone.color.R.string.app_name);
            String description = getString(R.string.app_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel that already exists does not duplicate it, so this is safe to run
            // on every onCreate.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
