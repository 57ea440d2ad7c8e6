// Stand-in for the BLE adapter's characteristic JSON converter.
package adapter;

import android.util.Base64;

import com.polidea.multiplatformbleadapter.Characteristic;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter {
    public static JSONObject toJson(Characteristic characteristic) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", characteristic.id);
        json.put("uuid", characteristic.uuid);
        json.put("deviceID", characteristic.deviceId);
        json.put("value", characteristic.value == null ? null : Base64.encodeToString(characteristic.value, Base64.NO_WRAP));
        return json;
    }

    public static String toJson(Characteristic characteristic, String transactionId) throws JSONException {
        return toJson(characteristic).put("transactionId", transactionId).toString();
    }
}
