/*
 * Callbacks TERequest calls on its worker thread: raw text and parsed JSON on success, or the
 * response on failure.
 */
package com.brimeria.android.topeleven;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

interface TERequestListener
{
  void downloadFinish(String body, TERequest sourceRequest);
  
  void downloadFail(HttpResponse response, TERequest sourceRequest);
  
  void downloadAndParseJsonFinish(JSONObject body, TERequest sourceRequest);
}
