/*
 * Empty FileProvider subclass, giving the app its own provider class to register.
 */
package com.calridex.android.ojeebu;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
