// Stand-in for the ad SDK's listener (ad service, not rebuilt): the answers ADSinit can give.
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface getDataListner {
    void onsuccess();

    void onUpdate(String url);

    void onRedirect(String url);

    void reloadActivity();

    void ongetExtradata(JSONObject response);
}
