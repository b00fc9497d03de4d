/*
 * Mutable holder for one category and the articles listed under it, kept in insertion order.
 */
package com.brimeria.android.topeleven;

import java.util.ArrayList;

public class Category {
  public int idCategory;
  public String name;
  public ArrayList<Article> arrayArticles;
  public int weight;
  public Category() {
    // The article list starts empty, never null, so callers can add articles right away.
    this.arrayArticles = new ArrayList<Article>();
  }
}
