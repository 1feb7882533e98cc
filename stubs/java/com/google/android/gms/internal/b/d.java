// Stand-in for the missing play-services sibling of b.java, which only names it as a field type.
package com.google.android.gms.internal.b;

public interface d {
}
