package com.brivirex.util;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories before files, then orders by name descending, ignoring case.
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
