/*
 * Gives a null map reference whose key and value types each caller infers.
 */
package me.gold.day.android.wxapi;

import java.util.Map;

public class NullMaps {

  public static<K, V> Map<K, V> nullMap() {
    return null;
  }

}
