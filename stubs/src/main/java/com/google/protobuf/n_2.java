// Stand-in for protobuf-javalite's GeneratedMessageLite.Builder under its R8 name (protobuf-javalite is
// not on the classpath here): g() is R8's name for build().
package com.google.protobuf;

public abstract class n_2 {
    public abstract Object g();
}
