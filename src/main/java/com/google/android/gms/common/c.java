/*
 * Subclass of e; only the message and intent reach e.
 */
package com.google.android.gms.common;

import android.content.Intent;

public final class c extends e {
  c(int code, String s, Intent intent) {
    super(s, intent);
  }
}
