/*
 * Shows the stored place and switch state when the screen opens, and on a tap either parses and
 * stores the typed place and asks ServiceController to start, or asks it to stop.
 * CoreApplication's TinyDB is the shared store: this screen writes LAT and LONG, and only reads
 * IS_ON. The ad view is told to load once the fields are filled.
 */
package com.dorvavo.projecttemplate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorvavo.fakegps.R;
import com.dorvavo.services.ServiceController;
import com.dorvavo.view.NativeStartAppView;

/**
 * The launcher screen: the place to mock and the switch that starts and stops the service.
 */
public class LogoActivity extends Activity {
    private EditText etLatitude;
    private EditText etLongitude;
    private ToggleButton tbMockLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        etLatitude = findViewById(R.id.etLatitude);
        etLongitude = findViewById(R.id.etLongitude);
        tbMockLocation = findViewById(R.id.tbMockLocation);

        TinyDB tinyDB = CoreApplication.getInstance().tinyDB;
        // An unset key reads 0, so on a first launch both fields show "0.0".
        etLatitude.setText(String.valueOf(tinyDB.getDouble("LAT")));
        etLongitude.setText(String.valueOf(tinyDB.getDouble("LONG")));
        tbMockLocation.setChecked(tinyDB.getBoolean("IS_ON"));
        // A click has already flipped the toggle, so isChecked is the state the user asked for.
        tbMockLocation.setOnClickListener(v -> {
            if (tbMockLocation.isChecked()) {
                switchOn();
            } else {
                ServiceController.getInstance().stop();
            }
        });
        ((NativeStartAppView) findViewById(R.id.nativeAdView)).loadADS();
    }

    private void switchOn() {
        double lat;
        double lon;
        // Both values are parsed before anything is stored, so a bad longitude leaves the old
        // latitude stored too. An empty field also fails here: Double.parseDouble("") throws
        // NumberFormatException.
        try {
            lat = Double.parseDouble(etLatitude.getText().toString().trim());
            lon = Double.parseDouble(etLongitude.getText().toString().trim());
        } catch (NumberFormatException ex) {
            Toast.makeText(this, R.string.invalid_location, Toast.LENGTH_SHORT).show();
            // Unchecks the toggle that the click just set, so the switch shows off again, since
            // nothing was started.
            tbMockLocation.setChecked(false);
            return;
        }
        TinyDB tinyDB = CoreApplication.getInstance().tinyDB;
        tinyDB.putDouble("LAT", lat);
        tinyDB.putDouble("LONG", lon);
        ServiceController.getInstance().start();
    }
}
