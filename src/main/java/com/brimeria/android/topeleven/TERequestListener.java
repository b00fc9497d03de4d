package com.brimeria.android.topeleven;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

interface TERequestListener
{
  void downloadFinish(String body, TERequest reqeust);
  
  void downloadFail(HttpResponse repsone, TERequest sourceRequest);
  
  void downloadAndParseJsonFinish(JSONObject arrExam, TERequest sourceRequest);
}
