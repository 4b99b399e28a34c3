/*
 * Reads the current value of each requested base field from the device and returns it in a map
 * keyed by field name. A name gets an entry only if it matches one of the six handled keys. The
 * navigation-tree key and unknown names are skipped. Location data is gathered from every enabled
 * provider, and the freshest fix is kept.
 */
package com.torvifen.canone;

import static com.torvifen.canone.BaseFieldModel.APP_VERSION;
import static com.torvifen.canone.BaseFieldModel.DEVICE_MODEL;
import static com.torvifen.canone.BaseFieldModel.LANGUAGE;
import static com.torvifen.canone.BaseFieldModel.LOCATION;
import static com.torvifen.canone.BaseFieldModel.OS;
import static com.torvifen.canone.BaseFieldModel.OS_VERSION;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.torvifen.canone.bl.entity.impl.LocationImpl;
import com.torvifen.lib.device.DeviceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseFieldSample implements Sample {

    @Override
    public Map<String, Object> sample(List<String> sampleNames) {

        Map<String, Object> res = new HashMap<String, Object>();

        // The result holds only what was produced. For example, ["OS", "NavigationTree", "Foo"]
        // yields {"OS": "android"}.
        for (String sampleName : sampleNames) 
        {
            if(sampleName.equals(OS)) 
            {
                res.put(OS, "android");
            } 
            else if(sampleName.equals(OS_VERSION)) 
            {
                res.put(OS_VERSION, Build.VERSION.RELEASE);
            } 
            else if(sampleName.equals(APP_VERSION)) 
            {
                // This depends on the context saved by CanOne.setup, so it must not run before
                // setup.
                res.put(APP_VERSION, DeviceHelper.getAppVersion(CanOne.getContext()));
            } 
            else if(sampleName.equals(DEVICE_MODEL)) 
            {
                res.put(DEVICE_MODEL, android.os.Build.MODEL);
            } 
            else if(sampleName.equals(LANGUAGE)) 
            {
                res.put(LANGUAGE, Locale.getDefault().getLanguage());
            }
            else if(sampleName.equals(LOCATION)) 
            {
                LocationManager locationManager = (LocationManager)CanOne.getContext().getSystemService(Context.LOCATION_SERVICE);
                // Passing true limits the list to enabled providers, so a disabled GPS is never
                // asked.
                List<String> providers = locationManager.getProviders(true);
                Location location = null;
                for (String provider : providers) 
                {
                    Location l = DeviceHelper.getLocation(CanOne.getContext(), provider);
                    if (l != null) 
                    {
                        // Keeps the fix with the greatest getTime across providers. A fix timed
                        // 2000 replaces one timed 1500; on a tie the first provider seen wins.
                        if (location == null) {
                            location = l;
                        } else if (l.getTime() > location.getTime()) {
                            location = l;
                        }
                    }
                }
                // With no fix from any provider, the LOCATION key is left out rather than set to
                // null.
                if(location != null)
                {
                    res.put(LOCATION, new LocationImpl(location.getLatitude(), location.getLongitude()));
                }
            }
        }
               
        return res;
    }

}
