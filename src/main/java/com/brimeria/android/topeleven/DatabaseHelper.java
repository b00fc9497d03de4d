/*
 * Manages the app's local SQLite store of categories and articles. The store is first seeded by
 * copying a bundled asset file onto the database path (createDataBase). After that it is either
 * replaced wholesale with downloaded data (createNewData) or read back as a list grouped by
 * category (getCategoriesAndArticles). onCreate and onUpgrade do nothing, so the tables exist only
 * if the copied file provides them. Every method except openDataBase opens the writable database
 * through openDataBase and closes it before returning.
 */
package com.brimeria.android.topeleven;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DATABASENAME = "topEleven.db";
    public static String CATEGORY_TABLE = "Category";
    public static String ARTICLE_TABLE = "Article";

    public static String colProductId = "id";
    public static String colProductName = "productname";
    public static String colProductPrice = "productprice";

    public static String _colProductid = "productidno";
    /**
     * getCategoriesAndArticles reuses this list on every call: it clears and refills it, then
     * returns the same instance, so a caller holding an earlier result sees it change.
     */
    private ArrayList<Category> categoryList = new ArrayList<Category>();
    private static String DB_PATH = "";
    Context context;

    public DatabaseHelper(Context context) {
        // Version 33 is handed to SQLiteOpenHelper; because onUpgrade is empty, a change of this
        // number alters no schema.
        super(context, DATABASENAME, null, 33);
        this.context = context;
        // DB_PATH is static and every constructor overwrites it; it holds the database directory
        // with a trailing slash, so a file name can be appended directly.
        DB_PATH = context.getDatabasePath(DATABASENAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase openDataBase() throws SQLException {
        return this.getWritableDatabase();

    }

    /**
     * Unless force is set, the copy happens only when no database can be opened at the path.
     */
    public void createDataBase(boolean force) throws IOException {
        // a forced creation always copies the bundled database over the existing one
        boolean dbExist = force ? false : checkDataBase();
        if (!dbExist) {
            // Opening the helper first makes the database file and its directory exist, so the
            // copy below has somewhere to write.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A copy failure is rethrown as an Error, so it does not reach callers'
                // IOException handlers.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Reports whether a database can be opened read-only at the expected path; any
     * SQLiteException, such as a missing file, yields false.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DATABASENAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // database doesn't exist yet.

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * Streams the bundled asset databases/topEleven.db over the database file in 1024-byte chunks,
     * replacing whatever the file held.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open("databases/" + DATABASENAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASENAME;

        // Open the empty db as the output stream
        FileOutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the asset, which ends the loop.
        while ((length = myInput.read(buffer)) > 0)

        {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    
    /**
     * Deletes every row from both tables; a failure is only printed, so the caller gets no signal.
     */
    public void emptyDatabase()
    {
      try
      {
        SQLiteDatabase db = openDataBase();
        db.execSQL("delete from Category");
        db.execSQL("delete from Article");
        db.close();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Replaces all stored data with the given categories in one transaction: both tables are
     * cleared, then each category row is inserted followed by its article rows. If any statement
     * throws, endTransaction runs without the success mark and the deletes roll back as well, so
     * the old data survives.
     */
    public void createNewData(ArrayList<Category> arrayCategories) {
      SQLiteDatabase db = this.openDataBase();
      db.beginTransaction();
             try {
               db.execSQL("delete from Category");
               db.execSQL("delete from Article");
               for(Category cate: arrayCategories){
                 int idCategory = cate.idCategory;
                 // Values are positional, so the Category table's columns must be in the order id,
                 // name, weight; article rows are (id, category id, title, content, weight).
                 db.execSQL("INSERT INTO 'Category' VALUES (?, ?, ?);",
                     new Object[] { idCategory, cate.name, cate.weight });
                  for(Article article: cate.arrayArticles) {
                     db.execSQL("INSERT INTO 'Article' VALUES (?, ?, ?, ?, ?);",
                         new Object[] { article.idArticle, idCategory, article.title, article.content, article.weight });
             }
        }
        // Reached only when every insert succeeded; this marks the transaction to commit.
        db.setTransactionSuccessful();
      } finally {
               db.endTransaction();
      }
      db.close();
    }

    /**
     * Builds the category list from a join of Article and Category on categoryid, ordered by
     * category weight and then article weight. Rows arrive in that order, so categories are
     * appended in weight order and each category's articles stay in weight order. A category with
     * no articles never appears, because the inner join gives it no row.
     */
    public ArrayList<Category> getCategoriesAndArticles() {
      categoryList.clear();
        // Maps a category id, as a string, to the Category already built, so later rows of the
        // same category add to it instead of creating a duplicate.
        Hashtable<String, Category> htbCategories = new Hashtable<String, Category>();
        SQLiteDatabase db = openDataBase();
        Cursor cursor = db.rawQuery("select categoryid, Category.weight as weightCategory" + " , Category.name " + " , Article.id, Article.weight  as weightArticle, Article.title, Article.content "
                + "from " + "Article" + ", Category " + "WHERE categoryid = Category.id "+ "ORDER BY Category.weight, Article.weight", null);
        // When there are no rows, the cleared list is returned empty, not null.
        if (cursor.getCount() == 0) {
        } else {
            if (cursor.moveToFirst()) {
                do {
                  // The placeholder values are overwritten from the row straight away.
                  Article article = new Article(0, "title", "content", 0);
                  // The "id" column is Article.id, the only id column selected; the category's id
                  // is read from categoryid instead.
                  article.idArticle = cursor.getInt(cursor.getColumnIndex("id"));
                  article.title  = cursor.getString(cursor.getColumnIndex("title"));
                  article.weight = cursor.getInt(cursor.getColumnIndex("weightArticle"));
                  article.content = cursor.getString(cursor.getColumnIndex("content"));

                  int categoryid = cursor.getInt(cursor.getColumnIndex("categoryid"));
                  String categoryName = cursor.getString(cursor.getColumnIndex("name"));
                  int weightCategory = cursor.getInt(cursor.getColumnIndex("weightCategory"));
                  
                  Category category = null;
                  // Example: rows (category 3, article 10), (3, 11), (5, 20) produce two
                  // categories, 3 holding articles 10 and 11, then 5 holding article 20.
                  if(htbCategories.containsKey(categoryid+"")){
                    category = htbCategories.get(categoryid+"");
                  }else{
                    category = new Category();
                    category.idCategory = categoryid;
                    category.name = categoryName;
                    category.weight = weightCategory;
                    htbCategories.put(categoryid+"", category);
                    categoryList.add(category);
                  }
                  
                  category.arrayArticles.add(article);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return categoryList;
    }
}
