/*
 * Plain data holder for one article: its id, title, content and weight, all public and mutable.
 */
package com.brimeria.android.topeleven;

public class Article {
  public int idArticle;
  public String title;
  public String content;
  public int weight;
  public Article(int idArticle, String title, String content, int weight) {
    this.idArticle = idArticle;
    this.title = title;
    this.content = content;
    this.weight = weight;
  }
  
}
