// Stand-in for xUtils 2's HttpUtils: the callers only declare a field of this type and never use it.
package com.lidroid.xutils;

public class HttpUtils {
}
