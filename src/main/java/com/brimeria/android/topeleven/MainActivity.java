/*
 * Main screen: shows the stored categories as expandable groups with their articles as children,
 * and opens DetailActivity with the chosen article's HTML. On creation it first lets UpdateVersion
 * recopy the bundled database if the app version rose, then reads the local data, then starts a
 * background check of the remote data version. Network work chains through three TERequest calls:
 * checkVersion compares the remote Version with the stored one, getListNew fetches the ids of new
 * articles, and requestData downloads, saves, marks and shows the full data. Each callback moves
 * to the UI thread before touching arr or the adapter.
 */
package com.brimeria.android.topeleven;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.fcm.firebase.FirebasesMessage;
import com.brimeria.android.topeleven.ads.CCAdmobAds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements ExpandableListView.OnChildClickListener {
	MyExpandableAdapter adapter ;
	//Our DataSet
	private ArrayList<Category> arr = null;
	//our ExpandableList
	private ExpandableListView expandableList;
  PublisherAdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_main);
		setTitle(getResources().getString(R.string.app_screen_name));
		//Get reference to ExpandableList
		expandableList = findViewById(R.id.expandable_ListView);
		
		//Set onChildClickListener on expandableList
		expandableList.setOnChildClickListener(this);
		
		//Give some height between divider and list
		expandableList.setDividerHeight(2);      
		// This must run before the read below, because a forced recopy replaces the database file
		// being read.
		UpdateVersion.checkToUpdateVersion(this);
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		// arr is null on a fresh instance, so the database is read here; the result is the
		// helper's own list, which the adapter then shares.
		if(arr == null){
      arr = dbHelper.getCategoriesAndArticles();
		}
		// Runs asynchronously; its UI-thread callback is queued behind this onCreate, so the
		// adapter is built from local data before any response is handled.
		checkVersion();

		adapter = new MyExpandableAdapter(arr);
		//Set Adapter to expandableList
		expandableList.setAdapter(adapter);
		
		// The inflater must be set before the list draws any row, because the adapter inflates
		// every row with it.
		adapter.setInflater((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE), this);
		 findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
	      
	      @Override
	      public void onClick(View v) {
	        onBackPressed();
	        finish();
	      }
	    });
	    CCAdmobAds.addAdsBannerView(this, findViewById(R.id.adView));
	    
	    // init FCM
	    FirebasesMessage.init("TOP11");
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
	  expandableList.setItemChecked(childPosition,true);
	  Intent intent=  new Intent(this, DetailActivity.class);
    // groupPosition and childPosition index arr directly, matching how the adapter builds its
    // rows.
    String content = arr.get(groupPosition).arrayArticles.get(childPosition).content;
    String title = arr.get(groupPosition).arrayArticles.get(childPosition).title;
    // The title is replaced by a header holding the centered, bold category name above the bold
    // article title; DetailActivity shows this header followed by the content.
    title = "<font size='4'><center><b>"+arr.get(groupPosition).name+"</b></center></font> <br><br><font size='3'><b>"+title+"</b></font>  <br><br>";
    intent.putExtra("MESSAGE", title + content);
    // Flags 0 is the condition DetailActivity checks before it renders the message.
    intent.setFlags(0);
    startActivity(intent);
		return true;
	}
	
	/**
	 * Downloads the full data set from data_url and parses it into a fresh list of categories.
	 * Existing data is replaced only when at least one category was parsed, so an empty Categories
	 * array leaves the list and the database untouched. A JSON error partway through also replaces
	 * nothing, since fresh is merged only after the whole loop.
	 */
	private void requestData(final Hashtable<String, String> htbNews){
	  System.out.println("request Data");
	  TERequest request = new TERequest();
    request.listener = new TERequestListener() {
      @Override
      public void downloadFinish(String body, TERequest sourceRequest) {}
      @Override
      public void downloadFail(HttpResponse response, TERequest sourceRequest) {}
      @Override
      public void downloadAndParseJsonFinish(final JSONObject body, TERequest sourceRequest) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              String version = (String) body.get("Version");
              JSONArray categories = (JSONArray) body.get("Categories");
              ArrayList<Category> fresh = new ArrayList<Category>();
              for(int i = 0; i< categories.length(); i++){
                JSONObject categoryJS = (JSONObject) categories.get(i);
                // The casts need id and weight to arrive as JSON ints; any other type throws
                // ClassCastException, which the JSONException handler does not catch.
                int idCategory = (Integer) categoryJS.get("id_category");
                String name = (String) categoryJS.get("category_name");
                int weight = (Integer) categoryJS.get("weight");
                Category category = new Category();
                category.idCategory = idCategory;
                category.name = name;
                category.weight = weight;
                fresh.add(category);
                
                JSONArray articles = (JSONArray)categoryJS.get("Articles");
                for(int j = 0; j< articles.length(); j++){
                  JSONObject articleJS = (JSONObject) articles.get(j);
                  int idArticle = (Integer) articleJS.get("id_article");
                  String title = (String) articleJS.get("title");
                  String content = (String) articleJS.get("content");
                  int artWeight = (Integer) articleJS.get("weight");
                  Article article = new Article(idArticle, title, content, artWeight);
                  category.arrayArticles.add(article);
                }
              }
              if(fresh.size() >0){
                // arr is cleared and refilled in place because the adapter holds this same list
                // object.
                arr.clear();
                arr.addAll(fresh);
                DatabaseHelper dbHelper = new DatabaseHelper(MainActivity.this);
                dbHelper.createNewData(arr);
                // Marking runs after the save, so the "(new)!" markup exists only in memory and is
                // never written to the database.
                checkNew(arr, htbNews);
                SharedPreferences settings = getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The version is stored only after the new data has been written.
                editor.putString("version", version);
                editor.commit();
                adapter.notifyDataSetChanged();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
      }
    };
    
    request.request(new HttpGet(getResources().getString(R.string.data_url)));
	}

  /**
   * Appends a red "(new)!" HTML marker to each article whose id is a key in htbNews, and once to
   * the name of every category holding at least one such article. Example: with key "12", a
   * category holding articles 12 and 13 gets one marker on its name and one on article 12 only.
   */
  private static void checkNew(ArrayList<Category> arr,
      Hashtable<String, String> htbNews) {
    for(Category category: arr){
      boolean hasNew = false;
      for(Article article:category.arrayArticles){
        if(htbNews.containsKey(""+article.idArticle)){
          article.title += " <font color='red'> (new)! </font>";
          hasNew = true;
        }
      }
      if(hasNew){
        category.name += " <font color='red'> (new)! </font>";
      }
    }
  }



	/**
	 * Fetches the data document only to read its Version. When that differs, ignoring case, from
	 * the stored value, the new-article list is requested; an equal version ends the chain, so no
	 * download happens.
	 */
	private void checkVersion() {
	  TERequest request = new TERequest();
	  request.listener = new TERequestListener() {
	    
      @Override
      public void downloadFinish(String body, TERequest sourceRequest) {
      }
      
      @Override
      public void downloadFail(HttpResponse response, TERequest sourceRequest) {
        
      }
      
      @Override
      public void downloadAndParseJsonFinish(final JSONObject body, TERequest sourceRequest) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              String version = (String) body.get("Version");
              SharedPreferences settings = getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
              // The default "0" covers a first run, and a run after UpdateVersion reset the value;
              // either one differs from any remote version other than "0".
              String oldVersion = settings.getString("version", "0");
              if(!version.equalsIgnoreCase(oldVersion)){
                getListNew();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
        
      }
    };
    request.request(new HttpGet(getResources().getString(R.string.data_url)));
  }


	
	/**
	 * Asks the server which articles are new since the stored data version, collects their ids as
	 * string keys, then passes them to requestData.
	 */
	private void getListNew() {
	  TERequest request = new TERequest();
	  request.listener = new TERequestListener() {
      @Override
      public void downloadFinish(String body, TERequest sourceRequest) {
      }
      @Override
      public void downloadFail(HttpResponse response, TERequest sourceRequest) {}
      @Override
      public void downloadAndParseJsonFinish(final JSONObject body, TERequest sourceRequest) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              Hashtable<String, String> htbNews = new Hashtable<String, String>();
              JSONArray arrNews = (JSONArray) body.get("Listnew");
              
              for(int i = 0;i<arrNews.length();i++){
                int idArticle = arrNews.getJSONObject(i).getInt("id_article");
                // Keys are the ids as strings, which is the form checkNew looks up.
                htbNews.put(""+idArticle, ""+idArticle);
              }
              requestData(htbNews);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
      }
    };
    SharedPreferences settings = getSharedPreferences("metadata.xml", Context.MODE_PRIVATE);
    String oldVersion = settings.getString("version", "0");
    String encodedURL;
    try {
      encodedURL = URLEncoder.encode(oldVersion, "utf-8");
      // The encoded version is wrapped in single quotes inside the query string.
      request.request(new HttpGet("http://mobile.example/index.php?language=vi&nv=topeleven&op=version&version='"+encodedURL+"'"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      // If encoding fails, the full download still runs, with no article marked as new.
      requestData(new Hashtable<String, String>());
    }
    
    }

}
