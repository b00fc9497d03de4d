/*
 * Runs one HTTP request on a new thread and reports the result through its listener. A successful
 * response is read in full as UTF-8 text and parsed as a JSON object. The listener then gets
 * downloadFinish with the raw text and downloadAndParseJsonFinish with the object, both on the
 * worker thread. An IO, protocol or JSON error leads to downloadFail instead. listener must be set
 * before request is called.
 */
package com.brimeria.android.topeleven;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class TERequest {
  public TERequestListener listener;
  /**
   * Returns at once; every call starts its own thread.
   */
  public void  request(final HttpRequestBase request)
  {
    Thread t = new Thread(new Runnable()
    {

      @Override
      public void run()
      {
        requestMethod(request);
      }
    });
    
    t.start();
  }
  
  private void requestMethod(HttpRequestBase request)
  {
    HttpClient httpClient=new DefaultHttpClient();
    // Stays null if execute throws, so downloadFail can receive null.
    HttpResponse response = null;
    try
    {

      request.setHeader("Content-type", "application/json");
      response =httpClient.execute(request);
      response.setHeader("Content-type", " application/json");
      InputStream is = response.getEntity().getContent();

      BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null)
      {
          // readLine strips line endings, so each line gets "\n" added back; the text passed to
          // downloadFinish ends with an extra newline.
          sb.append(line + "\n");
      }
      is.close();
      String result = sb.toString();
      JSONObject json = new JSONObject(result);
      listener.downloadFinish(result, this);
      listener.downloadAndParseJsonFinish(json, this);
      // Returning here skips downloadFail, which runs only after a caught exception; the finally
      // block still shuts the client down.
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    catch (ClientProtocolException e)
    {
      e.printStackTrace();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on both success and failure and releases the client's connections.
      httpClient.getConnectionManager().shutdown();
    }
    //request fail
    listener.downloadFail(response, this);
    
  }
}
