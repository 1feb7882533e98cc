/*
 * Static cache of resource drawables keyed by id. init must run before any lookup. getDrawable
 * returns the same shared Drawable for an id until clearCache swaps in an empty map, and
 * getDrawableMaybeCached loads a fresh one when useCache is false.
 */
package com.brivirex.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class DrawableCache 
{
  protected static HashMap cache;
  protected static Resources resources;

  public static Drawable getDrawable(int resId) 
  {
    Drawable drawable = null;

    Integer key = new Integer(resId);

    if (cache.containsKey(key)) 
      drawable = (Drawable) cache.get(key);
    else 
    {
      drawable = resources.getDrawable(resId);
      cache.put(key, drawable);
    }

    return drawable;
  }

  public static Drawable getDrawableMaybeCached(int resId, boolean useCache) 
  {
    return useCache ? 
      getDrawable(resId) : resources.getDrawable(resId);
  }

  public static void clearCache() {
    cache = new HashMap();
  }

  public static void init(Resources res){
    resources = res;
    cache = new HashMap();
  }
}
