/*
 * Fills the latitude and longitude fields from the newest last-known fix among enabled providers.
 * On Android 6 and later it first asks for fine location permission and tries again from the
 * permission callback once it is granted. On send, the typed or filled coordinates are parsed and
 * range-checked. They then go, with the trimmed description, to the chatroom fragment returned by
 * Fragment_Chatroom.getInstance(), and the screen closes; nothing is sent while that instance is
 * null.
 */
package com.draritor.ownNgobrol2.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;

/**
 * Picks a location to send in the open chat: the device's last known position fills latitude and
 * longitude, which can also be typed, with an optional description.
 */
public class Act_Maps extends Act_Base {

    /**
     * Request code that ties the permission prompt in fillMyLocation to its answer in
     * onRequestPermissionsResult; answers with any other code are ignored there.
     */
    private static final int REQUEST_LOCATION = 301;

    /**
     * The coordinate fields are read back as text in send, so whatever the user typed over a
     * filled fix is what gets sent.
     */
    private EditText latitude, longitude, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_maps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.maps_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        latitude = (EditText) findViewById(R.id.maps_latitude);
        longitude = (EditText) findViewById(R.id.maps_longitude);
        description = (EditText) findViewById(R.id.maps_description);

        findViewById(R.id.maps_my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillMyLocation();
            }
        });
        findViewById(R.id.maps_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Filling starts as soon as the screen opens, so the first visit may show the permission
        // prompt before the user taps anything.
        fillMyLocation();
    }

    /**
     * Scans the last known fix of each enabled provider and keeps the one with the largest
     * getTime(); for example, a GPS fix at t=1000 and a network fix at t=2000 yields the network
     * one. No fresh fix is requested, so with no cached fix at all it only shows a toast.
     */
    @SuppressLint("MissingPermission")
    private void fillMyLocation() {
        // The runtime check runs only on M and later; below that no permission request is made
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns without reading any location; the answer arrives in
            // onRequestPermissionsResult, which calls this method again when access is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, and a provider with no cached fix
        // returns null and is skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            Toast.makeText(this, R.string.maps_no_location, Toast.LENGTH_SHORT).show();
        } else {
            latitude.setText(String.valueOf(best.getLatitude()));
            longitude.setText(String.valueOf(best.getLongitude()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission requested; a
        // denial or an empty result leaves the fields as they are.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fillMyLocation();
        }
    }

    private void send() {
        double lat, lng;
        try {
            // Empty or non-numeric text throws NumberFormatException, which is caught below and
            // shows the same invalid toast as out-of-range values.
            lat = Double.parseDouble(latitude.getText().toString().trim());
            lng = Double.parseDouble(longitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.maps_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bounds are inclusive: 90 and -180 pass, 90.0001 fails.
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            Toast.makeText(this, R.string.maps_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The location reaches the chat through a static fragment instance rather than an activity
        // result; when that instance is null the user is asked to retry.
        Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
        if (chatroom == null) {
            Toast.makeText(this, "Please try again or restart app", Toast.LENGTH_SHORT).show();
            return;
        }
        chatroom.sendLocation(lat, lng, description.getText().toString().trim());
        // Closes this screen only after the location has been handed to the chatroom.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
