/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.brivirex.ids;

public final class ResourceRoot {
}
