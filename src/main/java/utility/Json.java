package utility;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * One call to a JSON endpoint of the web service. Mode 1, the only mode the callers use, is a
 * GET with the pairs URL-encoded into the query (null pairs: the URL as given). The body is a
 * JSON array of rows; a row is an array of cells, or an object whose values are taken in order.
 * The request runs in the constructor, so it must not be made on the main thread.
 */
public class Json {

    private static final String TAG = Json.class.getSimpleName();

    private String[][] response;

    public Json(String url, int mode, List<NameValuePair> params) {
        HttpHandler handler = new HttpHandler();
        String body = handler.makeServiceCall(handler.addParameterToUrl(url, params));
        if (body != null) {
            response = parse(body);
        }
    }

    /**
     * The rows as text; null when the call or the parsing failed, and an empty array when the
     * answer held no rows. A JSON null cell is given as "".
     */
    public String[][] getResponse() {
        return response;
    }

    private static String[][] parse(String body) {
        try {
            JSONArray rows = new JSONArray(body.trim());
            String[][] table = new String[rows.length()][];
            for (int i = 0; i < rows.length(); i++) {
                Object row = rows.get(i);
                if (row instanceof JSONArray) {
                    JSONArray cells = (JSONArray) row;
                    table[i] = new String[cells.length()];
                    for (int j = 0; j < cells.length(); j++) {
                        table[i][j] = cells.isNull(j) ? "" : cells.getString(j);
                    }
                } else if (row instanceof JSONObject) {
                    JSONObject cells = (JSONObject) row;
                    table[i] = new String[cells.length()];
                    Iterator<String> keys = cells.keys();
                    for (int j = 0; keys.hasNext(); j++) {
                        String key = keys.next();
                        table[i][j] = cells.isNull(key) ? "" : cells.getString(key);
                    }
                } else {
                    table[i] = new String[]{row == JSONObject.NULL ? "" : String.valueOf(row)};
                }
            }
            return table;
        } catch (JSONException e) {
            Log.e(TAG, "Json parsing error: " + e.getMessage());
            return null;
        }
    }
}
