/*
 * Immutable record of one purchasable item: its store SKU id, a title, a position and a
 * description.
 */
package com.calvotro.daysmatter;

public final class SkuInfo {
  public final String sku;
  public final String title;
  public final int position;
  public final String description;

  public SkuInfo(String sku, String title, int position, String description) {
    super();
    this.sku = sku;
    this.title = title;
    this.position = position;
    this.description = description;
  }
}
