package com.brivirex.util;

import java.io.File;
import java.util.Comparator;

/**
 * Puts files before directories, each by name descending, ignoring case. The browser inserts each
 * child right after its folder, so it shows directories first, by name ascending.
 */
final class FileComparator implements Comparator {
  public final int compare(Object f1, Object f2) {
    File file1 = (File)f1;
    File file2 = (File)f2;
    if (file2.isDirectory()) {
      if (!file1.isDirectory()) {
        return -1;
      }
    }
    else if (file1.isDirectory()) {
      return 1;
    }
    return file2.getName().compareToIgnoreCase(file1.getName());
  }
}
