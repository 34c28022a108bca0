// Stand-in for the embedded component runtime's registrar (no registry serves it).
package com.google.firebase;

public class FirebaseCommonRegistrar {
  /** The name with spaces and slashes replaced by '_'. */
  public static String a(String name) {
    return name.replace(' ', '_').replace('/', '_');
  }
}
