/*
 * Checked exception whose constructor passes only the message to Exception.
 */
package com.google.android.gms.common;

import android.content.Intent;

public class e extends Exception {
  public e(String s, Intent intent) {
    super(s);
  }
}
